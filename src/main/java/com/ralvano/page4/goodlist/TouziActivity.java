/*
 * Confirms an investment in a loan. It shows the project title and amount passed in the launching
 * Intent, takes a payment password and posts it with the loan id, amount and stored user id.
 * handleMsg branches on the integer result to toast the server message. Depending on the code, it
 * also opens login, clears the password field, shows a recharge dialog or closes the screen. The
 * progress dialog is shown when the request is sent and dismissed on reply, or when a returning
 * activity reports result code 23.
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
import com.ralvano.listen.PickDialogListener;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.util.SelectTwoDialog;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TouziActivity extends BaseActivity {
	private LinearLayout back;
	private TextView title;
	//项目名
	private TextView touzixiangmuText;
	//花费的投资金额
	private TextView spendmoneyText;
	//支付密码
	private EditText payEdit;
	//遗忘密码
	private TextView wangjiPaypwd;
	//支付按钮
	private Button payButton;
	/**
	 * 自定义的加载对话框
	 * */
	private ProgressDialog proDialog;
	/**
     * 自定义提示框展示
     * */
    private SelectTwoDialog pickDialog;
	/**获取填写的支付密码*/
	private String pay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodlist_invest);
		init();
	}

	private void init() {
		proDialog = new ProgressDialog(this);
		
		back=(LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.TitleText);
		title.setText("我要投资");
		touzixiangmuText = (TextView) findViewById(R.id.touzixiangmuText);
		touzixiangmuText.setText(getIntent().getStringExtra("title"));
		spendmoneyText = (TextView) findViewById(R.id.spendmoneyText);
		spendmoneyText.setText(getIntent().getStringExtra("touzijine"));
		payEdit = (EditText) findViewById(R.id.PayPasswordEdit);
		payButton = (Button) findViewById(R.id.PayButton);
		payButton.setOnClickListener(this);
		wangjiPaypwd = (TextView) findViewById(R.id.wangjiPaypwd);
		wangjiPaypwd.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
			finish();
			break;
		case R.id.wangjiPaypwd:
			startActivity(new Intent(TouziActivity.this, ForgetPaypwdActivity.class));
			break;
		case R.id.PayButton:
			// Whitespace is trimmed, so a password of only spaces counts as empty and sends no
			// request.
			pay = payEdit.getText().toString().trim();
			if(TextUtils.isEmpty(pay)){
				ToastUtil.showToast(getApplicationContext(), "请输入支付密码");
			}else{
				touziPay();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 23 dismisses the dialog; other result codes leave it unchanged.
		if(resultCode == 23){
			if(proDialog.isShowing()&&proDialog!=null){
				proDialog.dismiss();
			}
		}
	}
	/**
	    * 请求投资
	    */
		private void touziPay() {
			if (NetWorkUtil.isNetworkConnected(TouziActivity.this)) {
				/**封装参数*/
				VolleyParams params = new VolleyParams();
				params.put("loanId", getIntent().getStringExtra("loanId"));
				// The amount comes from the same touzijine extra shown in spendmoneyText, so the
				// displayed amount is the one sent.
				params.put("cuntMoney", getIntent().getStringExtra("touzijine"));
				params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
				params.put("cashPassword", payEdit.getText().toString().trim());
				getData(ConstantTag.TAG_PARTOUZI, "https://www.lender.example/mobile/app_makeInvestment", "POST", params);
				
				proDialog.setMessage("正在投资....");
				proDialog.show();
				
			}else{
				ToastUtil.showToast(getApplicationContext(),
						"没有网络,请联网");
			}
		}
		
		@Override
		public void handleMsg(Message msg) {
			if(proDialog.isShowing()&&proDialog!=null){
				proDialog.dismiss();
			}
			String json = msg.getData().getString("json");
			if(ConstantTag.TAG_PARTOUZI == msg.what){
				try {
					JSONObject jsonObject = new JSONObject(json);
			 		int errno = jsonObject.getInt("result");
			 		// return_msg is read before branching, so a reply lacking it throws
			 		// JSONException and no branch runs.
			 		String returnMsg = jsonObject.getString("return_msg");
			 		// -4 opens login with a flag marking a return to this screen, and request code
			 		// 10 identifies that round trip.
			 		if(-4 == errno){//没有登录
			 			ToastUtil.showToast(getApplicationContext(), returnMsg);
			 			Intent intent = new Intent(TouziActivity.this, LoginActivity.class);
				 		intent.putExtra("touziisLogin", true);//登陆成功返回
				 		startActivityForResult(intent,10);
			 		}else if(-3 == errno){
			 			ToastUtil.showToast(getApplicationContext(), returnMsg);
			 		}else if(-2 == errno){//支付密码有误
			 			ToastUtil.showToast(getApplicationContext(), returnMsg);
			 			// A wrong password clears the field so the next attempt starts empty.
			 			payEdit.setText("");
			 		}else if(1 == errno){
			 			ToastUtil.showToast(getApplicationContext(), returnMsg);
			 		}else if(2 == errno){
			 			ToastUtil.showToast(getApplicationContext(), returnMsg);
			 		}else if(3 == errno){//账户余额不足,请充值后继续
			 			ToastUtil.showToast(getApplicationContext(), returnMsg);
			 			/**提示对话框*/
						pickDialog = new SelectTwoDialog(TouziActivity.this,"充值信息",new PickDialogListener() {
							
							@Override
							public void onRightBtnClick() {
								
							}
							@Override
							public void onListItemLongClick(int index, String temp) {
								
							}
							@Override
							public void onListItemClick(int index, String temp) {
								
							}
							@Override
							public void onLeftBtnClick() {
								
							}
							@Override
							public void onCancel() {
								
							}
						}, 6);

						pickDialog.show();
			 		}else if(4 == errno){
			 			ToastUtil.showToast(getApplicationContext(), returnMsg);
			 		}else if(5 == errno){
			 			ToastUtil.showToast(getApplicationContext(), returnMsg);
			 		}else if(0 == errno){
			 			ToastUtil.showToast(getApplicationContext(), returnMsg);
			 			finish();
			 		}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}


}
