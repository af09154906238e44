/*
 * Tests the message centre: read and unread titles, mark all read, paging, login when logged out,
 * and opening from a push notification. Messages live on the backend user as JSON objects whose
 * statue field is 1 when read, and tests change that list before logging in. messages() waits for
 * a row count and lays the list out; titleColor() reads a row's title colour, grey for read and
 * black for unread.
 */
package com.ralvano.page6.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.main.MainActivity;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.page5.myaccount.MyColleyActivity;

import backendstub.Backend.User;
import com.alibaba.fastjson.JSONObject;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MessageCentreTest extends AppTestCase {

	private static ListView messages(XiaoxiCenterActivity centre, int rows) {
		ListView list = centre.findViewById(R.id.xiaoxiList);
		// The minus two here and the plus one in titleColor expect one header and one footer
		// around the data rows.
		waitFor(rows + " messages", () -> list.getAdapter() != null && list.getAdapter().getCount() - 2 == rows);
		list.measure(0, 0);
		list.layout(0, 0, 320, 4000);
		return list;
	}

	private static int titleColor(ListView list, int row) {
		return ((TextView) list.getChildAt(row + 1).findViewById(R.id.xiaoxitite)).getCurrentTextColor();
	}

	@Test
	public void messagesShowReadApartAndMarkAllReadClearsTheBadge() {
		User user = backend.userByPhone("13800000001");
		// Marking the first message read before login makes row 0 grey and row 1 black.
		user.messages.get(0).put("statue", "1");
		loginAs(user.phone);
		XiaoxiCenterActivity centre = open(XiaoxiCenterActivity.class);
		ListView list = messages(centre, 2);
		assertEquals(Color.GRAY, titleColor(list, 0));
		assertEquals(Color.BLACK, titleColor(list, 1));
		click(centre, R.id.rightText);
		// After mark all read every backend message has statue 1, the list reloads with both
		// titles grey, and the account tab's badge is hidden.
		waitFor("all read", () -> user.messages.stream().allMatch(m -> "1".equals(m.getString("statue"))));
		waitFor("the list again", () -> Color.GRAY == titleColor(messages(centre, 2), 1));

		MainActivity main = open(MainActivity.class);
		main.getTabHost().setCurrentTab(2);
		MyColleyActivity account = tab(main, "mycolley");
		waitFor("the badge", () -> account.findViewById(R.id.mesNumber).getVisibility() == View.GONE);
	}

	@Test
	public void loggedOutAsksForLoginThenShowsTheUsersMessages() {
		XiaoxiCenterActivity centre = open(XiaoxiCenterActivity.class);
		LoginActivity login = follow(centre, LoginActivity.class);
		assertTrue(ShadowToast.showedToast("如需查看站内信，请先登录"));
		type(login, R.id.telEdit, "13800000001");
		type(login, R.id.passwordEdit, "abc123");
		click(login, R.id.LoginButton);
		waitFor("the login", login::isFinishing);
		// The login result is handed back to the centre, which then loads the user's messages.
		deliver(centre, login);
		messages(centre, 2);
	}

	@Test
	public void markAllReadAfterLoadMoreShowsTheFirstPageAgain() {
		User user = backend.userByPhone("13800000001");
		// Ten more messages, ids m3 to m12, make twelve: ten on the first page and two more on
		// load more.
		for (int i = 3; i <= 12; i++) {
			user.messages.add(new JSONObject().fluentPut("id", "m" + i).fluentPut("title", "消息" + i)
					.fluentPut("message", "内容").fluentPut("time", "2026-12-01").fluentPut("statue", "0"));
		}
		loginAs(user.phone);
		XiaoxiCenterActivity centre = open(XiaoxiCenterActivity.class);
		messages(centre, 10);
		centre.onLoadMore();
		advance(2000);
		messages(centre, 12);
		click(centre, R.id.rightText);
		// Mark all read reloads from the first page, so ten rows come back, the last one grey too.
		ListView list = messages(centre, 10);
		assertEquals(Color.GRAY, titleColor(list, 9));
	}

	@Test
	public void openedNotificationOpensTheMessageCentre() {
		// A JPush notification-opened broadcast aimed at the app's package and category must start
		// the message centre.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.setPackage("com.example.ydcy").addCategory("com.example.ydcy"));
		advance(100);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(XiaoxiCenterActivity.class.getName(), started.getComponent().getClassName());
	}
}
