/*
 * Resets the user's pay password in two steps: first it requests an SMS code for the stored phone
 * number, then it submits the new password, encrypted with PwdForAESUtil, together with that code.
 * messageState gates the second step and is set to 1 only when a code request is actually sent.
 * Phone number and userId come from SharedpreferencesUitls. Only the reset reply is parsed in
 * handleMsg; a result of 0 opens LoginActivity for a result, and returning with code 34 re-runs
 * init.
 */
package com.ralvano.page4.goodlist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.util.CutDownTimer;
import com.ralvano.util.PwdForAESUtil;
import com.ralvano.util.Regular;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPaypwdActivity extends BaseActivity {
	private TextView title;
	private LinearLayout back;
	private LinearLayout mimalayout;
	private LinearLayout querenmimalayout;

	private Button yanzhengmaAnniu;
	private Button updatepayButton;
	private EditText updateconfim; //确认密码
	private EditText duanxin; //验证码
	private String confimString;
	private String yanzhengString;
	private ProgressDialog proDialog;
	/**
	 * 0 means no code has been requested yet. It becomes 1 when a code request is sent and stays 1
	 * for the life of the activity, since init never resets it.
	 */
	private int messageState = 0; //短信的状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_alterpaypwd);
		init();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		init();
	}
	
	private void init() {
		// A new dialog is made on each init, replacing any earlier one.
		proDialog = new ProgressDialog(this);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("找回支付密码");
		mimalayout = (LinearLayout) findViewById(R.id.mimalayout);
		// Both password layouts are hidden; only the confirm field and the SMS field are read.
		mimalayout.setVisibility(View.GONE);
		querenmimalayout = (LinearLayout) findViewById(R.id.querenmimalayout);
		querenmimalayout.setVisibility(View.GONE);
		updateconfim = (EditText) findViewById(R.id.updateconfim);
		duanxin = (EditText) findViewById(R.id.duanxin);
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		
		yanzhengmaAnniu = (Button) findViewById(R.id.yanzhengmaAnniu);
		updatepayButton = (Button) findViewById(R.id.updatepayButton);
		yanzhengmaAnniu.setOnClickListener(this);
		updatepayButton.setOnClickListener(this);
	}
	
	private void getCodeFromHttp() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			// The state is set when the request is issued, not when a reply arrives, so submission
			// is allowed even if sending the code fails.
			messageState = 1;
			VolleyParams params = new VolleyParams();
			params.put("j_mobileNumber", SharedpreferencesUitls.getUserNumberPhone(getApplicationContext()));
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			// The same codeString value is sent again with the reset request in chongzhiPaypwd.
			params.put("codeString","find_cash_password_by_mobile");
			// handleMsg only dismisses the dialog for this tag and parses nothing; no dialog is
			// shown for this request.
			getData(ConstantTag.TAG_GETAUTO, "https://www.lender.example/mobile/app_sendPhoneCode", "POST", params);
		} else {
			ToastUtil.showToast(this, "没有网络。。。");
		}
	}

	/**
	 * Throws whatever the encryption step throws; onClick catches it, and then no request is sent
	 * and no dialog is shown.
	 */
	private void chongzhiPaypwd() throws Exception {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			params.put("newCashPassword", PwdForAESUtil.getinfoToString(confimString));
			params.put("j_code", yanzhengString);
			params.put("codeString","find_cash_password_by_mobile");
			getData(ConstantTag.TAG_FORGETPAYPWD, "https://www.lender.example/mobile/app_forgetCashPwd", "POST", params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yanzhengmaAnniu:
			// Sending a code requires only a non-empty confirm password; the format check happens
			// on submit.
			confimString = updateconfim.getText().toString().trim();
			yanzhengString = duanxin.getText().toString().trim();
			if (TextUtils.isEmpty(confimString)) {
				ToastUtil.showToast(getApplicationContext(), "请确认新密码");
			}else {
				// The countdown helper gets the button and 60. The button is made unclickable so
				// that repeated taps do not resend the code.
				new CutDownTimer(yanzhengmaAnniu, 60);
				yanzhengmaAnniu.setClickable(false);
				getCodeFromHttp();
			}
			break;
		case R.id.updatepayButton:
			confimString = updateconfim.getText().toString().trim();
			yanzhengString = duanxin.getText().toString().trim();
			// Checks run in order: password present, Regular.isPwd format, code present, then
			// whether a code was requested. Only the first failing check is toasted.
			if(TextUtils.isEmpty(confimString)){
				ToastUtil.showToast(getApplicationContext(), "请确认新密码");

			}else if (!Regular.isPwd(confimString)) {
				ToastUtil.showToast(getApplicationContext(), "密码需是字母与数字的组合,且长度为6-16位");
			}else if (TextUtils.isEmpty(yanzhengString)) {
				ToastUtil.showToast(getApplicationContext(), "请输入手机验证码");
			}else {
				switch (messageState) {
				// Valid input still cannot be submitted before the code button has sent a request.
				case 0:
					ToastUtil.showToast(getApplicationContext(), "请发送手机验证码");
					break;
				case 1:
					try {
						chongzhiPaypwd();
					} catch (Exception e) {
						
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
			break;
		case R.id.backlayout:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	//点击登陆接受登陆状态  来获取用户信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 34 is treated as a successful login. onRestart is called directly to re-run init, and
		// then any showing dialog is closed.
		if(resultCode == 34){ //判断登陆成功
			onRestart();
			if (proDialog.isShowing() && proDialog != null) {
				proDialog.dismiss();
			}
		}
	}

	@Override
	public void handleMsg(Message msg) {
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		Bundle bundle = msg.getData();
		String json = bundle.getString("json");
		try {
			if (ConstantTag.TAG_FORGETPAYPWD == msg.what) {
				JSONObject jsonobject = new JSONObject(json);
				// result is read as an int, and return_msg is read before branching. If either key
				// is missing, JSONException skips every branch and only a log entry results.
				int errno = jsonobject.getInt("result");
				String returnMsg = jsonobject.getString("return_msg");
				// 1 toasts and closes the screen; -1 and -2 only toast. 0 toasts and opens
				// LoginActivity with request code 15 and the "chongzhipaypwd" extra.
				if (1 == errno) {
					ToastUtil.showToast(getApplicationContext(), returnMsg);
					finish();
				} else if (-1 == errno) {
					ToastUtil.showToast(getApplicationContext(), returnMsg);
				} else if (-2 == errno) {
					ToastUtil.showToast(getApplicationContext(), returnMsg);
				} else if (errno == 0) {
					ToastUtil.showToast(getApplicationContext(), returnMsg);
					Intent intent = new Intent(this,LoginActivity.class);
					intent.putExtra("chongzhipaypwd", true);
					startActivityForResult(intent, 15);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
