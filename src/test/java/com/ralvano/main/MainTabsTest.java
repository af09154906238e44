/*
 * Checks the four-tab main screen in two states. Logged in, each tab index opens its own activity,
 * whether the tab is picked by a click on its tab view or by setCurrentTab. Logged out, picking
 * the account tab leaves the home tab current and starts LoginActivity for a result.
 */
package com.ralvano.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TabHost;

import com.ralvano.AppTestCase;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.page3.homepage.HomepageActivity;
import com.ralvano.page4.goodlist.GoodListActivity;
import com.ralvano.page5.myaccount.MyColleyActivity;
import com.ralvano.page6.more.MoreActivity;

import org.junit.Test;

@SuppressWarnings("deprecation")
public class MainTabsTest extends AppTestCase {

	@Test
	public void fourTabsShowHomeProductsAccountAndMore() {
		loginAs("13800000001");
		MainActivity main = open(MainActivity.class);
		TabHost tabs = main.getTabHost();
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertTrue(main.getCurrentActivity() instanceof HomepageActivity);
		// Clicking the tab widget's child view covers the path a user's tap takes; the later tabs
		// are switched in code.
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		assertTrue(main.getCurrentActivity() instanceof GoodListActivity);
		tabs.setCurrentTab(2);
		assertTrue(main.getCurrentActivity() instanceof MyColleyActivity);
		tabs.setCurrentTab(3);
		assertTrue(main.getCurrentActivity() instanceof MoreActivity);
	}

	@Test
	public void accountTabAsksForLoginWhenLoggedOut() {
		MainActivity main = open(MainActivity.class);
		main.getTabHost().setCurrentTab(2);
		// The switch to index 2 is refused, so index 0 stays current while the login screen is
		// started instead.
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertEquals(LoginActivity.class.getName(),
				shadowOf((Activity) main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
