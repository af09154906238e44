/*
 * Listens for JPush broadcasts. It acts on one action only, the user opening a notification, and
 * then starts the message centre screen. The other actions it checks for are received but leave
 * their branches empty.
 */
package com.ralvano.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ralvano.page6.more.XiaoxiCenterActivity;

/**
 * 接收极光推送广播，用户点击通知时打开信息中心
 * */
public class JpushBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
	
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {

			Intent messageCentre = new Intent(context, XiaoxiCenterActivity.class);
			// A receiver's context is not an Activity, so the new activity must be started in a
			// new task.
			messageCentre.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(messageCentre);
		}
	}

}
