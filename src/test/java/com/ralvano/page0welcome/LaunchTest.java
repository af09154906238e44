package com.ralvano.page0welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralvano.AppTestCase;
import com.ralvano.page1guide.GuideActivity;

import org.junit.Test;

public class LaunchTest extends AppTestCase {

	@Test
	public void firstLaunchShowsServerPictureThenOpensGuideOnce() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		waitFor("the loading picture", () -> backend.served.contains("/resources/loading.png"));
		advance(2000);
		assertEquals(GuideActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertTrue(welcome.isFinishing());
	}
}
