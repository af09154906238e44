/*
 * Checks the forced update that the main screen offers when the backend lists a newer version. The
 * dialog ignores the back key, and its button downloads the archive. The backend records the
 * download, and the file must match the bundled copy byte for byte. A second visit to the home tab
 * must not stack another dialog, and with no newer version no dialog appears.
 */
package com.ralvano.page3.homepage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.main.MainActivity;
import com.ralvano.util.SelectTwoDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class ForcedUpdateTest extends AppTestCase {

	@Test
	public void newerForcedVersionIsDownloadedInBlocksAndRecorded() throws Exception {
		loginAs("13800000001");
		File apk = sameSignedArchive("ydcy-2.0.apk");
		open(MainActivity.class);
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof SelectTwoDialog);
		assertEquals("强制更新", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titltcontent)).getText());
		ShadowDialog.getLatestDialog().onBackPressed();
		assertTrue("back leaves the forced update open", ShadowDialog.getLatestDialog().isShowing());
		// Tapping cancerText is what starts the download, as the recorded download below shows.
		clickInDialog(R.id.cancerText);
		waitFor("the download to be recorded", () -> !backend.downloads.isEmpty());
		assertEquals("v2", backend.downloads.get(0).getString("versionId"));
		assertEquals("1", backend.downloads.get(0).getString("versionCode"));
		assertArrayEquals(getClass().getResourceAsStream("/files/download/ydcy-2.0.apk").readAllBytes(),
				Files.readAllBytes(apk.toPath()));
		// Six .apk entries are expected: the five ranges plus one further request for the archive.
		assertEquals("downloaded in five ranges", 5 + 1, backend.served.stream().filter(p -> p.endsWith(".apk")).count());
	}

	@Test
	public void aReturnToHomeStacksNoSecondForcedUpdate() throws InterruptedException {
		MainActivity main = open(MainActivity.class);
		HomepageActivity home = tab(main, "homepage");
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof SelectTwoDialog);
		// Renaming the loan gives a visible sign that the home tab really reloaded before the
		// dialogs are counted.
		backend.loans.get("101").put("name", "车贷周转1号续");
		main.getTabHost().setCurrentTab(1);
		main.getTabHost().setCurrentTab(0);
		waitFor("the home reloaded", () -> "车贷周转1号续".equals(text(home, R.id.titletext)));
		// The sleep and advance(0) let any second update check finish, so a stacked dialog would
		// show up in the count.
		Thread.sleep(500);
		advance(0);
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SelectTwoDialog && d.isShowing()).count());
	}

	@Test
	public void noNewerVersionShowsNothing() {
		backend.seed.getJSONArray("versions").getJSONObject(0).put("versionCode", 1);
		MainActivity main = open(MainActivity.class);
		HomepageActivity home = tab(main, "homepage");
		waitFor("the featured loan", () -> text(home, R.id.titletext).length() > 0);
		advance(1000);
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SelectTwoDialog));
	}
}
