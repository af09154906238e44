package com.ralvano.page6.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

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
		((TextView) findViewById(R.id.TitleText)).setText("关注我们");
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
