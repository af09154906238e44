/*
 * Account centre that shows real-name status, bank-card status and the gesture switch, and routes
 * each row to its own screen. Without a stored user id it opens LoginActivity with request 24 and
 * closes itself unless the login returns 24. onResume refreshes the gesture state and, when logged
 * in and online, requests the real-name and bank-card status. handleMsg reads each reply by tag;
 * for the payment-password check it opens either the change screen or the set screen.
 */
package com.ralvano.page5.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.ydcy.R;
import com.lock.shoushi.CreateGesturePasswordActivity;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import org.json.JSONObject;

/**
 * 账户中心: 实名认证、银行卡、登录密码、交易密码、手势密码
 */
public class ZhanghuCenterActivity extends BaseActivity {

	private TextView trueName;
	private TextView bankNum;
	private TextView turnOnOff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_accountcenter);
		// The listed rows and the back area all land in onClick; the back area falls to default
		// and closes the screen.
		initTitleBar("账户中心", R.id.zhuanghu_shimingrenzhenglayout, R.id.Bankguanlilayout, R.id.setLoginlayout,
				R.id.Jiaoyilayout, R.id.shoushipasswordLayout, R.id.updateshoushipwdlayout);
		trueName = (TextView) findViewById(R.id.Truename);
		bankNum = (TextView) findViewById(R.id.bankNum);
		turnOnOff = (TextView) findViewById(R.id.turnonoff);
		if (SharedpreferencesUitls.getUserId(getApplicationContext()) == null) {
			startActivityForResult(new Intent(this, LoginActivity.class).putExtra("ZhanghuisLogin", true), 24);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than 24, including a cancelled login, closes this screen.
		if (requestCode == 24 && resultCode != 24) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A stored gesture that is not null counts as switched on, and the change-gesture row is
		// shown only then.
		boolean gesture = SharedpreferencesUitls.getShoushipwd(getApplicationContext()) != null;
		turnOnOff.setText(gesture ? "开" : "关");
		findViewById(R.id.updateshoushipwdlayout).setVisibility(gesture ? View.VISIBLE : View.GONE);
		// Logged-out users stop here, so no status request is ever sent without a userId.
		if (SharedpreferencesUitls.getUserId(getApplicationContext()) == null) {
			return;
		}
		if (NetWorkUtil.isNetworkConnected(this)) {
			request(ConstantTag.TAG_ISSHIMING, "https://api.lending.example/mobile/app_checkID5");
			request(ConstantTag.TAG_CHONGZHI, "https://www.lender.example/mobile/app_withdrawals");
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	private void request(int tag, String url) {
		VolleyParams params = new VolleyParams();
		params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
		getData(tag, url, "POST", params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuanghu_shimingrenzhenglayout:
			startActivity(new Intent(this, ShimingrenzhengActivity.class).putExtra("chongshishiming", true));
			break;
		case R.id.Bankguanlilayout:
			startActivityForResult(new Intent(this, BundleBankCardActivity.class).putExtra("zhanghucentergoing", true), 9);
			break;
		case R.id.setLoginlayout:
			startActivity(new Intent(this, UpdateLoginpwdActivity.class));
			break;
		case R.id.Jiaoyilayout:
			request(ConstantTag.TAG_PAYPWD, "https://www.lender.example/mobile/app_isPayPassword");
			break;
		case R.id.shoushipasswordLayout:
			if (SharedpreferencesUitls.getShoushipwd(getApplicationContext()) != null) {
				SharedpreferencesUitls.clearShoushipwd(getApplicationContext());
				// onResume is called directly to refresh the switch label and hide the change row
				// without leaving the screen.
				onResume();
				break;
			}
			// 未设置时同修改: 去绘制手势
		case R.id.updateshoushipwdlayout:
			// onResume runs again on return from this screen and re-reads the stored gesture.
			startActivity(new Intent(this, CreateGesturePasswordActivity.class));
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	public void handleMsg(Message msg) {
		try {
			JSONObject json = new JSONObject(msg.getData().getString("json"));
			// Every reply must carry an integer result; if it is missing or the text is not JSON,
			// the catch skips the whole reply.
			int result = json.getInt("result");
			if (ConstantTag.TAG_ISSHIMING == msg.what) {
				trueName.setText(result == 2 ? json.getString("realName") : "未认证");
			} else if (ConstantTag.TAG_CHONGZHI == msg.what) {
				// Only result 1 reads info; any other code shows 未绑定.
				JSONObject info = result == 1 ? json.getJSONObject("info") : null;
				bankNum.setText(info != null ? info.getString("bankNum") + " " + info.getString("bankName") : "未绑定");
			} else if (ConstantTag.TAG_PAYPWD == msg.what) {
				startActivity(new Intent(this, result == 1 ? UpdatePaypwdActivity.class : ShezhipaypwdActivity.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
