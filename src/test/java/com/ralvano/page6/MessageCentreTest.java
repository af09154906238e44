package com.ralvano.page6.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.main.MainActivity;
import com.ralvano.page5.myaccount.MyColleyActivity;

import backendstub.Backend.User;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessageCentreTest extends AppTestCase {

	private static ListView messages(XiaoxiCenterActivity centre, int rows) {
		ListView list = centre.findViewById(R.id.xiaoxiList);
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
		user.messages.get(0).put("statue", "1");
		loginAs(user.phone);
		XiaoxiCenterActivity centre = open(XiaoxiCenterActivity.class);
		ListView list = messages(centre, 2);
		assertEquals(Color.GRAY, titleColor(list, 0));
		assertEquals(Color.BLACK, titleColor(list, 1));
		click(centre, R.id.rightText);
		waitFor("all read", () -> user.messages.stream().allMatch(m -> "1".equals(m.getString("statue"))));
		waitFor("the list again", () -> Color.GRAY == titleColor(messages(centre, 2), 1));

		MainActivity main = open(MainActivity.class);
		main.getTabHost().setCurrentTab(2);
		MyColleyActivity account = tab(main, "mycolley");
		waitFor("the badge", () -> account.findViewById(R.id.mesNumber).getVisibility() == View.GONE);
	}

	@Test
	public void loggedOutAsksForLogin() {
		open(XiaoxiCenterActivity.class);
		waitForToast("如需查看站内信，请先登录");
	}

	@Test
	public void openedNotificationOpensTheMessageCentre() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.setPackage("com.example.ydcy").addCategory("com.example.ydcy"));
		advance(100);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(XiaoxiCenterActivity.class.getName(), started.getComponent().getClassName());
	}
}
