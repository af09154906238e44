/*
 * Shows a contract screen whose title is taken from the "title" extra of the starting intent. The
 * back row closes it, and handleMsg ignores every message because the screen sends no request.
 */
package com.ralvano.page5.myaccount;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;

/**
 * 合同界面
 */
public class HetongActivity extends BaseActivity  {

	private LinearLayout back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_contract);

		init();

	}


	/**
	 * 初始化
	 */
	private void init() {
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.TitleText);
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry extras; if "title" is missing, the title shows no text.
		String hetongtitle = getIntent().getExtras().getString("title");
		title.setText(hetongtitle);

	}

	@Override
	public void handleMsg(Message msg) {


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
}
