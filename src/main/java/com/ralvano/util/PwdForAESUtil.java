/*
 * Encrypts a string with a key from PhoneForAES.initkey() and returns the cipher bytes as Base64
 * text; null or empty input, or an empty encoded result, gives null.
 */
package com.ralvano.util;

import com.ralvano.view.PhoneForAES;

import org.bouncycastle.util.encoders.Base64;

public class PwdForAESUtil {

	public static String getinfoToString(String data) throws Exception {
		String result = null;
		if (null == data||data.length()==0) {
			return null;
		}

		// 生成KEY
		byte[] keya = PhoneForAES.initkey();
		// 加密

		byte[] ejiaMi = PhoneForAES.encrypt(data.getBytes(),keya);

		result = new String(Base64.encode(ejiaMi));

		if (null == result||result.length()==0) {
			return null;
		}

		return result;
	}
}
