/*
 * Collects a bank card number, reserved phone, bank, province, city and branch address, checks
 * them on the device, and posts them with the stored user id to bind the card. The bank code and
 * the province and city names come back from picker screens through onActivityResult and are kept
 * in fields that getBank reads later. Both network calls go through getData and share one progress
 * dialog. handleMsg receives the replies, tells them apart by the ConstantTag value in msg.what,
 * and acts on the JSON "result" field. The identity check runs when the screen restarts or when
 * the real-name row is tapped.
 */
package com.ralvano.page5.myaccount;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.listen.PickDialogListener;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.util.IdcardUtils;
import com.ralvano.util.Regular;
import com.ralvano.util.SelectTwoDialog;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the real-name row, the finish button, the back row and
 * the bank row. The province and city rows only get listeners once a card number of valid length
 * has opened the bank picker.
 */
public class BundleBankCardActivity extends BaseActivity {

	private EditText bankcard;
	private String bankcardNum;
	private ProgressDialog proDialog;
	private Button bundButton;
	private TextView realNameText;
	/**
	 * Holds only the text shown in bankText and is used as a "bank chosen" check. The code
	 * actually sent to the server is bankNo.
	 */
	private String bankstyle;
	private TextView bankText;
	private String phoneNum;
	private EditText yuliuPhoneEdit;
	/**
	 * prosString and city stay null until the province picker returns RESULT_OK, and getBank sends
	 * nothing while either is null.
	 */
	private String prosString;
	private TextView provinceText;
	private String city;
	private TextView opencity;
	private LinearLayout provincelayout; // 开户行的省份控件
	private LinearLayout citylayout; // 开户行城市控件
	private LinearLayout realnameLayout;

	private ImageView down; // 开户银行控件后面的图片小三角

	private LinearLayout openbanklayout; // 开户银行控件
	/**
	 * Starts as null, so "".equals(bankNo) is false on the first return from the bank picker and
	 * the extra is read.
	 */
	private String bankNo; // 银行编码
	private EditText subbranchText;// 开户支行地址

	private String subBranch; // 开户支行地址

	private SelectTwoDialog pickDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myaccount_bindbankcard);

		init();
	}

	@Override
	protected void onRestart() {

		super.onRestart();

		isShiMing();
	}

	/**
	 * 初始化控件
	 */
	private void init() {

		// This one dialog is shown by both requests, and handleMsg dismisses it on every reply.
		proDialog = new ProgressDialog(this);

		// 点击实名认证布局控件
		realnameLayout = (LinearLayout) findViewById(R.id.RealnameLayout);
		realnameLayout.setOnClickListener(this);

		// 省份
		provincelayout = (LinearLayout) findViewById(R.id.openprovincelayout);

		citylayout = (LinearLayout) findViewById(R.id.opencitylayout);

		// 开户城市
		opencity = (TextView) findViewById(R.id.opencity);
		// 开户省份
		provinceText = (TextView) findViewById(R.id.Province);

		// 输入银行卡号
		bankcard = (EditText) findViewById(R.id.bindbankcard);

		// 实名认证
		realNameText = (TextView) findViewById(R.id.realNameText);

		// 15位转18位身份证号码
		IdcardUtils.conver15CardTo18(bankcard.getText().toString().trim());

		// 完成按钮
		bundButton = (Button) findViewById(R.id.bankfinishButton);

		// 开户银行后的文本视图
		bankText = (TextView) findViewById(R.id.bankNumText);

		// 开户银行控件后面的图片小三角
		down = (ImageView) findViewById(R.id.banknumImage);

		// 支行地址
		subbranchText = (EditText) findViewById(R.id.subbranchText);

		bundButton.setOnClickListener(this);

		// 返回上一页
		LinearLayout back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);

		// 预留手机号码
		yuliuPhoneEdit = (EditText) findViewById(R.id.yuliuPhoneEdit);

		// 开户银行
		openbanklayout = (LinearLayout) findViewById(R.id.banknumlayout);
		openbanklayout.setOnClickListener(this);

		// 标题
		TextView titleText = (TextView) findViewById(R.id.TitleText);
		titleText.setText("绑定银行卡");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 银行卡实名认证
		case R.id.RealnameLayout:

		case R.id.realNameText:

			isShiMing();

			break;

		// 开户银行
		case R.id.banknumlayout:

			// 开户行
			bankcardNum = bankcard.getText().toString().trim();

			if (TextUtils.isEmpty(bankcardNum)) {

				ToastUtil.showToast(getApplicationContext(), "请输入银行卡号");

				return;
			}
			// The length bounds are inclusive: a 15-digit number gets the error toast, while 16 or
			// 19 digits open the bank picker with request code 1.
			if (bankcardNum.length() >= 16 && bankcardNum.length() <= 19) {

				Intent intent = new Intent(this, OpenbankActivity.class);
				intent.putExtra("str", "Intent demo");
				startActivityForResult(intent, 1);

				// 开户省份
				if (!bankText.equals("")) {

					// A new listener is set each time the bank row is tapped with a valid card,
					// replacing the earlier one.
					provincelayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(
									BundleBankCardActivity.this,
									ProvicneActivity.class);
							// Both the province and city rows use request code 2, but
							// onActivityResult branches on resultCode alone.
							startActivityForResult(intent, 2);
							// Build.VERSION.SDK is a string, so it is parsed first.
							// overridePendingTransition exists from API level 5.
							if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
								overridePendingTransition(R.anim.zoomin,
										R.anim.zoomout);
							}
						}
					});

				} else {
					provincelayout.setVisibility(View.GONE);
				}

				// 选择城市
				if (!provinceText.equals("")) {
					// The city row opens the same picker as the province row, so one pick returns
					// both names.
					citylayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									BundleBankCardActivity.this,
									ProvicneActivity.class);
							startActivityForResult(intent, 2);
							if (Integer.valueOf(Build.VERSION.SDK) >= 5)
								overridePendingTransition(R.anim.zoomin,
										R.anim.zoomout);
						}
					});
				}
			} else {

				ToastUtil.showToast(getApplicationContext(), "银行卡不正确");
			}
			break;

		case R.id.bankfinishButton:

			// 开户行
			bankstyle = bankText.getText().toString().trim();

			// 开户卡号
			bankcardNum = bankcard.getText().toString().trim();

			// 预留手机号码
			phoneNum = yuliuPhoneEdit.getText().toString().trim();

			// 支行名称
			subBranch = subbranchText.getText().toString().trim();

			// Checks run in order: card, phone, bank, phone format, then branch. The first failure
			// shows its toast and returns, so only one message appears.
			if (TextUtils.isEmpty(bankcardNum)) {

				ToastUtil.showToast(getApplicationContext(), "请输入银行卡号");

				return;
			}
			if (TextUtils.isEmpty(phoneNum)) {

				ToastUtil.showToast(getApplicationContext(), "请输入手机号");

				return;
			}
			if (TextUtils.isEmpty(bankstyle)) {

				ToastUtil.showToast(getApplicationContext(), "请选择开户银行");

				return;
			}

			if (!Regular.isMobileNO(phoneNum)) {

				ToastUtil.showToast(getApplicationContext(), "手机号不正确");

				return;
			}
			// 支行地址
			if (TextUtils.isEmpty(subBranch)) {
				ToastUtil.showToast(getApplicationContext(), "请输入开户支行地址");
				return;
			}

			// getBank still refuses to send until both a province and a city have been picked.
			if (!TextUtils.isEmpty(bankcardNum) && !TextUtils.isEmpty(bankstyle)) {
				// 绑定新银行卡
				getBank();
			}

			break;

		// 返回上一页
		case R.id.backlayout:

			finish();

			break;
		default:
			break;
		}
	}

	/** 当别的页面返回值给此页面的时候所执行的方法 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Code 10 comes from the bank picker. It clears the shown province and city, hides the
		// arrow, shows the returned bank code and reveals the province row.
		if (resultCode == 10) {

			if ("".equals(bankNo)) {

				down.setVisibility(View.VISIBLE);

			} else {

				provinceText.setText("");
				opencity.setText("");
				down.setVisibility(View.INVISIBLE);
				bankNo = data.getExtras().getString("bankNo");
				bankText.setText(bankNo);
				provincelayout.setVisibility(View.VISIBLE);
			}
		}
		// Stores both names for getBank and reveals the city row.
		if (resultCode == RESULT_OK) {

			prosString = data.getStringExtra("provincename");
			city = data.getStringExtra("cityname");
			provinceText.setText(prosString);
			opencity.setText(city);
			citylayout.setVisibility(View.VISIBLE);
		}
		// Codes 27 and 13 both re-run onResume; 27 first hides the progress dialog if it is
		// showing.
		if (resultCode == 27) {

			if (proDialog.isShowing() && proDialog != null) {
				proDialog.dismiss();
			}
			onResume();

		} else if (resultCode == 13) {

			onResume();
		}
	}

	/**
	 * 判断用户实名认证的方法
	 */
	private void isShiMing() {

		// The reply comes back to handleMsg under TAG_ISSHIMING.
		if (NetWorkUtil.isNetworkConnected(BundleBankCardActivity.this)) {

			VolleyParams params = new VolleyParams();

			// ID
			params.put("userId",
					SharedpreferencesUitls.getUserId(getApplicationContext()));

			getData(ConstantTag.TAG_ISSHIMING,
					"https://api.lending.example/mobile/app_checkID5", "POST", params);

			// The dialog is shown after the request is queued and stays up until handleMsg gets a
			// reply.
			proDialog.setMessage("正在加载....");
			proDialog.show();

		} else {

			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	/**
	 * 绑定银行卡的方法
	 */
	private void getBank() {

		// Sends the card number read again from the field, the bankNo from the picker, and the
		// phone and branch captured in onClick.
		if (NetWorkUtil.isNetworkConnected(BundleBankCardActivity.this)) {

			VolleyParams params = new VolleyParams();

			// ID
			params.put("userId",
					SharedpreferencesUitls.getUserId(getApplicationContext()));

			// 银行卡号
			params.put("cardNo", bankcard.getText().toString().trim());

			// 开户银行编码
			params.put("bankNo", bankNo);

			// 预留手机号
			params.put("phoneNum", phoneNum);

			// 如果省份，城市都选择后,就上绑定,否则提示请选择开户行所在的城市
			if (prosString != null && city != null) {

				// 开户省份
				params.put("bankProvince", prosString);

				// 开户城市
				params.put("bankCity", city);

				// 卡类型标志
				params.put("flag", "1");

				// 开户支行地址
				params.put("bankBranch", subBranch);

				// The reply comes back to handleMsg under TAG_BANGDINGYINHANGKA.
				getData(ConstantTag.TAG_BANGDINGYINHANGKA,
						"https://api.lending.example/mobile/app_identificationBank",
						"POST", params);

				proDialog.setMessage("正在绑定....");
				proDialog.show();

			} else {

				ToastUtil.showToast(getApplicationContext(), "请选择开户行所在的城市");
			}

		} else {

			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	/**
	 * handler返回数据给页面显示的方法 handleMsg用来处理返回的数据
	 */
	@Override
	public void handleMsg(Message msg) {

		// The dialog is dismissed before parsing, so a reply that fails to parse still hides the
		// spinner.
		if (proDialog.isShowing() && proDialog != null) {

			proDialog.dismiss();
		}

		String json = msg.getData().getString("json");

		// Result 0 shows the message and opens login with request code 9. Result 1 shows a dialog
		// whose left button closes this screen. Result 2 shows realName. Any other value does
		// nothing.
		if (ConstantTag.TAG_ISSHIMING == msg.what) {

			try {

				JSONObject jsonObject = new JSONObject(json);

				// 返回码,0表示用户需要重新登录，1表示弹出实名认证对话框，2表示显示真实姓名
				int errno = jsonObject.getInt("result");

				// 返回消息内容
				String returnString = jsonObject.getString("return_msg");

				// 0表示用户需要重新登录
				if (errno == 0) {

					ToastUtil.showToast(getApplicationContext(), returnString);

					Intent intent = new Intent(BundleBankCardActivity.this,
							LoginActivity.class);
					intent.putExtra("bankcardGuanlisLogin", true);
					startActivityForResult(intent, 9);

				} else if (1 == errno) {

					// Only the left button has an action; the other callbacks are empty.
					pickDialog = new SelectTwoDialog(this, "实名认证",
							new PickDialogListener() {

								@Override
								public void onLeftBtnClick() {
									finish();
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
								public void onCancel() {
								}

								@Override
								public void onRightBtnClick() {
								}
							}, 1);
					pickDialog.show();

				} else if (2 == errno) {

					String realname = jsonObject.getString("realName");

					realNameText.setText(realname);
				}
			} catch (JSONException e) {

				// A malformed reply is only logged, and the user sees no message.
				e.printStackTrace();
			}
		}
		// 调用绑定银行卡
		if (ConstantTag.TAG_BANGDINGYINHANGKA == msg.what) {

			try {

				JSONObject jsonobject = new JSONObject(json);

				// 0表示用户需要重新登录，2表示成功，1和3提示返回的信息
				int errno = jsonobject.getInt("result");

				String returnMsg = jsonobject.getString("return_msg");

				if (errno == 0) {

					ToastUtil.showToast(getApplicationContext(), returnMsg);

					Intent intent = new Intent(BundleBankCardActivity.this,
							LoginActivity.class);
					intent.putExtra("backcardisLogin", true);
					startActivityForResult(intent, 14);

				} else if (2 == errno) {

					ToastUtil.showToast(getApplicationContext(), returnMsg);

					// 如果从充值页面进入银行卡绑定，则设置返回结果
					if (this.getIntent().getBooleanExtra("chongzhiisBank",
							false)) {

						Intent intent = new Intent();
						setResult(50, intent);

					}

					// 如果从账户页面进入银行卡绑定，则设置返回结果
					else if (this.getIntent().getBooleanExtra(
							"zhanghucentergoing", false)) {

						Intent intent = new Intent();
						setResult(9, intent);

						// 如果充值页面进入到银行卡绑定，并且绑定了银行卡，则直接返回充值页面
					} else if (this.getIntent().getBooleanExtra(
							"chongzhibundle", false)) {
						ToastUtil.showToast(getApplicationContext(), "绑定银行卡成功.....");
						finish();
					}

				} else if (1 == errno) {

					ToastUtil.showToast(getApplicationContext(), returnMsg);

				} else if (3 == errno) {

					ToastUtil.showToast(getApplicationContext(), returnMsg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
