/*
 * Runs the account top-up screen: it loads the user's bound card and balance, checks the entered
 * amount, asks the server for a payment order, and then opens the Baofoo payment screen with the
 * returned trade number. Every request goes through getData with a ConstantTag value and, when
 * there is a network, shows the shared progress dialog. Each reply comes back to handleMsg, which
 * closes the dialogs and then branches on the tag and on the "result" code in the JSON. The card
 * fields that the order request sends are set only by a successful card reply, so an order depends
 * on an earlier card load. A "result" of 0 in the card or order reply sends the user to
 * LoginActivity.
 */
package com.ralvano.page5.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baofoo.sdk.vip.BaofooPayActivity;
import com.example.ydcy.R;
import com.umeng.analytics.MobclickAgent;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.listen.PickDialogListener;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.util.PwdForAESUtil;
import com.ralvano.util.SelectTwoDialog;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;
import com.ralvano.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class ChongzhiActivity extends BaseActivity {
	/**
	 * allzhanghuText shows the balance text as received, and chongzhiBankText shows the masked
	 * card number.
	 */
	private TextView allzhanghuText, chongzhiBankText;
	private LinearLayout back;
	private RelativeLayout chongzhiBanklayout;
	private EditText chongzhiEdit;
	/**
	 * Filled from the "info" object of a card reply with result 1. allcardnum holds the full card
	 * number taken from "bankNumq", and it is sent with bankNo and telphone in the order request.
	 */
	public String balance, allcardnum, bankNum, telphone;
	public String bankNo, bankNumq, bankName, rechargeId;
	private TextView title;
	private Button querenchongzhi;
	/**
	 * baofumsg is the cash password that isPay sends after passing it through PwdForAESUtil.
	 * tradeNo comes from the order reply and goes to the payment screen as PAY_TOKEN.
	 */
	public String baofumsg, tradeNo;
	private TextView imprinter;
	/**
	 * One dialog serves every request on this screen; it is shown after each request is queued and
	 * closed at the start of handleMsg.
	 */
	private ProgressDialog proDialog;
	/**
	 * Holds the bind-card prompt; it stays null until a card reply with result -1 arrives, and any
	 * reply closes it.
	 */
	private SelectTwoDialog pickDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_recharge);

		init();

	}

	@Override
	public void onRestart() {
		super.onRestart();

		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		// onResume runs right after onRestart, so a restart issues two card requests in a row.
		chongzhi();
	}

	@Override
	public void onResume() {

		super.onResume();
		// Reloads each time the screen comes to the front, so the balance is fetched again after
		// returning from the payment or login screen.
		chongzhi();

		MobclickAgent.onResume(ChongzhiActivity.this);

	}

	@Override
	public void onPause() {
		super.onPause();

		// Skips the reload when the screen is closing, for example after the back row or the
		// imprinter row calls finish.
		if (!isFinishing()) {
			chongzhi();
		}

		MobclickAgent.onPause(ChongzhiActivity.this);

	}

	/**
	 * Fetches the bound card and balance for the current user. It runs from init, onResume,
	 * onPause (unless the screen is closing), onRestart, several onActivityResult codes and the
	 * card row click, so the same request can be issued more than once in a row. Each result arrives in handleMsg under
	 * TAG_CHONGZHI.
	 */
	private void chongzhi() {

		if (NetWorkUtil.isNetworkConnected(ChongzhiActivity.this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls
					.getUserId(getApplicationContext()));
			// The reply arrives in handleMsg under TAG_CHONGZHI; the dialog is shown after the
			// request is queued.
			getData(ConstantTag.TAG_CHONGZHI,
					"https://www.lender.example/mobile/app_withdrawals", "POST",
					params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}

	}

	// 校验交易密码
	private void isPay() throws Exception {

		if (NetWorkUtil.isNetworkConnected(ChongzhiActivity.this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls
					.getUserId(getApplicationContext()));
			// The cash password is sent only after PwdForAESUtil.getinfoToString has converted it;
			// baofumsg is not set anywhere in this class.
			params.put("cashPassword",
					PwdForAESUtil.getinfoToString(baofumsg));
			getData(ConstantTag.TAG_ISPAY,
					"https://www.lender.example/mobile/app_isOrNotPayPassword",
					"POST", params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}

	}

	// 获取宝付支付订单
	public void getBaoFuOrder() {
		if (NetWorkUtil.isNetworkConnected(ChongzhiActivity.this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls
					.getUserId(getApplicationContext()));
			// These three values stay null until a card reply with result 1 has set them.
			params.put("bankNo", bankNo);
			params.put("cardNo", allcardnum);
			params.put("phoneNum", telphone);
			// The amount is sent as typed, apart from trimming; onClick only lets it through when
			// Tools.amountOf gives at least 100.
			params.put("amount", chongzhiEdit.getText().toString().trim());
			getData(ConstantTag.TAG_ORDER,
					"https://www.lender.example/mobile/app_getOrderId",
					"POST", params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	private void init() {

		// The dialog must exist before chongzhi runs at the end of this method, because chongzhi
		// calls proDialog.show().
		proDialog = new ProgressDialog(ChongzhiActivity.this);

		chongzhiEdit = (EditText) findViewById(R.id.chongzhiEdit);
		chongzhiBankText = (TextView) findViewById(R.id.chongzhiBankText);
		chongzhiBanklayout = (RelativeLayout) findViewById(R.id.chongzhi_banklayout);
		allzhanghuText = (TextView) findViewById(R.id.allzhanghuText);
		querenchongzhi = (Button) findViewById(R.id.querenchongzhi);
		// The activity itself handles these clicks in onClick.
		querenchongzhi.setOnClickListener(this);
		imprinter = (TextView) findViewById(R.id.imprinter);
		imprinter.setOnClickListener(this);
		chongzhiBanklayout.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("充值");
		chongzhi();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 28, 13, 23, 31, 32 and 33 all reload the card, and they close the dialog
		// right after the request shows it, so the reload runs with no visible dialog.
		if (resultCode == 28) {
			chongzhi();
			if (proDialog.isShowing() && proDialog != null) {
				proDialog.dismiss();
			}
		} else if (resultCode == 13) {
			chongzhi();
			if (proDialog.isShowing() && proDialog != null) {
				proDialog.dismiss();
			}
		} else if (resultCode == 23) {
			chongzhi();
			if (proDialog.isShowing() && proDialog != null) {
				proDialog.dismiss();
			}
		}

		else if (resultCode == 30) {
			// Here the dialog is closed before the reload, so the new request's dialog stays up
			// until the reply arrives. Result 30 with any other request code does nothing.
			if (requestCode == 6) {// 绑卡回退
				if (proDialog.isShowing() && proDialog != null) {
					proDialog.dismiss();
				}
				chongzhi();

			}

		}
		else if (resultCode == 31) {
			chongzhi();
			if (proDialog.isShowing() && proDialog != null) {
				proDialog.dismiss();
			}
		}
		else if (resultCode == 32) {
			chongzhi();
			if (proDialog.isShowing() && proDialog != null) {
				proDialog.dismiss();
			}

		}else if (resultCode == 33) {
			//回退刷新
			chongzhi();
			if (proDialog.isShowing() && proDialog != null) {
				proDialog.dismiss();
			}

		} else if (resultCode == 34) {
			// Unlike the other branches, this one calls isSetPay instead of chongzhi.
			isSetPay();
			// The pay-password check shows the dialog, and it is closed again at once, as in the
			// reload branches.
			if (proDialog.isShowing() && proDialog != null) {
				proDialog.dismiss();
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.chongzhi_banklayout:
			chongzhi();
			break;

		case R.id.querenchongzhi:
			// A blank or all-space amount only shows a toast; no request is sent.
			if (TextUtils.isEmpty(chongzhiEdit.getText().toString().trim())) {
				ToastUtil.showToast(getApplicationContext(), "请输入金额");
			}
			else if (!TextUtils.isEmpty(chongzhiEdit.getText().toString()
					.trim())) {
				// Text that is not a number, such as a lone ".", counts as 0. The minimum top-up is
				// 100, so 100 passes and 99.99 is rejected.
				if (Tools.amountOf(chongzhiEdit.getText().toString()) >= 100) {
					// 获取宝付支付订单
					getBaoFuOrder();

				} else {
					ToastUtil
							.showToast(
									getApplicationContext(),
									"对不起,每笔充值的金额必须大于或等于100,请重新输入您所要充值的金额");
				}

			}

			break;
		case R.id.imprinter:
			// Opens the imprinter screen and closes this one, so onPause skips the reload.
			startActivity(new Intent(ChongzhiActivity.this,
					ImprinterzhiActivity.class));
			finish();
			break;
		case R.id.backlayout:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Reads the "bank_id" value from the private preferences file of the same name and returns
	 * null when it was never saved. Being static, it can be called from any screen with a Context.
	 */
	public static String onReadIsCode(Context context) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"bank_id", Context.MODE_PRIVATE);
		return sharedPreferences.getString("bank_id", null);
	}

	/**
	 * 判断用户是否设置交易密码验证
	 */
	private void isSetPay() {
		if (NetWorkUtil.isNetworkConnected(ChongzhiActivity.this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls
					.getUserId(getApplicationContext()));
			getData(ConstantTag.TAG_PAYPWD,
					"https://www.lender.example/mobile/app_isPayPassword", "POST", params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	@Override
	public void handleMsg(Message msg) {
		// Both dialogs are closed for every reply, whatever its tag, before the JSON is parsed.
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();

		}
		if (pickDialog != null) {
			pickDialog.dismiss();
		}
		Bundle bundle = msg.getData();
		String json = bundle.getString("json");

		// Each tag is checked with a separate if, so exactly one block runs for a given msg.what.
		if (ConstantTag.TAG_CHONGZHI == msg.what) {
			try {
				JSONObject jsonobject = new JSONObject(json);
				int errno = jsonobject.getInt("result");
				if (1 == errno) {
					JSONObject dataobject = jsonobject.getJSONObject("info");
					bankName = dataobject.getString("bankName");
					bankNum = dataobject.getString("bankNum");
					bankNo = dataobject.getString("bankNo");
					allcardnum = dataobject.getString("bankNumq");
					telphone = dataobject.getString("phoneNum");
					balance = dataobject.getString("balance");
					// The card number is masked by keeping the first 6 and the last 5 digits.
					if (!"".equals(allcardnum)) {
						String masked = allcardnum.substring(0, 6) + "********"
								+ allcardnum.substring(allcardnum.length() - 5);
						chongzhiBankText.setText(masked);
					}
					allzhanghuText.setText(balance);

				} else if (errno == 0) {
					// 重新登录
					String returnMsg = jsonobject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), returnMsg);
					Intent intent = new Intent(ChongzhiActivity.this,
							LoginActivity.class);
					intent.putExtra("tixianisLogin", true);
					startActivityForResult(intent, 5);

				} else if (-1 == errno) {
					// Result -1 means no card is bound, so a two-button bind-card dialog is shown;
					// only the right button does anything here, and it shows a toast.
					pickDialog = new SelectTwoDialog(ChongzhiActivity.this,
							"银行卡绑定", new PickDialogListener() {

								@Override
								public void onRightBtnClick() {
									// The dialog itself opens the bind-card screen; onResume shows the
									// bound card on return.
									ToastUtil.showToast(getApplicationContext(), "点击了绑卡");

								}

								@Override
								public void onListItemLongClick(int position,
										String string) {

								}

								@Override
								public void onListItemClick(int position,
										String string) {

								}

								@Override
								public void onLeftBtnClick() {

								}

								@Override
								public void onCancel() {

								}
							}, 4);
					pickDialog.show();
				}

			} catch (JSONException e) {

				// A malformed reply is only logged; the dialogs are already closed, so the screen
				// keeps its old values.
				e.printStackTrace();
			}

		}
		if (ConstantTag.TAG_SAVECHONGZHIJILU == msg.what) {
			try {
				JSONObject jsonobject = new JSONObject(json);
				int err = jsonobject.getInt("result");
				// Result 0 opens the login screen with request code 62; result 1 acts on the
				// extras of the intent that started this screen.
				if (err == 0) {
					Intent intent = new Intent(ChongzhiActivity.this,
							LoginActivity.class);
					intent.putExtra("ChongzhiisLogin", true);
					startActivityForResult(intent, 62);
				} else if (1 == err) {

					// If both extras are true, the screen reloads the card and then closes.
					if (getIntent().getBooleanExtra("tixianbuzu", false)) {
						chongzhi();
					}
					// 此时finish掉充值界面
					if (getIntent().getBooleanExtra("touzichongzhi", false)) {
						finish();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 解析当前的Tag_ORDER
		if (ConstantTag.TAG_ORDER == msg.what) {

			try {
				JSONObject jsonObject = new JSONObject(json);
				int err = jsonObject.getInt("result");
				// A successful order reply uses result 2, not 1. rechargeId is kept, and only
				// tradeNo goes to the payment screen.
				if (2 == err) {
					tradeNo = jsonObject.getString("tradeNo");
					rechargeId = jsonObject.getString("rechargeId");
					// 启动宝付支付
					Intent intent = new Intent(ChongzhiActivity.this,
							BaofooPayActivity.class);
					intent.putExtra("PAY_TOKEN", tradeNo);
					intent.putExtra("PAY_BUSINESS", true);
					// The payment screen reports back through onActivityResult with request code
					// REQUEST_CODE_BAOFOO_SDK.
					startActivityForResult(intent, REQUEST_CODE_BAOFOO_SDK);

				} else if (err == 0) {
					// 重新登录
					String returnMsg = jsonObject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), returnMsg);
					Intent intent = new Intent(ChongzhiActivity.this,
							LoginActivity.class);
					intent.putExtra("jiaoyiisLogin", true);
					// Sends the user to the login screen with request code 11 and the extra
					// "jiaoyiisLogin".
					startActivityForResult(intent, 11);
				} else if (1 == err) {
					// Results 1 and 3 show the server's return_msg and keep the user on this
					// screen.
					String returnMsg = jsonObject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), returnMsg);

				} else if (3 == err) {
					String returnMsg = jsonObject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), returnMsg);

				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
	}

	/** 宝付跳转码 **/
	public static final int REQUEST_CODE_BAOFOO_SDK = 100;

}
