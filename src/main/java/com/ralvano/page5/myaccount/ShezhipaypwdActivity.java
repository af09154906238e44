/*
 * Lets the user set a payment password. The two entries are trimmed and checked for being
 * non-empty, equal and accepted by Regular.isPwd. Both are then passed through
 * PwdForAESUtil.getinfoToString and posted with the stored user id under the TAG_SETPAYPWD tag.
 * handleMsg acts only on messages carrying that tag and reads result and return_msg from their
 * json string. On result 1 it sets a result code or opens TouziActivity, according to boolean
 * extras of the launching intent, then closes the screen; other result values only show the server
 * message.
 */
package com.ralvano.page5.myaccount;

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
import com.ralvano.page4.goodlist.TouziActivity;
import com.ralvano.util.PwdForAESUtil;
import com.ralvano.util.Regular;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShezhipaypwdActivity extends BaseActivity {
	private TextView title;
	private LinearLayout back;
	private ProgressDialog proDialog;
	private EditText update_onepwd;
	private EditText update_twopwd;
	private Button updatepayButton;
	/**
	 * Trimmed entries from the last tap on the confirm button; setPayPwd reads these fields, so
	 * they must be assigned before it is called.
	 */
	private String payone,paytwo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_setpaypwd);
		init();
		
	}
	
	private void init() {
		// Not cancelable, so the user cannot dismiss it while a request is pending; handleMsg
		// dismisses it.
		proDialog = new ProgressDialog(this);
		proDialog.setCancelable(false);
		//返回按钮
		back  =(LinearLayout)findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.TitleText);
		title.setText("设置支付密码");
		//密码
		update_onepwd = (EditText)findViewById(R.id.updatepayEdit);
		//确认密码
		update_twopwd = (EditText)findViewById(R.id.updateconfim);
		//确认按钮
		updatepayButton = (Button)findViewById(R.id.updatepaypwdButton);
		updatepayButton.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.backlayout:
			ShezhipaypwdActivity.this.finish();
			break;
         //设置更改支付密码网络请求
		case R.id.updatepaypwdButton:
			// The checks run in order: first entry empty, second entry empty, mismatch, then
			// pattern. Each failing check shows a toast and breaks, so only the first failure is
			// reported; for example "abc123" against "abc124" gives the mismatch toast and sends
			// no request.
			payone = update_onepwd.getText().toString().trim();
			paytwo = update_twopwd.getText().toString().trim();
			if(TextUtils.isEmpty(payone)){
				ToastUtil.showToast(getApplicationContext(), "请输入密码");
				break;
			}if (TextUtils.isEmpty(paytwo)) {
				ToastUtil.showToast(getApplicationContext(), "请再次输入密码");
				break;
				
			}if(!payone.equals(paytwo)){
				ToastUtil.showToast(getApplicationContext(), "两次输入的密码不一致");
				break;
				
			}
			
			//密码的正则判断
			if(!Regular.isPwd(payone)){
				ToastUtil.showToast(getApplicationContext(), "密码需是字母与数字的组合,且长度为6-16位");
				break;
				
			}
			else if(!TextUtils.isEmpty(payone) && !TextUtils.isEmpty(paytwo)){
				try {
					setPayPwd();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		}
		
	}
	/**
	 * With no network only a toast is shown. Otherwise each password is encrypted separately and
	 * sent as cashPassword and confirmPwd, and the dialog is shown after getData has been called.
	 */
	private void setPayPwd() throws Exception {
		if (NetWorkUtil.isNetworkConnected(this)) {
			
			VolleyParams params = new VolleyParams();
			//获取从登陆接口返回的userid
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			//获取输入的密码
			params.put("cashPassword",PwdForAESUtil.getinfoToString(payone));
			//确认输入的密码
			params.put("confirmPwd",PwdForAESUtil.getinfoToString(paytwo) );
			getData(ConstantTag.TAG_SETPAYPWD, "https://www.p2p-app.example/mobile/app_setPayPwdByPhone", "POST", params);
			proDialog.setMessage("正在认证....");
			proDialog.show();
			
		}else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}
	@Override
	public void handleMsg(Message msg) {
		// The dialog is dismissed for every incoming message, before the tag is checked.
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		String json = msg.getData().getString("json");
		
		try {
			if (ConstantTag.TAG_SETPAYPWD == msg.what) {
				JSONObject jsonobject = new JSONObject(json);
				//后台返回的结果值
				int err = jsonobject.getInt("result");
				//后台返回的信息值
				String returnxinxi = jsonobject.getString("return_msg");
				//结果值为1的
				
				if (1 == err) {
					ToastUtil.showToast(getApplicationContext(), returnxinxi);
					// These extras are tested independently; if both shezhipaypwd and Gosetpaypwd
					// are true, the later setResult(34) replaces 25, because the last setResult
					// call wins.
					if(getIntent().getBooleanExtra("shezhipaypwd", false))
					{
						Intent intent = new Intent();
						setResult(25, intent);
					}
					if (getIntent().getBooleanExtra("Gosetpaypwd", false)) {
						Intent intent  = new Intent();
						setResult(34, intent);
					}
					if(getIntent().getBooleanExtra("chongzhipwd", false))
					{
					
						// finish() only marks the activity as finishing; execution continues, so
						// paypwdisset can still start TouziActivity below.
						finish();
					}
					//如果是从投资新手，新手详细页面投资按钮进入而来，则
					if (getIntent().getBooleanExtra("paypwdisset", false)) {
						
						// title, touzijine and loanId are forwarded unchanged from the launching
						// intent.
						Intent intent = new Intent(this,TouziActivity.class);
						//传递loanid和money过去
						intent.putExtra("title", getIntent().getStringExtra("title"));
						intent.putExtra("touzijine", getIntent().getStringExtra("touzijine"));
						intent.putExtra("loanId", getIntent().getStringExtra("loanId"));
						startActivity(intent);
						
					}else if (getIntent().getBooleanExtra("tixianshezhi", false)) {
						finish();
						
					}
					// Reached for every result of 1, so the screen closes whatever extras were
					// set.
					finish();
					
					
				}else if(-1 == err) {
					
					// Results -1, -2, 2 and 0 each only show the server message; any other value
					// shows nothing.
					ToastUtil.showToast(getApplicationContext(), returnxinxi);

				}else if (-2 == err) {
					ToastUtil.showToast(getApplicationContext(), returnxinxi);

				}else if (2 == err) {
					ToastUtil.showToast(getApplicationContext(), returnxinxi);
				}else if(0 == err) {
					ToastUtil.showToast(getApplicationContext(), returnxinxi);
				}
			}	

		} catch (JSONException e) {
			// Reached when the json cannot be parsed or lacks result or return_msg.
			ToastUtil.showToast(getApplicationContext(), "设置支付密码失败");
		}
	}
	
}
