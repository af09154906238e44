/*
 * Takes a recharge amount, asks the server for a payment order number, shows it as a barcode and
 * as text, then polls the order status until it is paid, the screen closes or time runs out. A
 * valid click calls getTongLianOrderId once and starts a thread that calls tongxinPay every
 * intervalTime ms. Both replies reach handleMsg, which tells them apart by tag. The volatile err
 * and time are shared by that thread and the UI thread, and err equal to 1 ends the loop; content
 * holds the order number each poll sends.
 */
package com.ralvano.page5.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.BarcodeCreater;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;
import com.ralvano.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class ImprinterzhiActivity extends BaseActivity {

	private LinearLayout back;
	private TextView title;
	private ProgressDialog proDialog;

	private EditText et_recharge;
	private Button bt_affirm;
	private TextView tv_coding;// 用以显示编号
	private ImageView iv_imprinter;// 用以显示条形码
	/**
	 * Barcode width in pixels, set in init to 1.5 times the display width; for a 720 px wide
	 * screen it is 1080, drawn 500 high in handleMsg.
	 */
	private int width;

	private int intervalTime = 3000;// 定义间隔执行时间
	/**
	 * err holds the last status result and 1 stops the poll; time counts the rounds done. Both are
	 * volatile because the polling thread reads them while the UI thread writes them.
	 */
	private volatile int err = 0, time = 0;

	/**
	 * Set only by a successful order-number reply; until then each status poll sends this initial
	 * value.
	 */
	private String content = "";// 条形码号

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_recharge_imprinter);
		init();
	}

	public void init() {
		proDialog = new ProgressDialog(this);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("扫描条形码");
		et_recharge = (EditText) findViewById(R.id.et_recharge);
		bt_affirm = (Button) findViewById(R.id.bt_affirm);
		bt_affirm.setOnClickListener(this);
		tv_coding = (TextView) findViewById(R.id.tv_coding);
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);

		iv_imprinter = (ImageView) findViewById(R.id.iv_barcode);
		WindowManager wm = (WindowManager) getBaseContext()
				.getSystemService(Context.WINDOW_SERVICE);
		width = (int) (wm.getDefaultDisplay().getWidth()*1.5);
	}

	// 获取通联订单号
	public void getTongLianOrderId() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			params.put("amount", et_recharge.getText().toString());
			// The reply comes back through handleMsg under TAG_GETTLORDERID, which also dismisses
			// the dialog shown next.
			getData(ConstantTag.TAG_GETTLORDERID,
					"https://www.app-host.example/mobile/app_getAppTonglOrderId",
					"POST", params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			// With no network no order can come, so noOrder re-enables the button onClick
			// disabled, and sets err to 1 so the thread started next exits without polling.
			noOrder();
		}
	}

	/**
	 * Consumes every key by returning true; only Back acts. Setting err to 1 ends the poll loop,
	 * which isFinishing would also end after finish.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			err = 1;
			break;
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_affirm:
			if (TextUtils.isEmpty(et_recharge.getText().toString().trim())) {
				ToastUtil.showToast(getApplicationContext(), "请输入金额");
			} else if (!TextUtils.isEmpty(et_recharge.getText().toString()
					.trim())) {
				// Amounts below 100 are rejected before any request is sent. Text that does not
				// parse as a number, such as a lone ".", counts as 0.
				if (Tools.amountOf(et_recharge.getText().toString()) >= 100) {
					// Reset so a new order after a failed one gets the full 60 rounds and is not
					// stopped by an err of 1 left from before.
					err = 0;
					time = 0;
					// The button is disabled once a poll starts, so a second click cannot start a
					// second polling thread or request a second order, until no order number comes.
					bt_affirm.setClickable(false);
					bt_affirm.setBackgroundResource(R.drawable.button2);
					getTongLianOrderId();
					// 定时查询订单状态，直到成功、退出或超时
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							// Poll limit: 60 rounds at intervalTime 3000 ms each, so polling stops
							// after about 180 seconds. It stops too when the screen closes, or err
							// becomes 1: the status reply has result 1 or no order number came.
							while (err != 1 && time < 60 && !isFinishing()) {
								try {
									Thread.sleep(intervalTime);
									time++;
									tongxinPay();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					});
					thread.start();
				} else {
					ToastUtil.showToast(getApplicationContext(), "对不起,每笔充值的金额必须大于或等于100,请重新输入您所要充值的金额");
				}
			}
			break;
		case R.id.backlayout:
			finish();
			// Same as the Back key: closing the screen and setting err to 1 stops the polling
			// thread at its next check.
			err = 1;
			break;
		default:
			break;
		}
	}

	/** No order number came: the polling stops and the button takes another amount. */
	private void noOrder() {
		this.err = 1;
		bt_affirm.setClickable(true);
		bt_affirm.setBackgroundResource(R.drawable.button1);
	}

	public void tongxinPay() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			params.put("orderNo", content);
			getData(ConstantTag.TAG_ORDERISSUCCEED,
					"https://www.app-host.example/mobile/app_pc_backClientOrderStatus",
					"POST", params);
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	@Override
	public void handleMsg(Message msg) {
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		Bundle bundle = msg.getData();
		String json = bundle.getString("json");
		if (ConstantTag.TAG_ORDERISSUCCEED == msg.what) {
			try {
				JSONObject jsonObject = new JSONObject(json); // 本地生成JsonObject对象
				// The shared err takes the result directly: 1 ends the poll and closes the screen,
				// 2 shows the message and keeps polling, and any other value also lets polling go
				// on.
				err = jsonObject.getInt("result");
				if (1 == err) {
					String mess = jsonObject.getString("result_msg");
					String status = jsonObject.getString("status");
					ToastUtil.showToast(getApplicationContext(), mess);
					finish();
				} else if (2 == err) {
					String returnMsg = jsonObject.getString("result_msg");
					String status = jsonObject.getString("status");
					ToastUtil.showToast(getApplicationContext(), returnMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 获取通联支付订单号
		if (ConstantTag.TAG_GETTLORDERID == msg.what) {
			try {
				JSONObject jsonObject = new JSONObject(json); // 本地生成JsonObject对象
				// This local err hides the field, so a result of 1 here does not touch the poll;
				// only a result of 0 calls noOrder, which stops it.
				int err = jsonObject.getInt("result");
				if (1 == err) {
					content = jsonObject.getString("orderId");
					// Draws the order number as a barcode width pixels wide and 500 high, and
					// shows the number as text below it.
					Bitmap bitmap = BarcodeCreater.creatBarcode(getApplicationContext(),
							content, width,500,false);
					iv_imprinter.setImageBitmap(bitmap);
					tv_coding.setText(content);

				} else if (0 == err) {
					String returnMsg = jsonObject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), returnMsg);
					noOrder();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
