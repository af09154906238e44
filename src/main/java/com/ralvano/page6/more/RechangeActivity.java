/*
 * Shows a fixed recharge and withdrawal help layout under the shared title bar, whose back control
 * closes the screen.
 */
package com.ralvano.page6.more;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;

public class RechangeActivity extends BaseActivity{
	ProgressDialog proDialog;
	/** 返回键 */
	private LinearLayout back;
	/** 页面标题 */
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_rechange);
		init();
	}

	private void init() {
		back = (LinearLayout) findViewById(R.id.backlayout);
		// Back in the title bar goes to onClick below, which finishes the screen.
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("充值提现");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backlayout:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Left empty because this screen makes no getData calls.
	 */
	@Override
	public void handleMsg(Message msg) {
	}
}
