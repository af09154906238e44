/*
 * Stand-in for ShareSDK's entry point, which no registry serves; it keeps the app key.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static String appKey;

	public static void initSDK(Context context, String appKey) {
		ShareSDK.appKey = appKey;
	}
}
