/*
 * Help centre menu where each of the four rows opens its own screen (product, questions, recharge,
 * understanding) and this screen stays below it on the stack. Any other click closes this screen,
 * and handleMsg does nothing because no request is sent.
 */
package com.ralvano.page6.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;

/**
 * 帮助中心
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_helpcenter);
		initTitleBar("帮助中心", R.id.lv1, R.id.lv2, R.id.lv3, R.id.lv4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lv1:
			startActivity(new Intent(this, ProductActivity.class));
			break;
		case R.id.lv2:
			startActivity(new Intent(this, QuestionActivity.class));
			break;
		case R.id.lv3:
			startActivity(new Intent(this, RechangeActivity.class));
			break;
		case R.id.lv4:
			startActivity(new Intent(this, UnderstandActivity.class));
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	public void handleMsg(Message msg) {
	}
}
