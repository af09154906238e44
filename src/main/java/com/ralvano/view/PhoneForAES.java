/*
 * encrypt builds a new cipher on each call. Padding always adds bytes, so 11 input bytes give 16
 * and 16 give 32. initkey supplies the key from the constant, encoded in the platform charset.
 */
package com.ralvano.view;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 敏感字段的 AES 加密 (AES/ECB/PKCS5Padding), 密钥与后台约定
 */
public class PhoneForAES {

	/** 与后台约定的 AES 密钥 (协议设置) */
	private static final String KEY = "ydroBriEtpAlu537";

	public static byte[] initkey() {
		return KEY.getBytes();
	}

	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
