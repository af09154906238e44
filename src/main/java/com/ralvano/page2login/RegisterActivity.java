/*
 * Registers an account with a phone number, password, SMS code and an optional referral entry,
 * then logs in with the same credentials. When the phone field loses focus holding a valid number,
 * an existence check runs, and its reply decides whether the code button is clickable. The Next
 * button validates the input and sends the registration. Every request goes through getData with a
 * ConstantTag value, and handleMsg branches on msg.what against those same tags: a successful
 * registration starts the login, and a successful login saves the user and opens
 * ShimingrenzhengActivity. The fields tel, password and agreed carry state between these steps.
 */
package com.ralvano.page2login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.example.ydcy.R;
import com.umeng.analytics.MobclickAgent;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page5.myaccount.ShimingrenzhengActivity;
import com.ralvano.page6.more.RegistrationProtocolActivity;
import com.ralvano.util.CutDownTimer;
import com.ralvano.util.PwdForAESUtil;
import com.ralvano.util.Regular;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own buttons through setOnClickListener(this), and to focus changes on the four
 * input fields.
 */
public class RegisterActivity extends BaseActivity implements OnFocusChangeListener {

	private Button registerButton;
	private Button huoqubutton;
	private LinearLayout back;
	private LinearLayout xieyigouLayout;
	

	private ImageView showPwd;
	private ImageView agreeImage;
	private TextView protocol;

	/**
	 * Starts true, so the agreement box begins ticked. It gates the Next button and also whether
	 * the existence-check and code replies are acted on.
	 */
	private boolean agreed = true;
	/**
	 * Tracks what the eye icon last toggled to; init resets the field to masked without changing
	 * this flag.
	 */
	private boolean passwordHidden = true;
	private TextView title;
	private EditText telEdit;
	private EditText pwd;
	private EditText tuijianma;
	

	private ProgressDialog proDialog;
	private LinearLayout tellayout;
	private LinearLayout passwordlayout;
	private LinearLayout tuijianLayout;
	private RelativeLayout promptlayout;
	private TextView prompttext;
	private EditText yanzhengmaEdit;
	/**
	 * Written by the text watcher on every edit, by the phone field losing focus and by Next. Each
	 * request sends whichever value was written last.
	 */
	private String tel;
	private String password;
	private String othertel;

	/**
	 * The SMS code as typed, read only when the registration request is built.
	 */
	private String auto;

	/**
	 * Set to 1 when a code request goes out, then to 1 or 0 by the reply.
	 */
	private int messageState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		init();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MobclickAgent.onResume(this);
		// Rebinding on restart puts the activity back as the click listener for every view,
		// replacing the listeners that joinIn and showpassword install. It also makes the code
		// button unclickable again.
		init();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	private void init() {
		registerButton = (Button) findViewById(R.id.NextButton);
		registerButton.setOnClickListener(this);
		huoqubutton = (Button) findViewById(R.id.huoqubutton);
		huoqubutton.setOnClickListener(this);
		// Stays unclickable until an existence-check reply carries result 1.
		huoqubutton.setClickable(false);
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		xieyigouLayout = (LinearLayout) findViewById(R.id.xieyigouLayout);
		xieyigouLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("注册");

		prompttext = (TextView) findViewById(R.id.prompttext);
		protocol = (TextView) findViewById(R.id.protocol);
		protocol.setOnClickListener(this);

		telEdit = (EditText) findViewById(R.id.telEditText);
		telEdit.setOnFocusChangeListener(this);
		telEdit.addTextChangedListener(mTextWatcher);

		pwd = (EditText) findViewById(R.id.PaswordEditText);
		pwd.setOnFocusChangeListener(this);

		tuijianma = (EditText) findViewById(R.id.tuijianTel);
		tuijianma.setOnFocusChangeListener(this);

		yanzhengmaEdit = (EditText) findViewById(R.id.yanzhengmaEdit);
		yanzhengmaEdit.setOnFocusChangeListener(this);

		showPwd = (ImageView) findViewById(R.id.ShowPwd);
		showPwd.setOnClickListener(this);
		agreeImage = (ImageView) findViewById(R.id.xieyigou);
		agreeImage.setOnClickListener(this);
		// on a restart the box shows what the user left it at
		agreeImage.setImageResource(agreed ? R.drawable.gou_pressed : R.drawable.gou_normal);
		// The password is masked whenever the views are bound, whatever passwordHidden holds.
		pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

		tellayout = (LinearLayout) findViewById(R.id.tellayout);
		passwordlayout = (LinearLayout) findViewById(R.id.passwordlayout);
		tuijianLayout = (LinearLayout) findViewById(R.id.tuijianLayout);
		promptlayout = (RelativeLayout) findViewById(R.id.promptlayout);

		if (proDialog == null) {// a restart keeps the dialog that may be showing
			proDialog = new ProgressDialog(this);
		}
		proDialog.setCancelable(false);
		proDialog.setMessage("正在加载，请稍等.....");
	}

	/**
	 * Replaces the image's click listener with one that flips agreed and swaps the tick drawable.
	 * The toggle therefore takes effect from the next tap on the image, not the tap that called
	 * this.
	 */
	private void joinIn() {

		agreeImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				agreed = !agreed;
				agreeImage.setImageResource(agreed ? R.drawable.gou_pressed
						: R.drawable.gou_normal);
			}
		});
	}

	/**
	 * Like joinIn, installs a listener rather than toggling directly, so the mask switches from
	 * the next tap on the eye icon.
	 */
	private void showpassword() {
		showPwd.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				passwordHidden = !passwordHidden;
				if (!passwordHidden) {
					pwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					pwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
				pwd.postInvalidate();
				CharSequence charsequence = pwd.getText();
				if (charsequence instanceof Spannable) {
					// Puts the caret after the last character once the transformation has been
					// swapped.
					Selection.setSelection((Spannable) charsequence, charsequence.length());
				}
			}
		});

	}

	/**
	 * Sends tel to the existence check. Its reply arrives in handleMsg under TAG_ISREGISTER.
	 */
	private void gettelexsit() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			params.put("phoneNum", tel);
			getData(ConstantTag.TAG_ISREGISTER,
					"http://www.sample-host.example/mobile/app_checkUserName", "POST", params);
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	private void getCodeFromHttp() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			// Set before the reply arrives; the reply overwrites it.
			messageState = 1;
			VolleyParams params = new VolleyParams();
			params.put("j_mobileNumber", tel);
			params.put("userId", "");
			params.put("codeString", "register_by_mobile_number");
			getData(ConstantTag.TAG_GETAUTO,
					"http://www.sample-host.example/mobile/app_sendPhoneCode", "POST", params);
		} else {
			ToastUtil.showToast(this, "没有网络,请联网");
		}
	}

	/**
	 * Gathers tel, the typed code and the referral entry, then encrypts the password after
	 * JSON-encoding it. A password abc123 is therefore encrypted as "abc123", quotes included.
	 */
	private void requestRegister() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			auto = yanzhengmaEdit.getText().toString().trim();
			params.put("j_mobileNumber", tel);
			params.put("j_code", auto);
			params.put("j_source", othertel);
			params.put("codeString", "register_by_mobile_number");
			String pwdcipher = "";
			String s = JSON.toJSONString(password);
			try {
				// If encryption throws, the request is still sent, without a j_password entry.
				pwdcipher = PwdForAESUtil.getinfoToString(s);
				params.put("j_password", pwdcipher);
			} catch (Exception e) {
				e.printStackTrace();
			}

			getData(ConstantTag.TAG_REGEISTER,
					"https://www.sample-host.example/mobile/app_Register", "POST", params);
			// The dialog is shown after the request is queued; handleMsg dismisses it when any
			// reply arrives.
			proDialog.setMessage("正在注册....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	/**
	 * Logs in by encrypting a JSON object of j_username and j_password and sending it as the
	 * single parameter dataAES. Unlike registration, the password is not sent as a separate
	 * parameter.
	 */
	private void getdata() {
		if (NetWorkUtil.isNetworkConnected(this)) {

			Map<String, String> param = new HashMap<String, String>();
			param.put("j_username", tel);
			param.put("j_password", password);
			String jsondata = JSON.toJSONString(param);
			String jiamiString = "";
			try {
				jiamiString = PwdForAESUtil.getinfoToString(jsondata);
				VolleyParams params = new VolleyParams();
				params.put("dataAES", jiamiString);
				getData(ConstantTag.TAG_LOGIN, "https://www.sample-host.example/mobile/app_login",
						"POST", params);
			} catch (Exception e) {
				e.printStackTrace();
			}

			proDialog.setMessage("正在登录....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ShowPwd:
			showpassword();
			break;
		case R.id.huoqubutton:
			// Hands the button and 60 to CutDownTimer, then blocks further taps before the request
			// goes out.
			new CutDownTimer(huoqubutton, 60);
			huoqubutton.setClickable(false);
			getCodeFromHttp();
			break;
		case R.id.xieyigouLayout:
		// A tap on either the row or the box goes to joinIn.
		case R.id.xieyigou:
			joinIn();
			break;
		case R.id.protocol:
			Intent intent = new Intent(this, RegistrationProtocolActivity.class);
			startActivity(intent);
			break;
		case R.id.NextButton:
			// Values are trimmed, so a phone number entered as " 13800000000 " is validated and
			// sent without the spaces.
			tel = telEdit.getText().toString().trim();
			password = pwd.getText().toString().trim();
			othertel = tuijianma.getText().toString().trim();

			// Checks run in order, and only the first failure is shown as a toast.
			if (tel.equals("")) {
				ToastUtil.showToast(getApplicationContext(), "请输入手机号");
			} else if (!Regular.isMobileNO(tel)) {
				ToastUtil.showToast(getApplicationContext(), "手机号不正确");
			} else if (TextUtils.isEmpty(password)) {
				ToastUtil.showToast(getApplicationContext(), "请输入密码");
			} else if (!Regular.isPwd(password)) {
				ToastUtil.showToast(getApplicationContext(),
						"密码需是字母与数字的组合,且长度为6-16位");
			} else if (!agreed) {
				ToastUtil.showToast(getApplicationContext(), "请您先确认协议再进行注册");
			} else if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(password)
					|| TextUtils.isEmpty(othertel)) {
				requestRegister();
			}
			break;
		case R.id.backlayout:
			finish();
			break;
		}

	}

	/**
	 * Dismisses the dialog for every reply, then acts on the one matching msg.what. Registration
	 * and login replies are handled whether or not the box is ticked.
	 */
	@Override
	public void handleMsg(Message msg) {
		JSONObject response;
		int errno;
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		Bundle data = msg.getData();
		String json = data.getString("json");
		// With the box unticked, existence-check and code replies only produce this toast, and the
		// code button keeps its current state.
		if (agreed) {
			// 是否存在
			if (ConstantTag.TAG_ISREGISTER == msg.what) {
				try {
					response = new JSONObject(json);
					int result = response.getInt("result");
					String errmsg = response.getString("return_msg");
					// Result 1 enables the code button with the button1 background. Any other
					// result shows the server's return_msg and disables the button with button3.
					if (result == 1) {
						huoqubutton
								.setBackgroundDrawable(getBaseContext()
										.getResources()
										.getDrawable(R.drawable.button1));
						huoqubutton.setClickable(true);
					} else {
						ToastUtil.showToast(getApplicationContext(), errmsg);
						huoqubutton
								.setBackgroundDrawable(getBaseContext()
										.getResources()
										.getDrawable(R.drawable.button3));
						huoqubutton.setClickable(false);
					}
				} catch (JSONException e) {
					ToastUtil.showToast(getApplicationContext(), "注册失败");
				}

			}
			// 获取验证码
			if (ConstantTag.TAG_GETAUTO == msg.what) {

				try {
					response = new JSONObject(json);
					errno = response.getInt("result");
					String return_msg = response.getString("return_msg");
					if (errno == 1) {
						messageState = 1;

					} else {
						messageState = 0;
						ToastUtil.showToast(getApplicationContext(), return_msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		} else {
			ToastUtil.showToast(getApplicationContext(), "请您先确认协议再进行注册");
		}

		// A successful registration chains straight into getdata, using the tel and password
		// captured when Next was pressed.
		if (ConstantTag.TAG_REGEISTER == msg.what) {
			try {
				response = new JSONObject(json);
				int result = response.getInt("result");
				String errmsg = response.getString("return_msg");
				if (result == 1) {
					getdata();
				} else {
					ToastUtil.showToast(getApplicationContext(), errmsg);
				}

			} catch (JSONException e) {

			}
		}
		// ------------登录---------------
		if (ConstantTag.TAG_LOGIN == msg.what) {

			// A reply missing id or info throws inside this block, so nothing is saved and the
			// screen stays open.
			try {
				response = new JSONObject(json);
				int result = response.getInt("result");
				response.getString("return_msg");
				if (result == 1) {
					// Uses the registered phone number as the push alias.
					JPushInterface.setAlias(getApplicationContext(), tel, null);
					// 保存 id和info
					String userid = response.getString("id");
					String info = response.getString("info");
					SharedpreferencesUitls
							.saveUserId(getApplicationContext(),
									userid);
					SharedpreferencesUitls.saveInfo(
							getApplicationContext(), info);
					// 跳转

					Intent intent = new Intent(RegisterActivity.this,
							ShimingrenzhengActivity.class);
					// The extra where=true is passed to the next screen.
					intent.putExtra("where", true);
					startActivity(intent);
					finish();
					// finish only schedules the close, so this line still runs and stores the
					// phone number.
					SharedpreferencesUitls.saveUserNumberPhone(
							getApplicationContext(), tel);
				}
			} catch (JSONException e) {

			}
		}
	}

	/**
	 * Mirrors the trimmed phone text into the prompt bar and hides the bar when the field is
	 * empty. It also overwrites tel on every keystroke.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			tel = telEdit.getText().toString().trim();
			if (tel.length() != 0) {
				promptlayout.setVisibility(View.VISIBLE);
				prompttext.setText(tel);
			} else {
				promptlayout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Draws a red border on the focused field and white borders on the other three. Only the phone
	 * field does any work when it loses focus.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.telEditText:
			if (hasFocus) {
				tellayout.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.red_biankuang));
				passwordlayout.setBackgroundDrawable(getBaseContext()
						.getResources().getDrawable(R.drawable.white_biankuang));
				tuijianLayout.setBackgroundDrawable(getBaseContext()
						.getResources().getDrawable(R.drawable.white_biankuang));
				yanzhengmaEdit
						.setBackgroundDrawable(getBaseContext().getResources()
								.getDrawable(R.drawable.white_biankuang));
			} else {
				// Leaving the phone field re-reads and validates it. Only a number that passes
				// Regular.isMobileNO hides the prompt and starts the existence check.
				tel = telEdit.getText().toString().trim();
				if (tel.equals("") || tel.length() == 0) {
					ToastUtil.showToast(getApplicationContext(), "请输入手机号");
				} else {
					if (!Regular.isMobileNO(tel)) {
						ToastUtil
								.showToast(getApplicationContext(), "手机号不正确");
					} else {
						promptlayout.setVisibility(View.GONE);
						gettelexsit();
					}
				}
			}
			break;
		case R.id.yanzhengmaEdit:
			// The code field's own background is the border here, while the other fields colour
			// their enclosing layouts.
			if (hasFocus) {
				tellayout.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.white_biankuang));
				passwordlayout.setBackgroundDrawable(getBaseContext()
						.getResources().getDrawable(R.drawable.white_biankuang));
				tuijianLayout.setBackgroundDrawable(getBaseContext()
						.getResources().getDrawable(R.drawable.white_biankuang));
				yanzhengmaEdit
						.setBackgroundDrawable(getBaseContext().getResources()
								.getDrawable(R.drawable.red_biankuang));
			}
			break;
		case R.id.PaswordEditText:
			// Same pattern, with the password row highlighted.
			if (hasFocus) {
				tellayout.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.white_biankuang));
				passwordlayout.setBackgroundDrawable(getBaseContext()
						.getResources().getDrawable(R.drawable.red_biankuang));
				tuijianLayout.setBackgroundDrawable(getBaseContext()
						.getResources().getDrawable(R.drawable.white_biankuang));
				yanzhengmaEdit
						.setBackgroundDrawable(getBaseContext().getResources()
								.getDrawable(R.drawable.white_biankuang));
			}
			break;
		case R.id.tuijianTel:
			// Same pattern, with the referral row highlighted.
			if (hasFocus) {
				tellayout.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.white_biankuang));
				passwordlayout.setBackgroundDrawable(getBaseContext()
						.getResources().getDrawable(R.drawable.white_biankuang));
				tuijianLayout.setBackgroundDrawable(getBaseContext()
						.getResources().getDrawable(R.drawable.red_biankuang));
				yanzhengmaEdit
						.setBackgroundDrawable(getBaseContext().getResources()
								.getDrawable(R.drawable.white_biankuang));
			}
			break;
		}
	}
}
