/*
 * Second step of registration: it takes the phone number, password and a source value from the
 * previous screen, asks the server to text a verification code, and then sends that code with the
 * encrypted password to register. The messageState field gates the register button: asking for a
 * code sets it to 1, and a failed code reply sets it back to 0. Network replies arrive in
 * handleMsg, told apart by the ConstantTag value passed to getData. A successful registration
 * opens LoginActivity and saves the phone number so the login screen can prefill it.
 */
package com.ralvano.page2login;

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

import com.alibaba.fastjson.JSON;
import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;
import com.ralvano.app.YdcyApplication;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.CutDownTimer;
import com.ralvano.util.PwdForAESUtil;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*   注册界面，
 *  获取验证码
 */
public class GetAutoActivity extends BaseActivity {
	private LinearLayout back;
	private Button huoqubutton;
	private Button registerButton;
	private EditText yanzhengma;
	private TextView title;
	private String auto;
	/** 用户信息 **/
	private String usertel;
	private String password;
	private String others;
	/**
	 * 0 means no code has been requested or the last request failed; 1 means a request was sent,
	 * and only then does the register button submit.
	 */
	private int messageState = 0;
	private ProgressDialog proDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_getauthcode);
		init();

		// The extras are read once here and reused by both requests; a missing extra leaves its
		// field null.
		Intent msgIntent = getIntent();
		// 用户信息
		usertel = msgIntent.getStringExtra("usertel");
		password = msgIntent.getStringExtra("password");
		others = msgIntent.getStringExtra("others");

		ToastUtil.showToast(getApplicationContext(), usertel);

		proDialog = new ProgressDialog(this);
		proDialog.setCancelable(false);
		proDialog.setMessage("正在加载，请稍等.....");
		YdcyApplication.getInstance().addActivity(this);
	}

	private void init() {
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("注册");
		yanzhengma = (EditText) findViewById(R.id.yanzhengmaEdit);

		huoqubutton = (Button) findViewById(R.id.huoqubutton);
		huoqubutton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.RegisterButton);
		registerButton.setOnClickListener(this);
	}

	private void getCodeFromHttp() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			// Set before the reply arrives, so the user can register while the code is on its way;
			// handleMsg resets it to 0 if the server reports failure.
			messageState = 1;

			VolleyParams params = new VolleyParams();
			params.put("j_mobileNumber", usertel);
			params.put("userId", "");
			params.put("codeString", "register_by_mobile_number");
			getData(ConstantTag.TAG_GETAUTO,
					"http://www.finance-service.example/mobile/app_sendPhoneCode",
					"POST", params);
		} else {
			ToastUtil.showToast(this, "没有网络,请联网");
		}
	}

	/*
	 * 请求数据
	 */
	private void getdata() throws Exception {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			auto = yanzhengma.getText().toString().trim();

			params.put("j_mobileNumber", usertel);
			params.put("j_code", auto);
			params.put("j_source", others);
			params.put("codeString", "register_by_mobile_number");

			// 密码加密
			String s = JSON.toJSONString(password);
			// The password is first serialized by fastjson as a quoted JSON string; an exception
			// from getinfoToString propagates to onClick, which prints it, and no request is
			// queued.
			params.put("j_password", PwdForAESUtil.getinfoToString(s));

			getData(ConstantTag.TAG_REGEISTER,
					"https://www.finance-service.example/mobile/app_Register",
					"POST", params);
			proDialog.setMessage("正在注册....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huoqubutton:
			// The timer gets the button and 60, and setClickable(false) blocks further taps while
			// it runs.
			new CutDownTimer(huoqubutton, 60);
			huoqubutton.setClickable(false);
			getCodeFromHttp();
			break;
		case R.id.backlayout:
			finish();
			break;
		case R.id.RegisterButton:
			auto = yanzhengma.getText().toString().trim();
			if (TextUtils.isEmpty(auto)) {
				ToastUtil.showToast(getApplicationContext(), "请输入验证码");
				break;
			} else {
				// An empty code is caught above; otherwise state 0 asks the user to request a code
				// first and state 1 submits.
				switch (messageState) {
				case 0:
					ToastUtil.showToast(getApplicationContext(), "请发送手机验证码");
					break;

				case 1: {
					try {
						getdata();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void handleMsg(Message msg) {
		// Any reply closes the dialog, though only the register path shows it.
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		String json = msg.getData().getString("json");
		if (ConstantTag.TAG_GETAUTO == msg.what) {
			try {
				JSONObject jsonobject = new JSONObject(json);
				int errno = jsonobject.getInt("result");
				String status = jsonobject.getString("return_msg");
				// result 1 means the code was sent; any other value clears messageState, which
				// blocks registering again, and shows return_msg.
				if (errno == 1) {
					messageState = 1;
				} else {
					messageState = 0;
					ToastUtil.showToast(getApplicationContext(), status);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		/** 注册结果 **/
		if (ConstantTag.TAG_REGEISTER == msg.what) {

			try {
				JSONObject jsonobject = new JSONObject(json);
				int code = jsonobject.getInt("result");

				String errmsg = jsonobject.getString("return_msg");
				// On result 1 the login screen opens and the number is saved for its prefill; a
				// malformed reply is ignored without a message.
				if (code == 1) {
					Intent intent = new Intent(GetAutoActivity.this,
							LoginActivity.class);
					ToastUtil.showToast(getApplicationContext(), "注册成功");
					startActivity(intent);// 注册完成跳转到登录页面登录
					SharedpreferencesUitls.saveUserNumberPhone(
							getApplicationContext(), usertel);

				} else {
					ToastUtil.showToast(getApplicationContext(), errmsg);
				}
			} catch (JSONException e) {
			}
		}
	}
}
