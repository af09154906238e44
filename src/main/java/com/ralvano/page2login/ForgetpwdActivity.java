/*
 * Password-reset screen. The user first asks for an SMS code for a phone number, then submits the
 * phone, the code, the last four ID characters and a new password. messageState links the two
 * steps: requesting a code sets it to 1, a failed code reply sets it back to 0, and a reset is
 * submitted only while it is 1. Both requests go out through getData, and their replies come back
 * to handleMsg by tag. After a successful reset the phone and password are saved locally and the
 * screen closes.
 */
package com.ralvano.page2login;

import android.app.ProgressDialog;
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
import com.ralvano.util.CutDownTimer;
import com.ralvano.util.PwdForAESUtil;
import com.ralvano.util.Regular;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*忘记密码
 * 
 */
public class ForgetpwdActivity extends BaseActivity {
	
	private LinearLayout back;//返回键
	private TextView title;//标题
	private EditText telEdit, yanzhengmaEdit, shenfenzhengEdit, newpwdEdit;//修改密码提交的参数
	private Button getAuto,queding;//验证码，确定
	private String tel,yanzhengma,shenfen,newpwd;
	/**
	 * Set to 1 as soon as the code request is sent, before any reply arrives.
	 */
	private int messageState = 0;// 0：未发短信 1：已发短信
	private ProgressDialog proDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		proDialog = new ProgressDialog(this);
		// Cannot be cancelled, so it stays up until handleMsg dismisses it when a reply arrives.
		proDialog.setCancelable(false);
		back =(LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("忘记密码");
		

		telEdit = (EditText) findViewById(R.id.telEditText);
		yanzhengmaEdit = (EditText) findViewById(R.id.yanzhengmaEdit);
		shenfenzhengEdit = (EditText) findViewById(R.id.shenfenEdit);
		newpwdEdit = (EditText) findViewById(R.id.newPasswordEdit);
		
		getAuto = (Button) findViewById(R.id.huoquyanzhengmabutton);
		getAuto.setOnClickListener(this);
		queding = (Button) findViewById(R.id.okpasswordButton);
		queding.setOnClickListener(this);
	}
	
	/*
	 * 提交修改密码的参数
	 */
	private void getdata() throws Exception{
		if (NetWorkUtil.isNetworkConnected(ForgetpwdActivity.this)) {
			VolleyParams params = new VolleyParams();
			// Reads the fields again itself, so the submitted values match what is on screen at
			// this moment.
			tel = telEdit.getText().toString().trim();
			yanzhengma = yanzhengmaEdit.getText().toString().trim();
			shenfen = shenfenzhengEdit.getText().toString().trim();
			newpwd = newpwdEdit.getText().toString().trim();
			
			params.put("j_mobileNumber", tel);
			params.put("j_code", yanzhengma);
			params.put("fourNumber", shenfen);
			// Only the new password is encrypted with PwdForAESUtil; the other fields are sent as
			// typed.
			params.put("newPassword", PwdForAESUtil.getinfoToString(newpwd));
			// Same codeString as the one in the code request.
			params.put("codeString", "find_login_password_by_mobile");
			
			getData(ConstantTag.TAG_FORGETPWD, "https://www.wealth-portal.example/mobile/app_forgetPwd",
					"POST", params);
			// The dialog is shown after the request has been queued, and the reply dismisses it in
			// handleMsg.
			proDialog.setMessage("正在重置密码....");
			proDialog.show();
		}else{
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}
	
	/**
	 * 获得验证码
	 */
	private void getCodeFromHttp() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			// Marked as sent before the server answers; handleMsg sets it back to 0 if the reply's
			// result is not 1.
			messageState = 1;
			VolleyParams params = new VolleyParams();
			// tel was trimmed and checked by onClick just before this call.
			params.put("j_mobileNumber", tel);
			params.put("userId", "");
			params.put("codeString", "find_login_password_by_mobile");

			getData(ConstantTag.TAG_GETAUTO, "http://www.wealth-portal.example/mobile/app_sendPhoneCode",
					"POST", params);
		} else {
			getAuto.setClickable(false);
			ToastUtil.showToast(ForgetpwdActivity.this, "没有网络。。。");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huoquyanzhengmabutton://获得验证码
			tel = telEdit.getText().toString().trim();
				if (TextUtils.isEmpty(tel)) {
					ToastUtil.showToast(getApplicationContext(), "请输入手机号");
				} else if (Regular.isMobileNO(tel)) {
					// Only a number that passes Regular.isMobileNO reaches the timer, the button
					// lock and the request; empty or invalid input only shows a toast.
					new CutDownTimer(getAuto, 60);
					getAuto.setClickable(false);
					getCodeFromHttp();
				} else {
					ToastUtil.showToast(getApplicationContext(),"请输入正确的手机号");
						return;
				}
			
			break;
		case R.id.okpasswordButton://确定修改密码
			tel = telEdit.getText().toString().trim();
			yanzhengma = yanzhengmaEdit.getText().toString().trim();
			shenfen = shenfenzhengEdit.getText().toString().trim();
			newpwd = newpwdEdit.getText().toString().trim();
			
			// The checks run in order, phone, code, ID part and then password, and stop at the
			// first one that fails.
			if (TextUtils.isEmpty(tel)) {
				ToastUtil
						.showToast(getApplicationContext(), "请输入手机号");
				return;
			} else if (!Regular.isMobileNO(tel)) {
				ToastUtil.showToast(getApplicationContext(),
						"请输入正确的手机号");
				return;
			}
			if (TextUtils.isEmpty(yanzhengma)) {
				ToastUtil.showToast(getApplicationContext(),
						"请输入验证码");
				return;
			}
			
			// The ID part must be exactly four characters: "123X" passes, but "12345" and "123" do
			// not.
			if (TextUtils.isEmpty(shenfen)) {
				ToastUtil.showToast(getApplicationContext(),
						"请输入身份证号码");
				return;
			}else if(shenfen.length()!=4){
				ToastUtil.showToast(getApplicationContext(),
						"输入身份证后四位");
				return;
			}
			
			if (TextUtils.isEmpty(newpwd)) {
				ToastUtil.showToast(getApplicationContext(),
						"请输入新密码");
				return;
			}else if (!Regular.isPwd(newpwd)) {
				ToastUtil
						.showToast(getApplicationContext(), "密码需是字母与数字的组合,且长度为6-16位");
				return;
			}
			
			if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(yanzhengma)|| TextUtils.isEmpty(shenfen)||
					shenfen.length()!=4 || TextUtils.isEmpty(newpwd)) {
				
			} else {
				// With every field valid, a reset is sent only if a code was requested; in state 0
				// the user is asked to request one first.
				switch (messageState) {//是否获取验证码
				case 0:
					ToastUtil.showToast(getApplicationContext(), "请发送手机验证码");
					break;

				case 1:
					try {
						getdata();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
			
			break;	
		case R.id.backlayout:
			finish();
			break;
		}
	}	
	
	/*
	 * 接口回调的处理
	 */
	@Override
	public void handleMsg(Message msg) {
		// Every reply comes through here, so the dialog is dismissed for either tag whenever it is
		// showing.
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}

		String json = msg.getData().getString("json");// 字符串
		//请求验证码
		if (ConstantTag.TAG_GETAUTO == msg.what) {
			try {
				JSONObject jsonobject = new JSONObject(json);
				int errno = jsonobject.getInt("result");
				String status = jsonobject.getString("return_msg");
				// A result of 1 means the code was sent. Any other value sets messageState back to
				// 0, which blocks a reset until a new code is requested, and shows return_msg.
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
		
		// For the reset reply, a result other than 3 only shows return_msg and leaves the screen
		// open; a reply that does not parse is dropped without notice.
		if (ConstantTag.TAG_FORGETPWD == msg.what) {
			try {
				JSONObject jsonobject = new JSONObject(json);
				int code = jsonobject.getInt("result");
				String errmsg = jsonobject.getString("return_msg");
				if (code==3) {// 成功
					// finish only marks the activity to close, so the saves and toast below still
					// run during this call.
					finish();
					SharedpreferencesUitls.saveUserNumberPhone(
							getApplicationContext(), tel);
					// Saves the password as typed, not the encrypted form that was sent to the
					// server.
					SharedpreferencesUitls.saveUserPassWord(getApplicationContext(),
							newpwd);

					ToastUtil.showToast(getApplicationContext(), errmsg);
				}else
					ToastUtil.showToast(getApplicationContext(), errmsg);

			} catch (JSONException e) {

			}
		}
	}
}
