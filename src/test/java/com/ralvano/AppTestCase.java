package com.ralvano;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import com.ralvano.main.MainActivity;
import com.ralvano.util.SharedpreferencesUitls;

import backendstub.Backend;
import backendstub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh backend stand-in, reached through the JVM proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Static, so one server is built per JVM. Each test swaps in a fresh backend, so data written
	 * by one test is not seen by the next.
	 */
	protected static BackendServer server;
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = new Backend();
		// The server is created once and reused; only the backend it serves is replaced.
		if (server == null) {
			server = new BackendServer(backend);
		}
		server.backend = backend;
	}

	@After
	public void idleAfter() {
		// Runs posts still queued on the main looper, so they finish before the next test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as the app's replies arrive */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// This is wall time, not looper time: replies come from network threads. The loop idles
		// the looper and sleeps 10 ms between checks, for up to 15 s.
		long deadline = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Lets time pass on the main looper (delayed posts, timers) */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The intent of the activity started last, without taking it off the list */
	protected static Intent shadowStarted(Activity from) {
		return shadowOf(from).peekNextStartedActivity();
	}

	/** Opens the activity that the given one started last, as the system would */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// Waits first because the start may only follow a network reply.
		waitFor(expected.getSimpleName() + " to be started", () -> shadowOf(from).peekNextStartedActivity() != null);
		// getNextStartedActivity takes the intent off the list, so a second follow on the same
		// screen sees the start after it.
		Intent next = shadowOf(from).getNextStartedActivity();
		// A start of a different class fails the test, even though something was started.
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to be started, got " + next);
		}
		return open(expected, next);
	}

	/** Stores the user as logged in, as a successful login does */
	protected void loginAs(String phone) {
		Context app = RuntimeEnvironment.getApplication();
		// The phone must belong to a user the backend knows. For an unknown phone userByPhone
		// gives null, and reading its id throws.
		SharedpreferencesUitls.saveUserId(app, backend.userByPhone(phone).id);
		SharedpreferencesUitls.saveUserNumberPhone(app, phone);
	}

	protected static void offline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app sees itself as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** The screen shown in one of the main screen's tabs */
	@SuppressWarnings({ "deprecation", "unchecked" })
	protected static <T extends Activity> T tab(MainActivity main, String tag) {
		return (T) main.getLocalActivityManager().getActivity(tag);
	}

	/** Draws a pattern of cells 0-8 on a 3x3 lock view, with one touch stroke */
	protected static void draw(View lockView, String cells) {
		long t = android.os.SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length(); i++) {
			// Cells are numbered row by row, so cell 5 is column 2, row 1.
			int cell = cells.charAt(i) - '0';
			// Each touch lands on the centre of its cell, in sixths of the view. Cell 5 gives x =
			// width * 5/6 and y = height * 3/6.
			float x = lockView.getWidth() * (cell % 3 * 2 + 1) / 6f;
			float y = lockView.getHeight() * (cell / 3 * 2 + 1) / 6f;
			// One stroke: DOWN on the first cell, MOVE through the rest, UP on the last. A
			// one-cell pattern gets DOWN and UP together.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// The view must already be laid out. At zero size every point lands at 0,0.
			lockView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
			if (i == cells.length() - 1) {
				lockView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The host's package manager as a device has it after the update download: the app and the
	 * downloaded archive carry the same certificate. Returns the archive's path.
	 */
	protected static File sameSignedArchive(String fileName) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Signature signature = new Signature("30820122");
		// The installed package and the archive get the same signature, so the app's certificate
		// comparison matches.
		shadowOf(pm).getInternalMutablePackageInfo("com.example.ydcy").signatures = new Signature[] { signature };
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.example.ydcy";
		archive.signatures = new Signature[] { signature };
		// The path must be the one the app downloads to: amosdownload under external storage.
		File apk = new File(Environment.getExternalStorageDirectory(), "amosdownload/" + fileName);
		shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
		return apk;
	}

	/** Clicks a view of the dialog shown last */
	protected static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the result that a screen opened for a result has set back to its caller */
	protected static void deliver(Activity caller, Activity opened) {
		// Sends back the opened screen's own intent as the request, with the result code and data
		// it set.
		shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(),
				shadowOf(opened).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The SMS code the backend stand-in "sent" to a phone */
	protected String smsCode(String phone, String codeString) {
		// Codes are keyed as "phone/codeString", where codeString is the purpose the code was sent
		// for.
		return backend.smsCodes.get(phone + "/" + codeString);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
