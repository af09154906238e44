/*
 * Walks the four-page guide. The dot row has one child per page, and the dot for the current page
 * is the disabled one. A tap on a dot moves the pager to that page. The button to MainActivity is
 * visible only on the last page.
 */
package com.ralvano.page1guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.main.MainActivity;

import org.junit.Test;

public class GuideTest extends AppTestCase {

	@Test
	public void fourPagesWithDotsAndOnlyTheLastShowsTheButtonToMain() {
		GuideActivity guide = open(GuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.guideviewpager);
		ViewGroup dots = guide.findViewById(R.id.guidell);
		View button = guide.findViewById(R.id.guideButton);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertEquals(View.INVISIBLE, button.getVisibility());

		pager.setCurrentItem(1);
		advance(500);
		// Dot 1 disabled while dot 0 is enabled again shows that the current-page mark moved,
		// rather than a second one being added.
		assertFalse("the swiped-to page's dot is the current one", dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertEquals(View.INVISIBLE, button.getVisibility());

		dots.getChildAt(3).performClick();
		advance(500);
		assertEquals(3, pager.getCurrentItem());
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		follow(guide, MainActivity.class);
	}
}
