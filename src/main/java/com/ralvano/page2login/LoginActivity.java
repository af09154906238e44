/*
 * Login screen: it checks a phone number and password, sends them encrypted in one request, and on
 * success stores the returned user id and info and sets a push alias. The phone field is prefilled
 * from the number kept by SharedpreferencesUitls, which both this class and GetAutoActivity write
 * after a success. What follows depends on the caller: a boolean extra in the starting intent
 * selects a result code to hand back, and with none set MainActivity is started. The reply reaches
 * handleMsg through the TAG_LOGIN tag given to getData.
 */
package com.ralvano.page2login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.main.MainActivity;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.PwdForAESUtil;
import com.ralvano.util.Regular;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 登录界面
 */
public class LoginActivity extends BaseActivity {
	private ImageView register, clearuser, clearpwd;
	private Button login;
	private LinearLayout backlayout;
	private EditText telEdit;
	private EditText pwdEdit;
	private ImageView phoneImage, passwordImage, deleteImage;
	private TextView title;
	private TextView forgetpwdText;
	/**
	 * Both are filled from the trimmed fields on each login tap and again in getdata; handleMsg
	 * saves tel as the remembered number.
	 */
	private String tel;
	private String password;
	/** 加载条 **/
	private ProgressDialog proDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		init();
		// This runs after init, so the text watchers are already attached and phoneImage is
		// assigned by the time setText fires them.
		String phonenumber = SharedpreferencesUitls
				.getUserNumberPhone(getApplicationContext());
		telEdit.setText(phonenumber);
	}

	/*
	 * 初始化控件
	 */
	private void init() {
		proDialog = new ProgressDialog(this);
		proDialog.setCancelable(false);
		clearuser = (ImageView) findViewById(R.id.clearuser);
		clearuser.setOnClickListener(this);
		clearpwd = (ImageView) findViewById(R.id.clearpwd);
		clearpwd.setOnClickListener(this);
		telEdit = (EditText) findViewById(R.id.telEdit);

		telEdit.requestFocus();
		// Shows the clear icon while the field has text; when it empties, the icon is hidden and
		// the phone icon reset.
		telEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(s)) {
					clearuser.setVisibility(View.VISIBLE);
					// This replaces the activity-wide listener set on clearuser above, so after
					// the first keystroke a tap clears the field here instead of reaching onClick.
					clearuser.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							telEdit.setText("");
							clearuser.setVisibility(View.INVISIBLE);
						}
					});
				} else {
					clearuser.setVisibility(View.INVISIBLE);
					// phoneImage is assigned later in init; the watcher only runs on text changes,
					// and those come after init finishes.
					phoneImage.setImageResource(R.drawable.telimage_normal);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		pwdEdit = (EditText) findViewById(R.id.passwordEdit);
		pwdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (!TextUtils.isEmpty(s)) {
					clearpwd.setVisibility(View.VISIBLE);
					// As with the phone field, each non-empty change installs this listener in
					// place of the one set in init.
					clearpwd.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							pwdEdit.setText("");
							clearpwd.setVisibility(View.INVISIBLE);

						}
					});
				} else {
					clearpwd.setVisibility(View.INVISIBLE);
					passwordImage
							.setImageResource(R.drawable.password_normal);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		phoneImage = (ImageView) findViewById(R.id.phoneiamge);

		passwordImage = (ImageView) findViewById(R.id.passwordImage);
		deleteImage = (ImageView) findViewById(R.id.deleteImage);
		deleteImage.setVisibility(View.VISIBLE);
		deleteImage.setOnClickListener(this);
		backlayout = (LinearLayout) findViewById(R.id.backlayout);
		// The back area and title are hidden; the visible deleteImage is what closes the screen.
		backlayout.setVisibility(View.INVISIBLE);
		backlayout.setOnClickListener(this);
		login = (Button) findViewById(R.id.LoginButton);
		login.setOnClickListener(this);
		title = (TextView) findViewById(R.id.TitleText);
		title.setVisibility(View.INVISIBLE);
		register = (ImageView) findViewById(R.id.RegisterImage);
		register.setOnClickListener(this);
		forgetpwdText = (TextView) findViewById(R.id.forgetpasswordText);
		forgetpwdText.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/*
	 * 登录请求数据
	 */
	private void getdata() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			tel = telEdit.getText().toString().trim();
			password = pwdEdit.getText().toString().trim();
			// Both credentials go into one map, serialized to a JSON object with keys j_username
			// and j_password, and that text is encrypted into the single dataAES parameter.
			Map<String, String> account = new HashMap<String, String>();
			account.put("j_username", tel);
			account.put("j_password", password);
			String s = JSON.toJSONString(account);
			try {
				VolleyParams params = new VolleyParams();
				params.put("dataAES", PwdForAESUtil.getinfoToString(s));
				getData(ConstantTag.TAG_LOGIN,
						"https://www.finance-service.example/mobile/app_login",
						"POST", params);
			} catch (Exception e) {
				// An encryption failure only prints the trace; no request is queued for it.
				e.printStackTrace();
			}

			proDialog.setMessage("正在登录....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpasswordText:
			startActivity(new Intent(this, ForgetpwdActivity.class));
			break;
		case R.id.LoginButton:
			tel = telEdit.getText().toString().trim();
			password = pwdEdit.getText().toString().trim();
			// Checks run in order: empty number, number rejected by Regular.isMobileNO, empty
			// password; the first failure shows its toast and nothing is sent.
			if (tel.equals("")) {
				ToastUtil.showToast(getApplicationContext(), "请输入手机号");
				break;
			} else if (!Regular.isMobileNO(tel)) {
				ToastUtil.showToast(getApplicationContext(), "手机号不正确");
				break;
			} else if (password.equals("")) {
				ToastUtil.showToast(getApplicationContext(), "请输入密码");
				break;
			} else {
				try {
					getdata();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		case R.id.RegisterImage:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.backImage:
			finish();
			break;
		case R.id.deleteImage:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 极光 注册别名
	 */
	public void setAlias() {
		// Uses the field's current untrimmed text as the alias, not the trimmed tel.
		JPushInterface.setAlias(getApplicationContext(), telEdit.getText()
				.toString(), null);
	}

	@Override
	public void handleMsg(Message msg) {
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		String json = msg.getData().getString("json");
		if (ConstantTag.TAG_LOGIN == msg.what) {
			try {
				JSONObject jsonobject = new JSONObject(json);

				// result 1 is success; any other value shows return_msg and keeps the screen open.
				int errno = jsonobject.getInt("result");
				String errmsg = jsonobject.getString("return_msg");

				if (errno == 1) {
					// The alias is set before id and info are read, so a reply lacking either
					// still sets the alias and then falls into the catch, showing the failure
					// toast.
					setAlias();
					String userid = jsonobject.getString("id");
					String info = jsonobject.getString("info");

					SharedpreferencesUitls.saveUserId(getApplicationContext(),
							userid);
					SharedpreferencesUitls.saveInfo(getApplicationContext(),
							info);
					// The extras are tested top to bottom and the first true one decides the
					// result code, always sent with an empty intent; for example a caller passing
					// jifenislogin=true gets code 12, even if a later key is also true.
					if (getIntent()
							.getBooleanExtra("MycolleyisLogin", false) == true) {

						Intent intent = new Intent();
						setResult(8, intent);

					} else if (getIntent().getBooleanExtra("zhuyelogin", false) == true) {
						Intent intent = new Intent();
						setResult(2, intent);

					} else if (getIntent()
							.getBooleanExtra("jifenislogin", false) == true) {

						Intent intent = new Intent();
						setResult(12, intent);
					} else if (getIntent().getBooleanExtra("goodlistisLogin",
							false) == true) {

						Intent intent = new Intent();
						setResult(16, intent);
					} else if (getIntent()
							.getBooleanExtra("adviceisLogin", false) == true) {

						Intent intent = new Intent();
						setResult(20, intent);
					} else if (getIntent()
							.getBooleanExtra("xiaoxiuisLogin", false) == true) {

						Intent intent = new Intent();
						setResult(66, intent);
					}

					else if (getIntent()
							.getBooleanExtra("shimingisLogin", false) == true) {
						Intent intent = new Intent();
						setResult(21, intent);
					}

					else if (getIntent().getBooleanExtra("setpaypwdisLogin",
							false) == true) {
						Intent intent = new Intent();
						setResult(22, intent);
					}

					else if (getIntent()
							.getBooleanExtra("touziisLogin", false) == true) {
						Intent intent = new Intent();
						setResult(23, intent);
					}

					else if (getIntent()
							.getBooleanExtra("ZhanghuisLogin", false) == true) {
						Intent intent = new Intent();
						setResult(24, intent);
					} else if (getIntent().getBooleanExtra(
							"shimingrenzhengisLogin", false) == true) {
						Intent intent = new Intent();
						setResult(25, intent);
					} else if (getIntent()
							.getBooleanExtra("tixianisLogin", false) == true) {
						Intent intent = new Intent();
						setResult(26, intent);
					} else if (getIntent().getBooleanExtra(
							"goodlisedetailisLogin", false) == true) {
						Intent intent = new Intent();
						setResult(55, intent);
					} else if (getIntent()
							.getBooleanExtra("backcardisLogin", false) == true) {
						Intent intent = new Intent();
						setResult(27, intent);
					} else if (getIntent().getBooleanExtra("ChongzhiisLogin",
							false) == true) {
						Intent intent = new Intent();
						setResult(28, intent);
					} else if (getIntent()
							.getBooleanExtra("tixianisLogin", false) == true) {
						Intent intent = new Intent();
						setResult(29, intent);
					} else if (getIntent().getBooleanExtra(
							"bankcardGuanlisLogin", false) == true) {
						Intent intent = new Intent();
						setResult(30, intent);
					} else if (getIntent()
							.getBooleanExtra("paypwdisLogin", false) == true) {
						Intent intent = new Intent();
						setResult(31, intent);
					} else if (getIntent()
							.getBooleanExtra("jiaoyiisLogin", false) == true) {
						Intent intent = new Intent();
						setResult(32, intent);
					}

					else if (getIntent()
							.getBooleanExtra("setpwdisLogin", false) == true) {
						Intent intent = new Intent();
						setResult(33, intent);
					}

					else if (getIntent().getBooleanExtra("chongzhipaypwd",
							false) == true) {
						Intent intent = new Intent();
						setResult(34, intent);
					} else {
						Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);

						startActivity(intent);
					}

					// Saved on every successful path, so the next onCreate prefills the field.
					SharedpreferencesUitls.saveUserNumberPhone(
							getApplicationContext(), tel);

					ToastUtil.showToast(getApplicationContext(), errmsg);
					// Finishing here delivers any result code set above to the caller.
					finish();
				} else {
					ToastUtil.showToast(getApplicationContext(), errmsg);

				}

			} catch (JSONException e) {
				// Malformed JSON or a missing result, return_msg, id or info key ends here with a
				// generic failure toast.
				ToastUtil.showToast(getApplicationContext(), "登录失败");

			}

		}
	}
}
