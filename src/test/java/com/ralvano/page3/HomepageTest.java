/*
 * Exercises the home tab inside MainActivity. home() opens the main screen, takes the homepage tab
 * and waits until the featured loan's title is filled; it keeps main so a test can switch tabs
 * afterwards. The tests cover the three rotating banners and their indicator row, the featured
 * loan's fields and its link to the detail, and the progress wheel restarting for a new value.
 * They also cover banners stopping once the activity is destroyed, the login link for logged-out
 * users, and the bundled banners offline.
 */
package com.ralvano.page3.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.main.MainActivity;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.page4.goodlist.GoodListDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomepageTest extends AppTestCase {

	/**
	 * Set by home(); wheelAnimatesEachNewFeaturedValueFromZero uses it to leave the home tab and
	 * come back.
	 */
	private MainActivity main;

	private HomepageActivity home() {
		main = open(MainActivity.class);
		HomepageActivity home = tab(main, "homepage");
		waitFor("the featured loan", () -> text(home, R.id.titletext).length() > 0);
		return home;
	}

	@Test
	public void bannersRotateAndFeaturedLoanOpensItsDetail() {
		loginAs("13800000001");
		HomepageActivity home = home();
		ViewPager pager = home.findViewById(R.id.viewpager);
		waitFor("the banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.viewGroup)).getChildCount());
		int first = pager.getCurrentItem();
		// After three seconds the pager must have moved off the page recorded before.
		advance(3000);
		assertTrue("the banner moved on", pager.getCurrentItem() != first);
		assertFalse("the volume key is left to the system",
				home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		assertEquals("车贷周转1号", text(home, R.id.titletext));
		assertEquals("12%", text(home, R.id.baifenbiText));
		assertEquals("3", text(home, R.id.xiangmuqixian));
		assertEquals("100", text(home, R.id.qigoujine));
		// The user is logged in, so the login link stays invisible;
		// loginLinkShowsOnlyWhenLoggedOut covers the logged-out case.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.rightText).getVisibility());
		click(home, R.id.WoyaoTouziButton);
		assertEquals("101", follow(home, GoodListDetailActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void wheelAnimatesEachNewFeaturedValueFromZero() {
		// Raised 30500 shows 61% and raised 12500 shows 25%, both against a loan total of 50000.
		backend.loans.get("101").put("raised", "30500");
		HomepageActivity home = home();
		waitFor("the wheel at 61", () -> "61%".equals(text(home, R.id.WheelText)));
		backend.loans.get("101").put("raised", "12500");
		main.getTabHost().setCurrentTab(1);
		main.getTabHost().setCurrentTab(0);
		waitFor("the wheel at 25", () -> "25%".equals(text(home, R.id.WheelText)));
	}

	@Test
	public void closedHomeStopsTurningItsBanners() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		HomepageActivity home = tab(controller.get(), "homepage");
		ViewPager pager = home.findViewById(R.id.viewpager);
		waitFor("the banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		// After destroy, 7000 ms on the clock must leave the current page unchanged, so the
		// rotation must not outlive the activity.
		controller.pause().stop().destroy();
		int shown = pager.getCurrentItem();
		advance(7000);
		assertEquals(shown, pager.getCurrentItem());
	}

	@Test
	public void loginLinkShowsOnlyWhenLoggedOut() {
		HomepageActivity home = home();
		assertEquals("登录", text(home, R.id.rightText));
		click(home, R.id.rightText);
		follow(home, LoginActivity.class);
	}

	@Test
	public void offlineShowsTheThreeBundledBanners() {
		offline();
		MainActivity main = open(MainActivity.class);
		HomepageActivity home = tab(main, "homepage");
		assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
	}
}
