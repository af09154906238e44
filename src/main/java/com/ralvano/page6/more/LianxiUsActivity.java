/*
 * Contact screen where each of the three rows builds an intent from its text view's current text.
 * The phone row opens the dialer with a tel: URI and does not place the call. The email row uses a
 * mailto: URI. The website row views its text as a URI unchanged, so that text must include its
 * scheme. Any other click closes the screen.
 */
package com.ralvano.page6.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;

/**
 * 联系我们: 客服电话、邮箱、网站
 */
public class LianxiUsActivity extends BaseActivity {

	private TextView tel;
	private TextView email;
	private TextView website;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_contactus);
		initTitleBar("联系我们", R.id.kefutellayout, R.id.emaillayout, R.id.wangzhanlayout);
		tel = (TextView) findViewById(R.id.kefuText);
		email = (TextView) findViewById(R.id.emailText);
		website = (TextView) findViewById(R.id.wangzhanText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kefutellayout:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.getText())));
			break;
		case R.id.emaillayout:
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.getText())));
			break;
		case R.id.wangzhanlayout:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website.getText().toString())));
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
