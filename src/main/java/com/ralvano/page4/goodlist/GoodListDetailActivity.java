/*
 * Shows one investment project's details, checks an entered amount and starts the investment.
 * onCreate binds the views and asks the server for the project by id. handleMsg receives each
 * reply by its tag, fills the page and shows images chosen by the status key lkey, and investJudge
 * then sets the buttons and attaches the amount watcher. A valid amount triggers an interest
 * request and arms the red button, whose click asks the server whether this user may invest and
 * routes to login, pay password setup or the invest page. For a project that has not opened yet,
 * an inner Timer counts down on its own thread and reloads the page when it reaches zero.
 */
package com.ralvano.page4.goodlist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;
import com.ralvano.app.YdcyApplication;
import com.ralvano.constant.ConstantTag;
import com.ralvano.listen.PickDialogListener;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.page5.myaccount.ShezhipaypwdActivity;
import com.ralvano.util.IsInt;
import com.ralvano.util.ProgressWheel;
import com.ralvano.util.SelectTwoDialog;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看产品详情
 */
public class GoodListDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ProgressWheel wheel;
	private LinearLayout touzipeoplealayout, xiangmuDetaillayout, fengxianlayout,back,
			huankuanPlanlayout;
	private Button greyTouziButton, touziButton;
	private TextView jineMountText, startJineText, rongzijineText,
			huankuanfangshi, baifenbiText, startdate, shouyiMoneyText,title,
			xiangmuqixianText,wheelText;
	private EditText touzijinEdit;
	private ProgressDialog proDialog;
	/**
	 * Countdown thread started by the first reply with lkey 4. It is never reset, so later such
	 * replies start no second countdown; onDestroy interrupts it.
	 */
	private Thread tempThread;
	private String status;//项目状态
	private String name;//项目名称
	/**
	 * Status key from the reply's lpercnet object. Keys 1 to 3 show the grey button as full, 4
	 * shows it as starting soon, and 5 shows the red invest button.
	 */
	private int lkey;//项目状态id
    private ImageView huankuaningImage,rongziImage,chengliImage,detailhuankuan;
	/**
	 * Remaining amount as text from isCastAmount, parsed by the watcher as the upper bound; the
	 * amount field is enabled only in the lkey 5 branch, after this is set in the same reply.
	 */
	private String shengyujine;// 剩余金额
	private Double minmoney, remaining;
    /**
     * Static, so every instance of this page shares one parsed amount.
     */
    public static Double shurujine;
	private SelectTwoDialog pickDialog;
	/**
	 * Static and shared across instances. init sets it from the id extra, and a project reply
	 * overwrites it with the server's id.
	 */
	public static String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodlistdetail);
		init();
		getTouzi();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this page closes the old dialog, rebuilds the views, asks for the project
		// again and clears the amount. The new dialog stays until the reply arrives.
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		init();
		getTouzi();
		// If a watcher is attached, clearing the text runs its empty branch, which resets the
		// income text and shows the grey button.
		touzijinEdit.setText("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown thread returns from its sleep on interrupt, so no further labels are
		// posted once the page is destroyed.
		if (tempThread != null) {
			tempThread.interrupt();
		}
	}

	/**
	 * Makes a fresh non-cancelable dialog and sets the start state: the red button is shown and
	 * the amount field stays disabled until a reply with lkey 5 enables it.
	 */
	private void init() {
		proDialog = new ProgressDialog(this);
		proDialog.setCancelable(false);
		back=(LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.TitleText);
		title.setText("项目名称");
		huankuaningImage=(ImageView) findViewById(R.id.huankuaningImage);
		rongziImage=(ImageView) findViewById(R.id.rongziImage);
		chengliImage=(ImageView) findViewById(R.id.chengliImage);
		detailhuankuan=(ImageView) findViewById(R.id.detailhuankuan);
		shouyiMoneyText = (TextView) findViewById(R.id.shouyiMoneyText);
		jineMountText = (TextView) findViewById(R.id.jineMountText);
		wheelText=(TextView) findViewById(R.id.wheelText);
		baifenbiText = (TextView) findViewById(R.id.baifenbiText);
		xiangmuqixianText = (TextView) findViewById(R.id.xiangmuqixianText);
		startJineText = (TextView) findViewById(R.id.StartJineText);
		rongzijineText = (TextView) findViewById(R.id.rongziText);
		huankuanfangshi = (TextView) findViewById(R.id.huankuanText);
		startdate = (TextView) findViewById(R.id.StarttimeText);
		touzipeoplealayout = (LinearLayout) findViewById(R.id.touzipeoplealayout);
		touzipeoplealayout.setOnClickListener(this);// 投资人
		xiangmuDetaillayout = (LinearLayout) findViewById(R.id.xiangmuDetaillayout);
		xiangmuDetaillayout.setOnClickListener(this);// 项目详情
		fengxianlayout = (LinearLayout) findViewById(R.id.fengxianlayout);
		fengxianlayout.setOnClickListener(this);// 风险措施
		huankuanPlanlayout = (LinearLayout) findViewById(R.id.huankuanPlanlayout);
		huankuanPlanlayout.setOnClickListener(this);// 还款计划
		wheel = (ProgressWheel) findViewById(R.id.progress_bar_threes);
		wheel.setBarColor(Color.rgb(251, 180, 201));
		greyTouziButton = (Button) findViewById(R.id.ImtouziButton);// 该页面显示的灰色按钮
		touziButton = (Button) findViewById(R.id.touziButton);// 该页面显示的红色按钮
		// onClick has no case for this button, so a click does nothing until the watcher installs
		// its own listener for a valid amount.
		touziButton.setOnClickListener(this);
		greyTouziButton.setVisibility(View.GONE);
		touziButton.setVisibility(View.VISIBLE);
		touzijinEdit = (EditText) findViewById(R.id.moneyEdit);
		touzijinEdit.setEnabled(false);
		id = getIntent().getStringExtra("id");
	}

	/**
	 * 判断点击哪个产品的时候投资状态
	 */
	private void investJudge() {
		// Runs after each successful project reply; a key outside 1 to 5 keeps the buttons as init
		// left them.
		if (lkey==1||lkey==2||lkey==3) {

			greyTouziButton.setVisibility(View.VISIBLE);
			touziButton.setVisibility(View.GONE);
			greyTouziButton.setText("投资已满");
		}
		else if (lkey==4){
			greyTouziButton.setVisibility(View.VISIBLE);
			touziButton.setVisibility(View.GONE);
			greyTouziButton.setText("即将开始");
					
		} else if (lkey==5) {
			greyTouziButton.setVisibility(View.GONE);
			touziButton.setVisibility(View.VISIBLE);
			touziButton.setText("立即投资");
		}

		// All amount checks happen here on each edit. Empty text resets the income to 0.00元 and
		// greys the button; otherwise the number must lie between the minimum and the remaining
		// amount.
		touzijinEdit.addTextChangedListener( new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String str = s.toString().trim();
				if (TextUtils.isEmpty(str)) {
					shouyiMoneyText.setText("0.00元");
					greyTouziButton.setVisibility(View.VISIBLE);
					touziButton.setVisibility(View.GONE);
				} else {
					if (!TextUtils.isEmpty(str)) {
						// The minimum comes from the minmoney intent extra and is parsed again on
						// every edit; the remaining amount comes from the last project reply.
						minmoney = Double.parseDouble(getIntent()
								.getStringExtra("minmoney"));// 最低起投
						// Text that is not a number, such as a lone ".", leaves the grey button.
						try {
							shurujine = Double.parseDouble(touzijinEdit.getText()
									.toString().trim());// 输入的金额
						} catch (NumberFormatException e) {
							greyTouziButton.setVisibility(View.VISIBLE);
							touziButton.setVisibility(View.GONE);
							return;
						}
						remaining = Double.parseDouble(shengyujine);
						// With minimum 100 and remaining 5000, 50 shows the minimum toast, 6000
						// shows the over-limit toast, and 300 reaches the last branch.
						if (shurujine < minmoney) {
							ToastUtil.showToast(getApplicationContext(), "最低投资"
									+ minmoney + "元");
							greyTouziButton.setVisibility(View.VISIBLE);
							touziButton.setVisibility(View.GONE);
						} else if (shurujine > remaining) {
							ToastUtil.showToast(getApplicationContext(),
									"对不起,您已超过项目剩余可投金额");
							greyTouziButton.setVisibility(View.VISIBLE);
							touziButton.setVisibility(View.GONE);
						} else if (minmoney <= shurujine
								&& shurujine <= remaining) {
							// A valid amount shows the red button and asks the server for the
							// expected return. Each valid edit sends one request and replaces the
							// button's listener.
							greyTouziButton.setVisibility(View.GONE);
							touziButton.setVisibility(View.VISIBLE);
							getMoney();
							touziButton
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The click goes on only when IsInt.isInt accepts the
											// quotient: with minimum 100, 300 gives 3.0 and calls
											// goTouzi, while 250 gives 2.5 and shows the multiple
											// toast.
											if (IsInt.isInt(shurujine / minmoney)) {
												goTouzi();
											} else {
												ToastUtil.showToast(
														getApplicationContext(),
														"投资的金额必须为"
																+ minmoney
																+ "的倍数");
											}
										}
									});
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString().trim();
				if (str == null) {
					touzijinEdit.setText("");
					shouyiMoneyText.setText("0.0元");
				}
			}
		});

	}

	/**
	 * 验证能否进行投资
	 */
	private void goTouzi() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			// Without a stored user id, it opens login for result with request code 66 and the
			// goodlisedetailisLogin flag. Otherwise it posts userId and the status from the last
			// reply, and the answer returns to handleMsg as TAG_GOTOUZI.
			if (SharedpreferencesUitls.getUserId(getApplicationContext()) == null) {
				ToastUtil.showToast(getApplicationContext(), "您还未登录，请先登录再进行投资");
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("goodlisedetailisLogin", true);
				startActivityForResult(intent, 66);// 去登陆
			} else {
				params.put("userId",
						SharedpreferencesUitls.getUserId(getApplicationContext()));
				params.put("status", status);
				getData(ConstantTag.TAG_GOTOUZI,
						"https://www.invest.example/mobile/app_getInvestment", "POST", params);
				// The dialog is shown after the request is queued; handleMsg closes it when any
				// reply arrives.
				proDialog.setMessage("验证中....");
				proDialog.show();
			}

		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}

	}

	/**
	 * 计算的投资金额乘以百分数
	 */
	private void getMoney() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			// Falls back to the goodlist intent extra when id is null; the reply sets the expected
			// income text through TAG_TOUZIMONEY.
			if (id != null) {
				params.put("loanId", id);
			} else {
				params.put("loanId", getIntent().getStringExtra("goodlist"));
			}

			// The amount is sent as the trimmed text as typed, not as the parsed double.
			params.put("money", touzijinEdit.getText().toString().trim());
			getData(ConstantTag.TAG_TOUZIMONEY,
					"https://www.invest.example/mobile/app_calculateInterest",
					"POST", params);

		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	/**
	 * 投资所需要的参数项
	 */
	private void getTouzi() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();

			// Its TAG_TOUZI reply fills the whole page and decides which buttons and images show.
			params.put("loanId", id);
			getData(ConstantTag.TAG_TOUZI,
					"https://www.invest.example/mobile/app_getInvestSubject", "POST", params);
			proDialog.setMessage("正在加载数据....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each section page gets the current id under its own extra key; the repayment plan page
		// also gets the shown repay method and start date texts.
		switch (v.getId()) {
        //风险措施
		case R.id.fengxianlayout:
			intent = new Intent(this, FengxianCuoshiActivity.class);
			intent.putExtra("loanId", id);//touziId
			startActivity(intent);
			break;
        //投资人
		case R.id.touzipeoplealayout:
			intent = new Intent(this, TouziRenActivity.class);
			intent.putExtra("biaoId", id);//touziId
			startActivity(intent);
			break;
		//项目详情
		case R.id.xiangmuDetaillayout:
			intent = new Intent(this, GoodsDescribeActivity.class);
			intent.putExtra("gooddescribeid", id);//touziId
			startActivity(intent);
			break;
        //还款计划
		case R.id.huankuanPlanlayout:
			intent = new Intent(this, JKR_HuankuanPlanActivity.class);
			intent.putExtra("titlecontent", "" + huankuanfangshi.getText());
			intent.putExtra("timestart", "" + startdate.getText());
			intent.putExtra("InvestId", id);//touziId
			startActivity(intent);
			break;
			//返回到页面
		case R.id.backlayout:
			finish();
			break;
		
		}
	}

	@Override
	public void handleMsg(Message msg) {
		// Every reply closes the loading or checking dialog first, whatever its tag.
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		// The reply text sits under the json key of the message data, and msg.what selects which
		// request it answers.
		String json = msg.getData().getString("json");
		if (ConstantTag.TAG_TOUZI == msg.what) {
			try {
				JSONObject jsonobject = new JSONObject(json);
				int errno = jsonobject.getInt("result");
				// Only result 1 updates the page. A JSONException is printed and stops the update
				// partway, leaving the fields read so far set.
				if (errno == 1) {
					JSONObject dataobject = jsonobject.getJSONObject("investInfo");
					shengyujine = dataobject.getString("isCastAmount");// 剩余的金额
					String ratePercent = dataobject.getString("ratePercent");// 百分比
					String deadline = dataobject.getString("deadline");// 项目期限
					String minInvestMoney = dataobject.getString("minInvestMoney");// 最低投资
					String loanMoney = dataobject.getString("loanMoney");// 融资
					String payType = dataobject.getString("payType");// 还款方式
					String commitTime = dataobject.getString("commitTime");// 起息时间
					JSONObject percent = dataobject.getJSONObject("lpercnet");
					status = dataobject.getString("Status");// 项目状态
					lkey = percent.getInt("lkey");
					String ltext = percent.getString("ltext");
                    // The server's id replaces the one from the intent; the section pages and
                    // later requests use this value.
                    id= dataobject.getString("id");
                    name = dataobject.getString("name");
                    title.setText(name);
                    //还款中
					if (lkey==1) {
						wheel.setVisibility(View.INVISIBLE);
						wheelText.setVisibility(View.INVISIBLE);
						huankuaningImage.setVisibility(View.VISIBLE);
						rongziImage.setVisibility(View.INVISIBLE);
						chengliImage.setVisibility(View.INVISIBLE);
						detailhuankuan.setVisibility(View.INVISIBLE);
                        //融资中
					}else if (lkey==2){
						wheel.setVisibility(View.INVISIBLE);
						wheelText.setVisibility(View.INVISIBLE);
						rongziImage.setVisibility(View.VISIBLE);
						huankuaningImage.setVisibility(View.INVISIBLE);
						chengliImage.setVisibility(View.INVISIBLE);
						detailhuankuan.setVisibility(View.INVISIBLE);
                         //成立
					}else if (lkey==3){
						wheel.setVisibility(View.INVISIBLE);
						wheelText.setVisibility(View.INVISIBLE);
						huankuaningImage.setVisibility(View.INVISIBLE);
						rongziImage.setVisibility(View.INVISIBLE);
						chengliImage.setVisibility(View.INVISIBLE);
						detailhuankuan.setVisibility(View.VISIBLE);
						// 即将开始
					}else if (lkey == 4) {
						// ltext 为剩余秒数，拆分为天、时、分、秒
						int day = Integer.parseInt(ltext)/86400;
						// For ltext 90061: 90061/86400 gives 1 day, the remaining 3661 gives 1
						// hour, and the last 61 gives 1 minute and 1 second.
						int hour = (Integer.parseInt(ltext)-day*60*60*24)/3600;
						int minute = (Integer.parseInt(ltext)-day*60*60*24-hour*3600)/60;
						int miao =  Integer.parseInt(ltext)-day*60*60*24-hour*3600-minute*60;
						if (tempThread == null) {
							// Timer.run starts the thread and returns it. The null check keeps one
							// countdown per page, because tempThread is never cleared.
							tempThread=new Timer(wheelText,miao,minute,hour,day).run();//开启线程去
						}
						wheel.setProgress(0);
						wheel.setVisibility(View.VISIBLE);
						wheelText.setVisibility(View.VISIBLE);
						rongziImage.setVisibility(View.INVISIBLE);
						detailhuankuan.setVisibility(View.INVISIBLE);
						huankuaningImage.setVisibility(View.INVISIBLE);
						chengliImage.setVisibility(View.INVISIBLE);
						// 立即投资
					} else if (lkey == 5) {
						touzijinEdit.setEnabled(true);
						wheel.setVisibility(View.VISIBLE);
						wheelText.setVisibility(View.VISIBLE);
						wheelText.setText(ltext+"%");
						// ltext is a percentage; multiplying by 3.6 maps 0 to 100 onto 0 to 360,
						// so 50 gives 180.
						wheel.setProgress((int)(Double.parseDouble(ltext) * 3.6));
						rongziImage.setVisibility(View.INVISIBLE);
						detailhuankuan.setVisibility(View.INVISIBLE);
						huankuaningImage.setVisibility(View.INVISIBLE);
						chengliImage.setVisibility(View.INVISIBLE);
					}
					jineMountText.setText(shengyujine);
					baifenbiText.setText(ratePercent+"%");
					xiangmuqixianText.setText(deadline);
					startJineText.setText(minInvestMoney+"元");
					rongzijineText.setText(loanMoney);
					huankuanfangshi.setText(payType);
					startdate.setText(commitTime);
					// Runs after the views and shengyujine are set, so the watcher it attaches has
					// the upper bound ready.
					investJudge();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (ConstantTag.TAG_TOUZIMONEY == msg.what) {
			try {
				JSONObject jsonobject = new JSONObject(json);
				// The result is read as a string and compared with "1"; any other value leaves the
				// income text unchanged.
				String errno = jsonobject.getString("result");
				if ("1".equals(errno)) {
					String expectedReturn = jsonobject
							.getString("expectedReturn");
                    // 预期收益
					shouyiMoneyText.setText(expectedReturn+"元");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		if (ConstantTag.TAG_GOTOUZI == msg.what) {
			try {
				JSONObject jsonobject = new JSONObject(json);
				int code = jsonobject.getInt("result");
				String returnMsg = jsonobject.getString("return_msg");
				// Routes by result: 3 only shows return_msg; 2 shows it and opens the pay password
				// setup with name, amount and id; 1 shows a two-button dialog whose callbacks do
				// nothing; 0 opens the invest page with the same extras; -1 shows the message and
				// opens login for result 66.
				if (3 == code) {
					ToastUtil.showToast(getApplicationContext(), returnMsg);
				} else if (2 == code) {
					ToastUtil.showToast(getApplicationContext(), returnMsg);
					Intent intent = new Intent(this,ShezhipaypwdActivity.class);
					intent.putExtra("paypwdisset", true);
					intent.putExtra("title", name);
					intent.putExtra("touzijine", touzijinEdit.getText().toString().trim());
					intent.putExtra("loanId", id);
					startActivity(intent);
				} else if (1 == code) {
					pickDialog =new SelectTwoDialog(this, "提示信息", new PickDialogListener() {
						@Override
						public void onListItemLongClick(int position, String item) {

						}
						@Override
						public void onListItemClick(int position, String item) {

						}
						@Override
						public void onRightBtnClick() {

						}
						@Override
						public void onLeftBtnClick() {

						}
						@Override
						public void onCancel() {

						}
					}, 10);
					pickDialog.show();
				} else if (0 == code) {
					Intent intent = new Intent(this, TouziActivity.class);
					intent.putExtra("title", name);
					intent.putExtra("touzijine", touzijinEdit.getText().toString().trim());
					intent.putExtra("loanId", id);
					startActivity(intent);
				} else if (-1 == code) {
					ToastUtil.showToast(getApplicationContext(), returnMsg);
					Intent intent = new Intent(this,LoginActivity.class);
					intent.putExtra("goodlisedetailisLogin", true);
					startActivityForResult(intent, 66);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 倒计时
	 */
	public class Timer{
		private int second;
		private int minute;
		private int hour;
		private int day;
		private TextView mText;
		public Timer(TextView mText,int second,int minute,int hour,int day) {
			this.mText=mText;
			this.second = second;
			this.minute = minute;
			this.hour = hour;
		    this.day = day;
		}

		/**
		 * Each pass subtracts one second with borrows, formats the label, sleeps one second and
		 * then posts it. The loop ends once all four parts are zero.
		 */
		public Thread run(){
			Thread thread=new Thread() {
				String time="";
				@Override
				public void run() {
					while(day!=0 || hour!= 0 || minute !=0 || second!= 0) {
						mText.setClickable(false);
							Message msg = new Message();
							second-=1;
							msg.what = 0;
							// Borrowing example: 0 days 1:00:00 turns second to -1, so minute goes
							// to -1, hour drops to 0, and minute and second reset to 59, giving
							// 0:59:59.
							if (second < 0) {
								minute -= 1;
								if (minute < 0) {
									hour -= 1;
									if (hour< 0) {
										day -= 1;
										hour = 23;
									}
									minute = 59;
								}
								second = 59;
							}
							// Under one day the label is h:mm:ss with padded minutes and seconds,
							// so 0 hours 5 minutes 7 seconds gives 0:05:07. One or two days show
							// days and hours; three or more show only days.
							if (day < 1) {
								time = hour + ":" + minute + ":" + second;
								// All parts at zero give the 项目开启 label. The loop then ends, and
								// the handler reloads the page when it sees this label.
								if (day == 0 && hour == 0 && minute == 0 && second == 0) {
									time = "项目开启";
								} else if (day == 0 && hour == 0 && minute == 0) {
									if(second>=0&&second<10){
										time = "0:00:0" + second;
									}else{
										time = "0:00:" + second;
									}

								} else if (day == 0 && hour == 0) {
									if(minute>=0&&minute<10){
										time = "0:0" + minute;
										if(second>=0&&second<10){
											time = time+":0" + second;
										}else{
											time = time+":" + second;
										}
									}else{
										time = "0:" + minute;
										if(second>=0&&second<10){
											time = time+":0" + second;
										}else{
											time = time+":" + second;
										}
									}

								} else if (day == 0) {
									time = hour+"";
									if(minute>=0&&minute<10) {
										time = time+":0" + minute;
										if (second >= 0 && second < 10) {
											time = time+":0" + second;
										} else {
											time = time+":" + second;
										}
									}else{
										time = time+":" + minute;
										if (second >= 0 && second < 10) {
											time = time+":0" + second;
										} else {
											time = time+":" + second;
										}
									}
								} else {
									time = hour + ":" + minute + ":" + second;
								}
							} else {
								if (day >= 3) {
									time = day + "天";
								} else {
									time = day + "天" + hour + "小时";
								}
							}
							msg.obj = time;
							msg.arg1 = "项目开启".equals(time) ? 0 : 1;// 0: the countdown is over
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								return;// the page was closed
							}
							mHandler.sendMessage(msg);
					}
				}
			};
			thread.start();
			return thread;
		}
		/**
		 * Built with the Timer, so it is bound to the looper of the thread that constructs the
		 * Timer, and every label update runs there.
		 */
		private Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what==0) {
					mText.setText(msg.obj + "");
					// On the final label, it waits one second on the handler's thread and then
					// calls onRestart, which reloads the project. This check compares the text,
					// not arg1.
					if(msg.obj.equals("项目开启")){
						try {
							Thread.sleep(1000);
							System.out.println("重新刷新");
							onRestart();

						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
					// The thread sends arg1 = 0 only with the last tick. Then the view becomes
					// clickable again and countdownState is set to -1.
					YdcyApplication.countdownState=msg.arg1;
					if (msg.arg1 == 0) {
						YdcyApplication.countdownState=-1;
						mText.setClickable(true);
					}
				}

			}
		};
	}


	/**
	 * Empty, so item clicks do nothing on this page.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
