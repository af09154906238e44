/*
 * Drives the app from its launcher screen to whichever screen the launcher opens, then dumps that
 * screen for a person to look at. start opens WelcomeActivity, waits until the test backend has
 * served the loading picture, lets 2000 ms pass, and builds the activity named in the intent the
 * welcome screen started. printText walks the new screen's decor view tree. The same decor view is
 * then drawn into a bitmap and written out as a PNG.
 */
package com.ralvano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvano.page0welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (kept out of the normal test run): the backend stand-in, then the launcher activity,
 * on to the screen it opens; prints that screen's visible text and writes target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		waitFor("the loading picture", () -> backend.served.contains("/resources/loading.png"));
		advance(2000);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// The class comes from the started intent, so the run follows whatever screen the launch
		// logic picks. The intent itself is passed on, so the new activity sees the extras the
		// welcome screen put on it.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		advance(500);
		View decor = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		printText(decor);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start-screen.png");
	}

	private static void printText(View view) {
		// A view whose own visibility or any ancestor's hides it reports isShown false, so a
		// hidden branch is skipped together with all of its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printText(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
