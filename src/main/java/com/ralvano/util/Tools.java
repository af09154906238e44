package com.ralvano.util;

import android.os.Environment;

public class Tools {
	public static boolean hasSdcard() {// 判断是否存在sd卡
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a read-only card gives false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/** The amount typed in a field; text that is not a number, such as a lone ".", counts as 0 */
	public static double amountOf(String text) {
		try {
			// A null text throws NullPointerException. Only parse failures return 0.
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
