/*
 * Covers the more tab: help pages, contact intents, feedback, the activity centre, share, follow
 * and rating dialogs, version check, logout and the double back exit. Dialog tests read the latest
 * dialog shown, and dialogTitled() waits until its title view holds a given text. Results are
 * checked through started intents, toasts, the last share shown and the feedback, downloads and
 * seed data held by the backend.
 */
package com.ralvano.page6.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.util.SelectTwoDialog;
import com.ralvano.util.SharedpreferencesUitls;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The more tab: its pages, share, follow, rating, version check, logout and exit */
public class MoreTest extends AppTestCase {

	/**
	 * Waits until the latest dialog has a title view with exactly this text, then returns it; an
	 * earlier dialog with another title does not count.
	 */
	private static android.app.Dialog dialogTitled(String title) {
		waitFor(title, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.titltcontent) != null
				&& title.equals(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titltcontent)).getText().toString()));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void helpCentreOpensEachPageAndEachGoesBack() {
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.helpcenterlayout);
		HelpActivity help = follow(more, HelpActivity.class);
		int[] rows = { R.id.lv1, R.id.lv2, R.id.lv3, R.id.lv4 };
		Class<?>[] pages = { ProductActivity.class, QuestionActivity.class, RechangeActivity.class, UnderstandActivity.class };
		// Each help row opens its page by index, and that page's back row must finish it before
		// the next row is tried.
		for (int i = 0; i < rows.length; i++) {
			click(help, rows[i]);
			android.app.Activity page = follow(help, pages[i].asSubclass(android.app.Activity.class));
			click(page, R.id.backlayout);
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void contactUsDialsMailsAndOpensTheWebsite() {
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.lianxiwomenlayout);
		LianxiUsActivity contact = follow(more, LianxiUsActivity.class);
		click(contact, R.id.kefutellayout);
		// The phone row starts a dial intent; the mail and website rows carry their addresses as
		// intent data.
		assertEquals(Intent.ACTION_DIAL, shadowOf(contact).getNextStartedActivity().getAction());
		click(contact, R.id.emaillayout);
		assertEquals("mailto:service@finance-app.example", shadowOf(contact).getNextStartedActivity().getDataString());
		click(contact, R.id.wangzhanlayout);
		assertEquals("http://finance-app.example/", shadowOf(contact).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedbackReachesTheBackendAndAnEmptyOneIsChecked() {
		loginAs("13800000001");
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.advicebacklayout);
		AdviceActivity advice = follow(more, AdviceActivity.class);
		// An empty submit only shows a toast; a filled one is stored by the backend and closes the
		// screen.
		click(advice, R.id.sendAdvice);
		waitForToast("请输入您的意见");
		type(advice, R.id.backadviceEdit, "希望增加更多项目");
		click(advice, R.id.sendAdvice);
		waitFor("the feedback", advice::isFinishing);
		assertEquals("希望增加更多项目", backend.advices.get(0).getString("content"));
	}

	@Test
	public void activityCentreListsTheBackendsActivities() {
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.huodongcenterlayout);
		HuodongCenterActivity centre = follow(more, HuodongCenterActivity.class);
		ListView list = centre.findViewById(R.id.hudongcenterList);
		waitFor("the activities", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.measure(0, 0);
		// Laid out by hand so the first row's child view exists to be read.
		list.layout(0, 0, 320, 2000);
		assertEquals("新手注册送积分", text(list.getChildAt(0), R.id.huodongTitle));
	}

	@Test
	public void shareFollowAndRate() {
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.zhuanfalayout);
		// OnekeyShare.lastShown holds the last share shown, with its title and text.
		assertEquals("分享", OnekeyShare.lastShown.title);
		assertTrue(OnekeyShare.lastShown.params.getText().startsWith("http://finance-app.example/ “示例平台”"));

		click(more, R.id.guanzhuwomenlayout);
		// Cancel leaves the follow dialog up with its code image visible; the second time, OK
		// opens the social screen.
		clickInDialog(R.id.cancerText);
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.twodimension).getVisibility());
		click(more, R.id.guanzhuwomenlayout);
		clickInDialog(R.id.okText);
		follow(more, WBSocialActivity.class);

		click(more, R.id.haopinglayout);
		((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar1)).setRating(4);
		// Setting four stars writes the score text, and confirming shows the thanks toast.
		assertEquals("4.0分", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.jindu)).getText());
		clickInDialog(R.id.queding);
		waitForToast("感谢您的评价");
	}

	@Test
	public void versionCheckDownloadsANewerVersionAndRecordsIt() {
		loginAs("13800000001");
		// A same-signed 2.0 archive makes the check find a newer version; in that dialog the
		// cancerText button leads to the download, which the backend records as v2.
		sameSignedArchive("ydcy-2.0.apk");
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.versionupdatelayout);
		dialogTitled("发现新版本");
		clickInDialog(R.id.cancerText);
		waitFor("the download to be recorded", () -> !backend.downloads.isEmpty());
		assertEquals("v2", backend.downloads.get(0).getString("versionId"));
	}

	@Test
	public void versionCheckWithNothingNewerSaysSo() {
		// With the seeded versions cleared nothing is newer, so only a toast appears and no
		// two-button dialog is shown.
		backend.seed.getJSONArray("versions").clear();
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.versionupdatelayout);
		waitForToast("当前版本为最新版本");
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof SelectTwoDialog));
	}

	@Test
	public void logoutClearsUserAndOpensLogin() {
		loginAs("13800000001");
		MoreActivity more = open(MoreActivity.class);
		// The logout button is shown when logged in; clicking it clears the saved user id and
		// opens login.
		assertTrue(more.findViewById(R.id.quitbutton).isShown());
		click(more, R.id.quitbutton);
		follow(more, com.ralvano.page2login.LoginActivity.class);
		assertNull(SharedpreferencesUitls.getUserId(RuntimeEnvironment.getApplication()));
	}

	@Test
	@SuppressWarnings("removal")
	public void backOnceShowsTheHintAndTwiceWithinTwoSecondsEndsTheApp() {
		MoreActivity more = open(MoreActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		more.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		waitForToast("再按一次退出");
		// The second back press calls System.exit; this manager turns checkExit into an exception
		// carrying the status and allows every other permission, so the test survives and restores
		// the previous manager in finally.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			more.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// Reached only if the press returned without trying to exit.
			throw new AssertionError("the second back did not end the app");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
	}
}
