package com.ralvano.util;

import android.os.Environment;

public class Tools {
	public static boolean hasSdcard() {// 判断是否存在sd卡
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
