/*
 * Stand-in for the JPush push client (cn.jpush.android.api.JPushInterface), which no registry serves.
 * It keeps the alias the app sets and does nothing else; a test sends the push broadcasts itself.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static String alias;

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * The callback is ignored; JPush reports the alias result to it.
	 */
	public static void setAlias(Context context, String alias, Object callback) {
		JPushInterface.alias = alias;
	}
}
