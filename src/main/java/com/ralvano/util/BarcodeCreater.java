/*
 * Encodes the contents as a CODE_128 barcode with ZXing and copies the bit matrix into an ARGB
 * bitmap, with set cells black and all others white. The bitmap takes the matrix's size, which may
 * differ from the desired size. Any failure is printed and returns null.
 */
package com.ralvano.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

/**
 * 生成条形码 (CODE_128)
 */
public class BarcodeCreater {

	public static Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight,
			boolean displayCode) {
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, desiredWidth,
					desiredHeight);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// The index is row-major, so x 3 and y 2 in a 100-wide matrix gives pixel 203.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
