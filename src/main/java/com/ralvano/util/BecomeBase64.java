/*
 * Converts between Bitmap images and Base64 text. The two encoders differ only in JPEG quality, 70
 * or 60, and both return null for a null bitmap. base64ToBitmap reverses either encoding.
 */
package com.ralvano.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * bitmap与base64的data数据相互转换方法
 */
public class BecomeBase64 {

	/**
	 * 将bitmap转化成base64编码
	 * base64的编码是对二进制文件而言的，将二进制文件和base64文件相互转化的一种方法。
	 *那就说明在编码和解码的时候就要用到二进制文件的形式
	 * @param bitmap要转换的图片对象
	 * */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();//创建一个ByteArrayOutPutStream二进制文件流
				// JPEG is lossy, and with no alpha channel any transparency is lost.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
				baos.flush();
				// Closing a ByteArrayOutputStream has no effect, so toByteArray below still
				// returns the written bytes.
				baos.close();
				
				byte[] bitmapBytes = baos.toByteArray();
				//这的关键就是，将bitmap转换成二进制文件流
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);//将bitmap转换成base64的string字符串
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream a second time on every path; for this stream type that is
			// harmless.
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * bitmap以较低质量压缩后转换成base64的string字符
	 * */
	public static String bitmapToBase64Data(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// Quality 60 gives fewer bytes than 70, at lower image fidelity.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);

				baos.flush();
				baos.close();
			
				
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * 将base64转换成bitmap图片
	 * */
	public static Bitmap base64ToBitmap(String base64Data) {
		// Throws IllegalArgumentException on malformed Base64. decodeByteArray returns null when
		// the bytes are not a decodable image.
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
