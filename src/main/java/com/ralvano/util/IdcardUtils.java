/*
 * Converts a 15-digit ID number to 18 digits by inserting "19" after the sixth digit and appending
 * a check character.
 */
package com.ralvano.util;

/**
 * 身份证号工具
 */
public class IdcardUtils {

	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 15 位身份证号转 18 位; 不是 15 位数字时返回 null
	 */
	public static String conver15CardTo18(String idCard) {
		if (idCard == null || !idCard.matches("\\d{15}")) {
			return null;
		}
		String card17 = idCard.substring(0, 6) + "19" + idCard.substring(6);
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card17.charAt(i) - '0') * POWER[i];
		}
		// The weighted sum mod 11 indexes CHECK_CODES, so a remainder of 2 gives 'X'.
		return card17 + CHECK_CODES.charAt(sum % 11);
	}
}
