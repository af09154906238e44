package com.ralvano.util;

/**
 * 判断double类型是整数还是小数
 * */
public class IsInt {

	/**
	 * 判断一个double数是否为整数，是整数返回true，否则返回false
	 * */
	public static boolean isInt(double number){//判断一个double数是整数还是非整数
		boolean result = true;//默认result为整数
		
		// NaN and infinities print without ".", so they return true.
		if ((number+"").trim().contains(".")) {//包含"."时再判断小数部分
			
			double fraction = number % 1;//小数部分: the digits after "." may be many or an exponent, as in 1.0E7
			if (fraction != 0) {
				result = false;//该number为非整数
			}
		}
		return result;
	}
}
