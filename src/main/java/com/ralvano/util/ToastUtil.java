/*
 * Shows a short toast from any thread. Off the main thread, it reposts the same call to the main
 * looper and returns. The toast uses the application context, and a null text shows as empty.
 */
package com.ralvano.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

	public static void showToast(final Context context, final String text) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(context, text);
				}
			});
			return;
		}
		Toast.makeText(context.getApplicationContext(), text == null ? "" : text, Toast.LENGTH_SHORT).show();
	}
}
