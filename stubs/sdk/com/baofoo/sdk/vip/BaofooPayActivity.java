/*
 * Stand-in for the Baofoo pay SDK's pay screen, which no registry serves. No payment is made:
 * it keeps the pay token it was opened with and answers unpaid (RESULT_CANCELED).
 * Only a test's own call to setPaid(true) makes it answer paid.
 */
package com.baofoo.sdk.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BaofooPayActivity extends Activity {
	public static String lastToken;
	private static boolean paid;

	public static void setPaid(boolean paid) {
		BaofooPayActivity.paid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lastToken = getIntent().getStringExtra("PAY_TOKEN");
		setResult(paid ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("pay_result", paid ? "1" : "0"));
		finish();
	}
}
