package com.ralvano.util;

/**
 * 输入格式校验
 */
public class Regular {

	/** 手机号: 1 开头的 11 位数字 */
	public static boolean isMobileNO(String mobile) {
		// Second digit must be 3-9, so 10, 11 and 12 prefixes fail.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 密码: 字母与数字的组合, 长度 6-16 位 */
	public static boolean isPwd(String pwd) {
		// The lookaheads reject all-digit and all-letter input.
		return pwd != null && pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
	}
}
