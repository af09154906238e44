/*
 * Robolectric tests of the gesture lock against the backend from AppTestCase, with a user logged
 * in before each test. Patterns are strings of cells 0-8 drawn by AppTestCase.draw. The tests
 * check that a new pattern must be drawn twice and is stored in a form other than its cell string.
 * They check that the stored pattern unlocks into the main screen and that a wrong one shows the
 * fail tip. They also check that forgetting the pattern or logging out clears it.
 */
package com.lock.shoushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.main.MainActivity;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.page5.myaccount.ZhanghuCenterActivity;
import com.ralvano.page6.more.MoreActivity;
import com.ralvano.util.SharedpreferencesUitls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GestureLockTest extends AppTestCase {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void loggedIn() {
		loginAs("13800000001");
	}

	private UnlockGesturePasswordActivity unlockScreen() {
		// Stores the raw cell string as the gesture, and the unlock test below expects drawing
		// these same cells to open the main screen.
		SharedpreferencesUitls.saveShoushipwd(app, "03678");
		return open(UnlockGesturePasswordActivity.class);
	}

	@Test
	public void createdFromAccountCentreByDrawingTwice() {
		ZhanghuCenterActivity centre = open(ZhanghuCenterActivity.class);
		click(centre, R.id.shoushipasswordLayout);
		CreateGesturePasswordActivity create = follow(centre, CreateGesturePasswordActivity.class);
		// The first draw only asks for confirmation, and the second, identical draw saves the
		// pattern and closes the screen.
		draw(create.findViewById(R.id.gesturepwd_create_lockview), "01258");
		assertEquals(create.getString(R.string.lockpattern_need_to_confirm), text(create, R.id.gesturepwd_create_text));
		draw(create.findViewById(R.id.gesturepwd_create_lockview), "01258");
		assertNotEquals("kept as a digest", "01258", SharedpreferencesUitls.getShoushipwd(app));
		assertTrue(create.isFinishing());
		// The newly saved pattern must then unlock.
		UnlockGesturePasswordActivity unlock = open(UnlockGesturePasswordActivity.class);
		draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), "01258");
		follow(unlock, MainActivity.class);
	}

	@Test
	public void rightPatternOpensMainAndWrongOneShowsTheFailTip() {
		UnlockGesturePasswordActivity unlock = unlockScreen();
		draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), "0124");
		assertEquals(unlock.getString(R.string.lockpattern_need_to_unlock_wrong),
				text(unlock, R.id.gesturepwd_unlock_failtip));
		draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), "03678");
		follow(unlock, MainActivity.class);
	}

	@Test
	public void forgetClearsGestureAndUserAndOpensLogin() {
		UnlockGesturePasswordActivity unlock = unlockScreen();
		// Forgetting the pattern also signs the user out, as the null user id assertion shows.
		click(unlock, R.id.gesturepwd_unlock_forget);
		follow(unlock, LoginActivity.class);
		assertNull(SharedpreferencesUitls.getShoushipwd(app));
		assertNull(SharedpreferencesUitls.getUserId(app));
	}

	@Test
	public void logoutClearsGesture() {
		SharedpreferencesUitls.saveShoushipwd(app, "03678");
		MoreActivity more = open(MoreActivity.class);
		// Logging out from the more screen goes to the login screen and drops the gesture.
		click(more, R.id.quitbutton);
		follow(more, LoginActivity.class);
		assertNull(SharedpreferencesUitls.getShoushipwd(app));
	}
}
