/*
 * Covers where the welcome screen leads. On a first run it opens the guide; after a saved gesture
 * password it opens the gesture unlock screen; otherwise it opens the main screen. Each test first
 * prepares the preferences and the backend, opens WelcomeActivity and checks which picture it
 * showed. launchOnce then checks that exactly one screen was started and that the welcome screen
 * is finishing.
 */
package com.ralvano.page0welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.example.ydcy.R;
import com.lock.shoushi.UnlockGesturePasswordActivity;
import com.ralvano.AppTestCase;
import com.ralvano.main.MainActivity;
import com.ralvano.page1guide.GuideActivity;
import com.ralvano.util.SharedpreferencesUitls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestCase {

	private static void notFirstRun() {
		// Sets the flag the launch reads to tell a first run from a later one. commit writes it
		// synchronously, before the activity is opened.
		RuntimeEnvironment.getApplication().getSharedPreferences("firstPref", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn", false).commit();
	}

	/** Launches, lets the delay pass and returns the one screen that was opened */
	private static String launchOnce(WelcomeActivity welcome) {
		advance(2000);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// A second pending intent here would mean the launch started two screens.
		assertNull("opened a second screen", shadowOf(welcome).getNextStartedActivity());
		assertTrue(welcome.isFinishing());
		return next.getComponent().getClassName();
	}

	@Test
	public void firstLaunchShowsServerPictureThenOpensGuideOnce() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		waitFor("the loading picture", () -> backend.served.contains("/resources/loading.png"));
		assertEquals(GuideActivity.class.getName(), launchOnce(welcome));
	}

	@Test
	public void withoutServerPictureShowsBundledOneAndOpensGestureUnlockWhenSaved() {
		// With no server picture seeded, the screen has to fall back to the bundled
		// R.drawable.loading, which the wait below looks for.
		backend.seed.put("loadingPic", null);
		notFirstRun();
		SharedpreferencesUitls.saveShoushipwd(RuntimeEnvironment.getApplication(), "0124");
		WelcomeActivity welcome = open(WelcomeActivity.class);
		ImageView image = welcome.findViewById(R.id.welcomeImage);
		waitFor("the bundled picture", () -> image.getDrawable() != null
				&& shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.loading);
		assertEquals(UnlockGesturePasswordActivity.class.getName(), launchOnce(welcome));
	}

	@Test
	public void offlineShowsBundledPictureAndToastAndStillOpensMain() {
		offline();
		notFirstRun();
		WelcomeActivity welcome = open(WelcomeActivity.class);
		waitForToast("没有网络,请联网");
		ImageView image = welcome.findViewById(R.id.welcomeImage);
		assertEquals(R.drawable.loading, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(MainActivity.class.getName(), launchOnce(welcome));
	}
}
