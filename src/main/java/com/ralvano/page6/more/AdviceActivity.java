/*
 * Sends the typed feedback and the stored user id as a POST under TAG_ADVICE, and reads the reply
 * in handleMsg. Blank input only shows a toast. With no stored user id it first opens the login
 * screen for a result, and with no network it only shows a toast. Every parsed reply shows its
 * return_msg as a toast, and a result of 1 also closes the screen.
 */
package com.ralvano.page6.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class AdviceActivity extends BaseActivity {

	private EditText adviceEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_advice);
		initTitleBar("意见反馈", R.id.sendAdvice);
		adviceEdit = (EditText) findViewById(R.id.backadviceEdit);
	}

	private void sendAdvice() {
		// Because the text is trimmed, input of only spaces counts as empty.
		String content = adviceEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(getApplicationContext(), "请输入您的意见");
		} else if (SharedpreferencesUitls.getUserId(getApplicationContext()) == null) {
			// The request code is 20, but the retry in onActivityResult tests the result code, so
			// the send runs again only when the login screen sets result code 20.
			startActivityForResult(new Intent(this, LoginActivity.class).putExtra("adviceisLogin", true), 20);
		} else if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			params.put("content", content);
			getData(ConstantTag.TAG_ADVICE, "http://www.finance-app.example/mobile/app_saveAdvice", "POST", params);
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// sendAdvice runs again from the start, so it rereads both the text and the stored user
		// id.
		if (resultCode == 20) {
			sendAdvice();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sendAdvice) {
			sendAdvice();
		} else {
			finish();
		}
	}

	@Override
	public void handleMsg(Message msg) {
		if (ConstantTag.TAG_ADVICE == msg.what) {
			try {
				// A malformed reply or a missing field is caught and only printed, and the screen
				// then stays open.
				JSONObject json = new JSONObject(msg.getData().getString("json"));
				ToastUtil.showToast(getApplicationContext(), json.getString("return_msg"));
				if (json.getInt("result") == 1) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
