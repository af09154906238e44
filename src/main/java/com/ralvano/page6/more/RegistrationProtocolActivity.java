/*
 * Shows the registration agreement layout under a titled bar. Any click closes the screen, and
 * handleMsg ignores messages because nothing is requested.
 */
package com.ralvano.page6.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;

/**
 * 注册协议
 */
public class RegistrationProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registrationprotocol);
		initTitleBar("注册协议");
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void handleMsg(Message msg) {
	}
}
