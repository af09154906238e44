package com.ralvano.page6.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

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
		((TextView) findViewById(R.id.TitleText)).setText("注册协议");
		findViewById(R.id.backlayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void handleMsg(Message msg) {
	}
}
