/*
 * Drives the product list tab inside the main activity with footer clicks, a drag gesture and tab
 * switches, then checks paging, refresh, opening an item and a row's countdown. rows() counts data
 * rows by taking the header and footer views off the adapter count, and every wait is written in
 * those rows. Both tests open the main activity, switch to tab index 1 and wait for a first page
 * of ten rows before acting.
 */
package com.ralvano.page4.goodlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.adapter.GoodListAdapter;
import com.ralvano.main.MainActivity;

import org.junit.Test;

public class ProductListTest extends AppTestCase {

	/**
	 * Example: an adapter count of 12 with one header and one footer gives 10 data rows, the size
	 * of a first page.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Sends a down, move and up sequence straight to the list's onTouchEvent, dragging 140 pixels
	 * downward from y 10 to y 150 so the list reads it as a pull down; all three events share one
	 * timestamp.
	 */
	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 150, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 150, 0));
	}

	@Test
	public void pagesLoadMoreUntilTheEndAndRefreshStartsAgain() {
		MainActivity main = open(MainActivity.class);
		main.getTabHost().setCurrentTab(1);
		GoodListActivity products = tab(main, "goodlist");
		ListView list = products.findViewById(R.id.xListView);
		waitFor("the first page", () -> list.getAdapter() != null && rows(list) == 10);
		assertFalse("the volume key is left to the system",
				products.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		// The footer is reached through the parent of its hint text view, and clicking it asks for
		// the next page.
		View footer = (View) products.findViewById(R.id.xlistview_footer_hint_textview).getParent();
		footer.performClick();
		// Time is advanced before waiting, and twelve rows means the second page added two rows to
		// the ten of the first.
		advance(2000);
		waitFor("the second page", () -> rows(list) == 12);
		// Leaving the tab and coming back must reset paging, so the count returns to ten and the
		// next footer click loads page two again.
		main.getTabHost().setCurrentTab(0);
		main.getTabHost().setCurrentTab(1);
		waitFor("the list on return", list::isShown);
		assertEquals("a return loads from page 1", 10, rows(list));
		footer.performClick();
		advance(2000);
		waitFor("the second page again", () -> rows(list) == 12);
		// A third request finds no more data, so the toast appears and the count stays at twelve.
		footer.performClick();
		advance(2000);
		waitForToast("没有更多的数据");
		assertEquals(12, rows(list));

		pullDown(list);
		advance(2000);
		waitFor("the first page again", () -> rows(list) == 10);

		// Position 1 steps past the list's header so the click lands on a data row, whose id must
		// reach the detail screen's intent.
		list.performItemClick(list.getChildAt(1), 1, 1);
		GoodListDetailActivity detail = follow(products, GoodListDetailActivity.class);
		assertEquals("101", detail.getIntent().getStringExtra("id"));
	}

	@Test
	public void aRowBoundAgainStopsTheCountdownOfItsOldView() throws InterruptedException {
		MainActivity main = open(MainActivity.class);
		main.getTabHost().setCurrentTab(1);
		ListView list = ((GoodListActivity) tab(main, "goodlist")).findViewById(R.id.xListView);
		waitFor("the first page", () -> list.getAdapter() != null && rows(list) == 10);
		// The list wraps the custom adapter in a HeaderViewListAdapter because of its header and
		// footer, so it is unwrapped to reach the item list.
		GoodListAdapter adapter = (GoodListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		int row = 0;
		// Finds the row whose item id is 104; the loop expects that id on the first page.
		while (!"104".equals(adapter.list.get(row).getId())) {
			row++;
		}
		// The same row is bound twice with no recycled view, giving two views; only the newer one
		// may keep a running countdown, and the older one must be cleared.
		View old = adapter.getView(row, null, list);
		View bound = adapter.getView(row, null, list);
		// Real time passes so the countdown has ticked, then advance(0) runs whatever is due now.
		Thread.sleep(1500);
		advance(0);
		assertTrue(text(bound, R.id.goodlistWheelText).startsWith("0:59"));
		assertFalse("not yet open", bound.findViewById(R.id.goodlistWheelText).isClickable());
		assertEquals("", text(old, R.id.goodlistWheelText));
	}
}
