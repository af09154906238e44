/*
 * Shows the follow-us layout under a titled bar. Any click closes the screen, and handleMsg
 * ignores messages because nothing is requested.
 */
package com.ralvano.page6.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;

/**
 * 关注我们 (新浪微博)
 */
public class WBSocialActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social);
		initTitleBar("关注我们");
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void handleMsg(Message msg) {
	}
}
