/*
 * Shows the account summary: name, phone, total assets, balance, earnings, the allreferearnings
 * value, points and an unread-message badge, with rows that open the related account screens. Each
 * onResume rebuilds the views through init, reloads the avatar from external storage, and sends
 * two requests, getMycolley and getUnRead, whose replies handleMsg tells apart by tag. The account
 * reply is saved as offline JSON before parsing, and getMycolley shows that saved copy through
 * loadRawDateOfMyaccountpage when there is no network. Back pressed twice within two seconds ends
 * the process.
 */
package com.ralvano.page5.myaccount;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page6.more.XiaoxiCenterActivity;
import com.ralvano.util.CircularImage;
import com.ralvano.util.SharedpreferencesOffLineData;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;
import com.ralvano.view.BadgeView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyColleyActivity extends BaseActivity {

	private LinearLayout back;
	private TextView title;
	private ProgressDialog proDialog;
	private TextView integral;// 积分数
	private CircularImage userheadportrait;// 个人头像
	private TextView userName;// 姓名
	private TextView userNumber;// 手机号码
	private TextView totalAssets;// 总资产数
	private TextView availableBalance;// 可用余额
	private TextView totalEarning;// 累计收益
	private TextView yuanFen;// 缘分值
	private LinearLayout headLayout;//头像布局
	private LinearLayout totalAssetsLayout;//总资产布局
	private LinearLayout totalEarningsLayout;//累计收益布局
	private LinearLayout withdrawLayout;//取现布局
	private LinearLayout rechargeLayout;//充值布局
	private LinearLayout investRecordLayout;//投资记录布局
	private LinearLayout fundRecordLayout;//资金记录布局
	private LinearLayout yuanFenLayout;//缘分布局
	private LinearLayout integralLayout;//积分布局
	private LinearLayout mesCenterLayout;//消息中心
	private ImageView triangleTowards;   //累计收益下拉框
	private ImageView mesNumber;         //大红点
	private BadgeView msgText;
	/**
	 * Tracks whether the total-earnings row is expanded; init resets it to false while hiding the
	 * row, so each resume starts collapsed.
	 */
	private Boolean isvisible=false;
	private Bitmap bitmap;
	/**
	 * Set by getBitmap; true only when faceImage.jpg exists at the external storage root, and init
	 * then shows the decoded bitmap as the avatar.
	 */
	private Boolean picIsExists=false;
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";// 用户头像
	/**
	 * Time in ms of the last Back press, read by onKeyDown; starting at 0 makes the first press
	 * only show the hint.
	 */
	long time;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		init();
		// Runs after init so that mesNumber is already found when the badge is attached to it.
		createBadgeView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A dialog still showing must be dismissed here, because init next replaces proDialog and
		// the old one could no longer be reached.
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		// init runs again after onCreate already called it, so each return to the screen gets a
		// new dialog, a fresh avatar read and the earnings row collapsed.
		init();
		getMycolley();
		getUnRead();

	}

	private void init() {
		proDialog = new ProgressDialog(this);
		// Not cancelable, so loading can't be dismissed by the user; handleMsg or onKeyDown close
		// it.
		proDialog.setCancelable(false);
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setVisibility(View.INVISIBLE);
		triangleTowards=(ImageView) findViewById(R.id.triangleTowards);
		triangleTowards.setVisibility(View.VISIBLE);
		mesNumber=(ImageView)findViewById(R.id.mesNumber);
		userheadportrait = (CircularImage) findViewById(R.id.Userheadportrait);
		getBitmap();
		if(picIsExists){
			userheadportrait.setImageBitmap(bitmap);
		}
		
		title = (TextView) findViewById(R.id.TitleText);
		title.setOnClickListener(this);
		title.setText("我的账户");
		userName = (TextView) findViewById(R.id.userName);
		userNumber = (TextView) findViewById(R.id.userNumber);
		totalAssets = (TextView) findViewById(R.id.totalAssets);
		availableBalance = (TextView) findViewById(R.id.availableBalance);
		totalEarning = (TextView) findViewById(R.id.totalEarning);
		yuanFen = (TextView) findViewById(R.id.yuanFenText);
		integral = (TextView) findViewById(R.id.integral);
		headLayout=(LinearLayout) findViewById(R.id.headLayout);
		headLayout.setOnClickListener(this);
		totalAssetsLayout=(LinearLayout) findViewById(R.id.totalAssetsLayout);
		totalAssetsLayout.setOnClickListener(this);
		totalEarningsLayout=(LinearLayout) findViewById(R.id.totalEarningsLayout);
		totalEarningsLayout.setOnClickListener(this);
		totalEarningsLayout.setVisibility(View.GONE);
		isvisible=false;
		withdrawLayout=(LinearLayout) findViewById(R.id.withdrawLayout);
		withdrawLayout.setOnClickListener(this);
		rechargeLayout=(LinearLayout) findViewById(R.id.rechargeLayout);
		rechargeLayout.setOnClickListener(this);
		investRecordLayout=(LinearLayout) findViewById(R.id.investRecordLayout);
		investRecordLayout.setOnClickListener(this);
		fundRecordLayout=(LinearLayout) findViewById(R.id.fundRecordLayout);
		fundRecordLayout.setOnClickListener(this);
		yuanFenLayout=(LinearLayout) findViewById(R.id.yuanFenLayout);
		yuanFenLayout.setOnClickListener(this);
		mesCenterLayout=(LinearLayout) findViewById(R.id.mesCenterLayout);
		mesCenterLayout.setOnClickListener(this);
		integralLayout=(LinearLayout) findViewById(R.id.integralLayout);
		integralLayout.setOnClickListener(this);
	}

	/**
	 * description: 消息提醒显示创建一个控件
	 * 
	 */
	public void createBadgeView() {
		msgText=new BadgeView(this);
		// The badge is drawn against mesNumber; handleMsg sets its count from the unread reply.
		msgText.setTargetView(mesNumber);// targetView为需要显示提醒的控件
		msgText.setTextSize(12);
		msgText.setBadgeMargin(0,15,2, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat count 0 means only a fresh press counts, so holding Back does not trigger the
		// exit.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			proDialog.dismiss();
			// Two presses closer than 2000 ms end the process: a press at 10000 ms stores time,
			// and a second at 11500 ms gives 1500, below 2000, so the app exits; a second at 12500
			// ms gives 2500 and only shows the hint again.
			if (System.currentTimeMillis() - time < 2000) {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} else {
				ToastUtil.showToast(getApplicationContext(), "再按一次退出");
			}
			time = System.currentTimeMillis();
		}
		// Returns true for every key, so Back never runs the default finish and other keys are
		// consumed too.
		return true;
	}

	private void getMycolley() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			getData(ConstantTag.TAG_MYCOLLEY,
					"https://www.app-host.example/mobile/app_getMyTreasuer", "POST",
					params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			// The offline copy exists only after an earlier online visit, since handleMsg saves it
			// on each account reply.
			if(SharedpreferencesOffLineData.getMyaccountpageData(getApplicationContext())!=null){
				loadRawDateOfMyaccountpage();
			}
		}
	}
	
	public void getUnRead() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			getData(ConstantTag.TAG_UNREAD,
					"https://www.app-host.example/mobile/app_getNoReadMsg", "POST",
					params);
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}
	
	public void getBitmap(){
		String picName = Environment.getExternalStorageDirectory()+"/"+IMAGE_FILE_NAME;
		File tempFile = new File(Environment.getExternalStorageDirectory()+"/"+IMAGE_FILE_NAME);
		// A missing file leaves any earlier bitmap in the field, but picIsExists false keeps init
		// from showing it.
		if (!tempFile.exists()) {
			picIsExists = false;
		}else{	
			picIsExists = true;
			BitmapFactory.Options option = new BitmapFactory.Options();
		    bitmap = BitmapFactory.decodeFile(picName, option);	
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// No break, so a click on the title opens the account center the same as the avatar row.
		case R.id.TitleText:
		case R.id.headLayout://头像布局
			intent = new Intent(this, ZhanghuCenterActivity.class);// 账户中心
			startActivity(intent);
			break;
		case R.id.totalAssetsLayout://总资产布局
			if(!isvisible){
				totalEarningsLayout.setVisibility(View.VISIBLE);
				triangleTowards.setVisibility(View.GONE);
				// The expression just flips isvisible; the row and the triangle swap visibility on
				// each click, so the triangle shows only while the row is hidden.
				isvisible=!isvisible?true:false;
			}else{
				totalEarningsLayout.setVisibility(View.GONE);
				triangleTowards.setVisibility(View.VISIBLE);
				isvisible=!isvisible?true:false;
			}
			break;
		// A click on the expanded row itself collapses it and resets isvisible, the same as a
		// second click on total assets.
		case R.id.totalEarningsLayout://累计收益布局
			triangleTowards.setVisibility(View.VISIBLE);
			totalEarningsLayout.setVisibility(View.GONE);
			isvisible=false;
			break;
		case R.id.withdrawLayout://取现布局
			intent = new Intent(this, TixianActivity.class);
			startActivity(intent);
			break;
		case R.id.rechargeLayout://充值布局
			intent = new Intent(this, ChongzhiActivity.class);
			startActivity(intent);
			break;
		case R.id.investRecordLayout://投资记录布局
    		intent = new Intent(this, TouziRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.fundRecordLayout://资金记录布局
    		intent = new Intent(this, ZijinRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.yuanFenLayout://缘分布局	
			intent = new Intent(this, YuanfenActivity.class);
			startActivity(intent);
			break;
		case R.id.mesCenterLayout://消息中心
			intent = new Intent(this, XiaoxiCenterActivity.class);
			startActivity(intent);			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Parses the JSON saved by handleMsg the same way as an online reply, so the screen fills with
	 * the last known values offline; a change to the reply fields must be made in both places.
	 */
	public void loadRawDateOfMyaccountpage() {
			try {
				String json=SharedpreferencesOffLineData.getMyaccountpageData(getApplicationContext());
				JSONObject jsonObject = new JSONObject(json);
				// result is read as a string, so "1", "0" and "-1" match whether the server sent a
				// number or a string, since org.json's getString converts numbers; any other value
				// changes nothing on screen.
				String errno = jsonObject.getString("result");
				if ("1".equals(errno)) {
					String phoneNum = jsonObject.getString("name");
					String totalmoney = jsonObject.getString("totalmoney");
					String allearnings = jsonObject.getString("allearnings");
					String allreferearnings = jsonObject
							.getString("allreferearnings");
					String availableMoney = jsonObject
							.getString("availableMoney");
					String myIntegral = jsonObject.getString("myIntegral");
					String realname = jsonObject.getString("realname");
					userNumber.setText(phoneNum);
					userName.setText(realname);
					totalAssets.setText(totalmoney);
					totalEarning.setText(allearnings);
					yuanFen.setText(allreferearnings);
					availableBalance.setText(availableMoney);
					// Points get the 分 suffix: a myIntegral of 120 shows as 120分.
					integral.setText(myIntegral+"分");
					
				} else if ("-1".equals(errno)) {
					String msgString = jsonObject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), msgString);
				} else if ("0".equals(errno)) {
					String msgString = jsonObject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), msgString);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void handleMsg(Message msg) {
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		Bundle bundle = msg.getData();
		String json = bundle.getString("json");
		// 我的账户
		if (ConstantTag.TAG_MYCOLLEY == msg.what) {
			// The raw reply is saved before parsing, whatever its result, so a later offline load
			// replays the latest reply, error replies included.
			SharedpreferencesOffLineData.saveMyaccountpageData(getApplicationContext(),json);
			try {
				JSONObject jsonObject = new JSONObject(json);
				String errno = jsonObject.getString("result");
				if ("1".equals(errno)) {
					String phoneNum = jsonObject.getString("name");
					String totalmoney = jsonObject.getString("totalmoney");
					String allearnings = jsonObject.getString("allearnings");
					String allreferearnings = jsonObject
							.getString("allreferearnings");
					String availableMoney = jsonObject
							.getString("availableMoney");
					String myIntegral = jsonObject.getString("myIntegral");
					String realname = jsonObject.getString("realname");
					userNumber.setText(phoneNum);
					userName.setText(realname);
					totalAssets.setText(totalmoney);
					totalEarning.setText(allearnings);
					yuanFen.setText(allreferearnings);
					availableBalance.setText(availableMoney);
					integral.setText(myIntegral+"分");
					
				} else if ("-1".equals(errno)) {
					String msgString = jsonObject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), msgString);
				} else if ("0".equals(errno)) {
					String msgString = jsonObject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), msgString);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//未读数据
		if (ConstantTag.TAG_UNREAD == msg.what) {
			try {
				JSONObject jsonobject = new JSONObject(json);
				String errno = jsonobject.getString("result");
				if (errno.equals("1")) {
					// A count above 0 fills the badge and shows the red dot; 0 or a negative count
					// hides both.
					int num = jsonobject.getInt("count");
					if (num > 0) {
						msgText.setBadgeCount(num);// Badge数目
						mesNumber.setVisibility(View.VISIBLE);
					} else {
						msgText.setVisibility(View.INVISIBLE);
						mesNumber.setVisibility(View.GONE);
					}
				} else if (errno.equals("0")) {
					// A result of 0 hides the badge but leaves the red dot as it was; a parse
					// error leaves both unchanged, as the catch does nothing.
					msgText.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
			}
		}
	}

}
