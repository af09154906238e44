/*
 * Sends three POSTs through VolleyRequest.request to a page the test backend does not have. Every
 * listener callback is collected in one list. The test then checks that each request is answered
 * exactly once, by onException, and that the three requests together added at most four
 * NetworkDispatcher threads.
 */
package com.ralvano.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkDispatcher;
import com.ralvano.AppTestCase;
import com.ralvano.listen.VolleyListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The request helper that every screen's calls go through */
public class VolleyRequestTest extends AppTestCase {

	@Test
	public void aFailedPostIsReportedOnceAsAFailureAndRequestsShareTheirThreads() throws InterruptedException {
		List<String> replies = new CopyOnWriteArrayList<String>();
		VolleyListener listener = new VolleyListener() {
			@Override
			public void onComplete(int tag, String json) {
				replies.add("complete " + json);
			}

			@Override
			public void onException(int tag, String error) {
				replies.add("exception " + error);
			}
		};
		long before = dispatchers();
		for (int i = 0; i < 3; i++) {
			VolleyRequest.request(i, RuntimeEnvironment.getApplication(), "POST",
					"http://www.lender.example/no-such-page", new VolleyParams(), listener);
		}
		waitFor("the replies", () -> replies.size() >= 3);
		// Once three replies are in, the sleep and advance(0) give any late second callback time
		// to land, so the exact count of 3 would catch a duplicate report.
		Thread.sleep(300);
		advance(0);
		assertEquals(3, replies.size());
		assertTrue(replies.toString(), replies.stream().allMatch(r -> r.startsWith("exception ")));
		long added = dispatchers() - before;// queues left by earlier tests may still run
		assertTrue(added + " network threads", added <= 4);
	}

	private static long dispatchers() {
		// Counts live threads that are Volley NetworkDispatcher instances; the count before and
		// after the requests gives the number they started.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}
}
