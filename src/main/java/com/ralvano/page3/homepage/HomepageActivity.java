/*
 * Home screen of a lending app: it shows one featured loan, a rotating banner strip and a
 * forced-update flow. Network requests go out through getData with a ConstantTag value, and the
 * replies come back into handleMsg, which branches on msg.what. The loan JSON is cached on each
 * reply so that loadRawDataOfHomepage can replay it offline. The banner carousel runs on
 * viewHandler, and the progress animation runs on updateBarHandler. The update flow uses a polling
 * thread that watches shared-preference flags and posts ticks to mHandler, which checks the
 * downloaded package's signature before opening the installer. init must run before any other
 * method here, since they all use the views and proDialog it sets.
 */
package com.ralvano.page3.homepage;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.umeng.analytics.MobclickAgent;
import com.ralvano.adapter.LunboAdapter;
import com.ralvano.app.BaseActivity;
import com.ralvano.bean.ApkVersionBean;
import com.ralvano.bean.Shouyebean;
import com.ralvano.constant.ConstantTag;
import com.ralvano.listen.PickDialogListener;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.page4.goodlist.GoodListDetailActivity;
import com.ralvano.util.OneSelectDialog;
import com.ralvano.util.ProgressWheel;
import com.ralvano.util.SelectTwoDialog;
import com.ralvano.util.SharedpreferencesOffLineData;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.Timer;
import com.ralvano.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
public class HomepageActivity extends BaseActivity {
	private Button investButton;
	private TextView titleText, percentText, deadlineText, initialText;
	private TextView interestText;
	private ProgressWheel wheel;
	private LinearLayout back;
	private TextView title;
	private TextView rightText;
	private ApkVersionBean apk;
	private SelectTwoDialog pickDialog;
	private ProgressDialog proDialog;
	private OneSelectDialog advDialog;
	private ImageView rongziyimanImage, zhengzaihuankuanImage,
			yijinghuankuanImage, tuiJianBiao, xinShouBiao;
	/**
	 * The loan's "status" value; only the two literal values compared in the parsers switch the
	 * two badge images, and any other value leaves them as they were.
	 */
	private String status;
	/**
	 * id is sent to the detail screen. ltextText holds the raw "ltext" value, which is cut at the
	 * decimal point for lkey 5 and then read on every step of updateThread.
	 */
	private String titleName, minInvestMoney, id, ltextText;
	/**
	 * Holds what Timer.run() returns for lkey 4; once it is non-null, later reloads do not start
	 * another countdown on interestText.
	 */
	Thread tempThread;
	/**
	 * Time of the last back press in milliseconds, compared in onKeyDown; it starts at 0, so the
	 * first press always shows the hint.
	 */
	long time;
	// dot个数
	private ImageView[] dots;
	// 装point的容器
	private LinearLayout viewGroupLayout;
	// 紧挨着dot的imageView, 现在只显示一个小白点
	private ImageView dot;
	// 图片滚动时间
	private int CHANGETIME = 3000;
	private ArrayList<Shouyebean> list = new ArrayList<Shouyebean>();
	private ViewPager viewPager;
	private LunboAdapter adapter;
	private Runnable runnable;
	/**
	 * Raw list holding either drawable ids (offline) or full image URLs (online), handed to the
	 * adapter as is; its size also sets how many dots are built.
	 */
	private List listBanner = new ArrayList<String>();
	private String apkName;

	public static boolean exitApp = false;

	/**
	 * Order matters: init creates proDialog and finds rightText, which isLogin and lunboPic use
	 * right after.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		init();
		isLogin();
		lunboPic();

	}

	/**
	 * Every resume refreshes the login link, reloads the featured loan and asks the server again
	 * for a forced update.
	 */
	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		isLogin();
		getlist();
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		updateApk();
	}

	/**
	 * Finds the views and wires the click listeners; onActivityResult calls it again on result
	 * code 2.
	 */
	private void init() {
		proDialog = new ProgressDialog(this);
		proDialog.setCancelable(false);

		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("首页 ");
		rightText = (TextView) findViewById(R.id.rightText);
		titleText = (TextView) findViewById(R.id.titletext);
		percentText = (TextView) findViewById(R.id.baifenbiText);
		interestText = (TextView) findViewById(R.id.WheelText);
		interestText.setTextSize(28);
		deadlineText = (TextView) findViewById(R.id.xiangmuqixian);
		initialText = (TextView) findViewById(R.id.qigoujine);
		investButton = (Button) findViewById(R.id.WoyaoTouziButton);
		investButton.setOnClickListener(this);

		tuiJianBiao = (ImageView) findViewById(R.id.TuijianBiao);
		xinShouBiao = (ImageView) findViewById(R.id.XinshouBiao);

		wheel = (ProgressWheel) findViewById(R.id.progress_bar_one);
		wheel.setBarColor(Color.rgb(251, 180, 201));
		wheel.setCircleColor(Color.rgb(254, 118, 158));
		// The full circle is 360: updateBarHandler maps a percent to arg1 * 3.6, so 100% gives 360
		// and the wheel starts full.
		wheel.setProgress(360);

		yijinghuankuanImage = (ImageView) findViewById(R.id.huankuanedImage);
		zhengzaihuankuanImage = (ImageView) findViewById(R.id.huankuaning);
		rongziyimanImage = (ImageView) findViewById(R.id.rongzimanImage);

	}

	private void showAdv() {
		advDialog = new OneSelectDialog(this, "有广告", new PickDialogListener() {

			@Override
			public void onRightBtnClick() {

			}

			@Override
			public void onListItemLongClick(final int position, String string) {

			}

			@Override
			public void onListItemClick(int position, String string) {

			}

			@Override
			public void onLeftBtnClick() {

			}

			@Override
			public void onCancel() {

			}
		}, 66);

	}

	/**
	 * The login state is read only as "a stored user id is non-null". When the id is absent, the
	 * title's right text becomes a login link, and onClick handles it.
	 */
	public void isLogin() {
		if (SharedpreferencesUitls
				.getUserId(getApplicationContext()) != null) {
			rightText.setVisibility(View.INVISIBLE);
		} else if (SharedpreferencesUitls
				.getUserId(getApplicationContext()) == null) {
			rightText.setVisibility(View.VISIBLE);
			rightText.setOnClickListener(this);
			rightText.setText("登录");
		}
	}

	/**
	 * 填充ViewPager的数据适配器
	 */
	private void initViewPager() {
		adapter = new LunboAdapter(this);
		if (listBanner.size() != 0) {
			adapter.change(listBanner);
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(myOnPageChangeListener);
			// 添加小圆点
			initDot();
			// 定时器，用于更新下一页是哪个view
			runnable = new Runnable() {
				public void run() {
					// Wraps to the first page; with 3 pages and the current item 2, next is 3,
					// which is >= 3, so 0 is sent as msg.what.
					int next = viewPager.getCurrentItem() + 1;
					if (next >= adapter.getCount()) {
						next = 0;
					}
					viewHandler.sendEmptyMessage(next);
				}
			};
			viewHandler.postDelayed(runnable, CHANGETIME);
		}
	}

	/**
	 * Three bundled images shown in place of server banners when there is no network.
	 */
	private List<Integer> getOffLinePicList() {
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.banner1);
		list.add(R.drawable.banner2);
		list.add(R.drawable.banner3);
		return list;
	}

	/**
	 * 轮播图
	 */
	private void lunboPic() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			SharedpreferencesOffLineData.saveOffLineFlag(
					getApplicationContext(), false);
			VolleyParams params = new VolleyParams();
			getData(ConstantTag.TAG_LUNBOTU,
					"http://www.lending-app.example/mobile/app_getBanners", "POST",
					params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			SharedpreferencesOffLineData.saveOffLineFlag(
					getApplicationContext(), true);
			listBanner = getOffLinePicList();
			initViewPager();
		}
	}

	/**
	 * 初始化小圆圈
	 */
	private void initDot() {
		// 存放圆点view的数组
		viewGroupLayout = (LinearLayout) findViewById(R.id.viewGroup);
		// 初始化圆点参数
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
		layoutParams.setMargins(4, 3, 4, 3); // 4个参数按顺序分别是左上右下
		dots = new ImageView[listBanner.size()];
		// 循环取得小点图片
		for (int i = 0; i < listBanner.size(); i++) {

			dot = new ImageView(this); // 容器view
			dot.setLayoutParams(layoutParams);
			// 并进行设置
			dots[i] = dot;
			dots[i].setTag(i);
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dot_focused); // 设置为白色，即选中状态
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal); // 其他图片都设置未选中状态
			}
			viewGroupLayout.addView(dots[i]); // 将新生成的图片添加到装point的容器中去
		}
	}

	/**
	 * Carries the target page index in msg.what from the advance runnable to setCurView on the
	 * main thread.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setCurView(msg.what);
		}
	};

	/**
	 * 设置选中的vlew页面
	 * 
	 * @param position
	 */
	private void setCurView(int position) {
		// Drops indexes outside the adapter range, so a stale message after the data changes
		// cannot move the pager out of bounds.
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}
		viewPager.setCurrentItem(position);
	}

	ViewPager.OnPageChangeListener myOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Removing and re-posting restarts the full 3000 ms wait after every selection,
			// whether the user swiped or the runnable advanced the page.
			setCurDot(position % listBanner.size());
			viewHandler.removeCallbacks(runnable);
			viewHandler.postDelayed(runnable, CHANGETIME);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * 设置小点
	 * 
	 * @param position
	 */
	private void setCurDot(int position) {
		for (int i = 0; i < dots.length; i++) {
			if (position == i) {
				dots[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	/**
	 * Sends the installed versionCode with type "android" and status "compel"; the reply is
	 * handled in handleMsg under TAG_QIANGZHIBANBENGENGXIN. It replaces proDialog first, so the
	 * next dismiss in handleMsg acts on this new dialog.
	 */
	private void updateApk() {
		proDialog = new ProgressDialog(this);
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			int versioncode = packInfo.versionCode; // 获得apk的versionCode

			if (NetWorkUtil.isNetworkConnected(getApplicationContext())) {
				VolleyParams params = new VolleyParams();
				params.put("versionCode", versioncode + "");
				params.put("type", "android");
				params.put("status", "compel");
				getData(ConstantTag.TAG_QIANGZHIBANBENGENGXIN,
						"http://www.lending-app.example/mobile/app_updateApk", "POST",
						params);
				proDialog.setMessage("正在加载....");
				proDialog.show();
			} else {
				ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the installed versionCode, the stored user id and the apk id saved from the update
	 * reply. mHandler calls it only after the downloaded package passed the signature check.
	 * handleMsg has no branch for its tag, so the reply only closes the dialog.
	 */
	private void recordLoads() {
		proDialog = new ProgressDialog(this);
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			int versioncode = packInfo.versionCode; // 获得apk的versionCode

			if (NetWorkUtil.isNetworkConnected(getApplicationContext())) {
				VolleyParams params = new VolleyParams();
				params.put("versionCode", versioncode + "");
				params.put("type", "android");
				params.put("userId",SharedpreferencesUitls
				.getUserId(getApplicationContext()));
				params.put("versionId",SharedpreferencesUitls
				.getApkId(getApplicationContext()));
				getData(ConstantTag.TAG_BANBENJILU,
						"http://www.lending-app.example/mobile/recordLoads", "POST",
						params);
				proDialog.setMessage("正在加载....");
				proDialog.show();
			} else {
				ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The login link opens the login screen for a result (request code 1, extra "zhuyelogin"). The
	 * invest button sends the loan id and the displayed minimum amount to the detail screen, or
	 * sends a user who is not logged in to log in.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rightText:
			if (SharedpreferencesUitls.getUserId(getApplicationContext()) == null) {
				Intent intent = new Intent(HomepageActivity.this,
						LoginActivity.class);
				intent.putExtra("zhuyelogin", true);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.WoyaoTouziButton:
			if (SharedpreferencesUitls.getUserId(getApplicationContext()) != null) {
				Intent intent = new Intent(HomepageActivity.this,
						GoodListDetailActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("minmoney", initialText.getText().toString()
						.trim());
				startActivity(intent);
			} else if (SharedpreferencesUitls
					.getUserId(getApplicationContext()) == null) {
				Intent intent = new Intent(this, LoginActivity.class);
				ToastUtil.showToast(getApplicationContext(), "您还没有登录,请登录");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Any request that returns result code 2 rebuilds the views and reloads the featured loan.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 2) {
			init();
			getlist();
			if (proDialog.isShowing() && proDialog != null) {
				proDialog.dismiss();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A second back press within 2000 ms kills the process; otherwise it only shows a hint.
		// Back is always consumed, so the activity never finishes through the normal back
		// handling; other keys go on to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			proDialog.dismiss();
			// With the previous press at 10000 ms and this one at 11500 ms, the gap of 1500 is
			// under 2000, so the process is killed; a gap of 2500 only shows the hint again.
			if (System.currentTimeMillis() - time < 2000) {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} else {
				ToastUtil.showToast(getApplicationContext(), "再按一次退出");
			}
			time = System.currentTimeMillis();

		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewHandler.removeCallbacks(runnable);// the banners stop turning
	}

	/**
	 * 下载最新数据
	 */
	private void getlist() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			getData(ConstantTag.TAG_SHOUYE,
					"http://www.lending-app.example/mobile/app_getNewSubject", "POST",
					params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			if (SharedpreferencesOffLineData
					.getHomepageData(getApplicationContext()) != null) {
				loadRawDataOfHomepage();
			}
		}
	}

	/**
	 * Compares the package of the top activity in the most recent running task with this app's
	 * package. It returns true only when they differ, and false when the task list is empty.
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 离线首页数据的加载及解析
	 */
	public void loadRawDataOfHomepage() {
		try {
			// 从离线的文件中读出
			String json = SharedpreferencesOffLineData
					.getHomepageData(getApplicationContext());

			JSONObject jsonobject = new JSONObject(json);

			// "1" fills the screen, while "-1" and "0" both show return_msg as a toast; any other
			// result value is ignored.
			String errno = jsonobject.getString("result");
			if ("1".equals(errno)) {

				JSONObject datajson = jsonobject.getJSONObject("loanInfo");

				id = datajson.getString("id");
				titleName = datajson.getString("name");
				minInvestMoney = datajson.getString("minInvestMoney");
					JSONObject percent = datajson.getJSONObject("lpercnet");
					int keyText = percent.getInt("lkey");
					ltextText = percent.getString("ltext");
				String deadline = datajson.getString("deadline");

				status = datajson.getString("status");
				String rate = datajson.getString("ratePercent");
				if (status.equals("新手标")) {
					xinShouBiao.setVisibility(View.VISIBLE);
					tuiJianBiao.setVisibility(View.GONE);
				}
				if (status.equals("推荐标")) {
					tuiJianBiao.setVisibility(View.VISIBLE);
					xinShouBiao.setVisibility(View.GONE);
				}
				// lkey 1, 2 and 3 each hide the wheel and its text and show exactly one of the
				// three status images; 4 is a countdown and 5 is a percent.
				if (keyText == 1) {
					interestText.setVisibility(View.GONE);
					wheel.setVisibility(View.GONE);
					rongziyimanImage.setVisibility(View.GONE);
					yijinghuankuanImage.setVisibility(View.GONE);
					zhengzaihuankuanImage.setVisibility(View.VISIBLE);
				} else if (keyText == 2) {
					interestText.setVisibility(View.GONE);
					wheel.setVisibility(View.GONE);
					yijinghuankuanImage.setVisibility(View.GONE);
					zhengzaihuankuanImage.setVisibility(View.GONE);
					rongziyimanImage.setVisibility(View.VISIBLE);
				} else if (keyText == 3) {
					interestText.setVisibility(View.GONE);
					wheel.setVisibility(View.GONE);
					zhengzaihuankuanImage.setVisibility(View.GONE);
					rongziyimanImage.setVisibility(View.GONE);
					yijinghuankuanImage.setVisibility(View.VISIBLE);
				} else if (keyText == 4) {
					zhengzaihuankuanImage.setVisibility(View.GONE);
					rongziyimanImage.setVisibility(View.GONE);
					yijinghuankuanImage.setVisibility(View.GONE);
					// ltext is a count of seconds, split into days, hours, minutes and seconds;
					// 90061 gives day 1, hour (90061-86400)/3600 = 1, minute (3661-3600)/60 = 1
					// and second 1.
					int day = Integer.parseInt(ltextText) / (24 * 3600);
					int hour = (Integer.parseInt(ltextText) - day * 60 * 60
							* 24) / 3600;
					int minute = (Integer.parseInt(ltextText) - day * 60 * 60
							* 24 - hour * 3600) / 60;
					int miao = Integer.parseInt(ltextText) - day * 60 * 60 * 24
							- hour * 3600 - minute * 60;
					if (tempThread == null) {
						tempThread = new Timer(interestText, miao, minute, hour,
								day).run();
					}
					interestText.setClickable(false);
				} else if (keyText == 5) {
					zhengzaihuankuanImage.setVisibility(View.GONE);
					rongziyimanImage.setVisibility(View.GONE);
					yijinghuankuanImage.setVisibility(View.GONE);
					// The text keeps the full value, for example "45.6%", while ltextText is cut
					// to "45" so that Integer.parseInt can read it for the animation bound.
					interestText.setText(ltextText + "%");
					if (ltextText.contains(".")) {
						int index = ltextText.indexOf(".");
						ltextText = ltextText.substring(0, index);
					}
					int per = Integer.parseInt(ltextText);
					// A value of 0 shows no animation, and the wheel keeps its previous progress.
					if (per != 0) {
						updateBarHandler.post(updateThread);
					}
				}
				titleText.setText(titleName);
				percentText.setText(rate + "%");
				deadlineText.setText(deadline);
				initialText.setText(minInvestMoney);

			} else if ("-1".equals(errno)) {
				String errmsg = jsonobject.getString("return_msg");
				ToastUtil.showToast(getApplicationContext(), errmsg);
			} else if ("0".equals(errno)) {

				String errmsg = jsonobject.getString("return_msg");
				ToastUtil.showToast(getApplicationContext(), errmsg);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新进度条
	 */
	Handler updateBarHandler = new Handler() {
		// Draws step arg1, for example 45 giving wheel progress 162 and text "45%", then posts
		// updateThread again, so the two run in turn until updateThread stops sending.
		public void handleMessage(Message msg) {
			wheel.setProgress((int) (msg.arg1 * 3.6));
			interestText.setText(msg.arg1 + "%");
			updateBarHandler.post(updateThread);
		}
	};

	/**
	 * The counter i lives in this single shared runnable; it is reset once an animation ends, so
	 * each new value animates from 0.
	 */
	Runnable updateThread = new Runnable() {
		int i = 0;

		// Each step waits 10 ms inside run() on updateBarHandler's looper before sending. For
		// ltext 45, steps 1 to 45 are sent; at i == 45 the pending callbacks are removed,
		// handleMessage then posts once more, i becomes 46, nothing is sent and i returns to 0.
		public void run() {
			i = i + 1;
			Message msg = updateBarHandler.obtainMessage();
			msg.arg1 = i;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (i < (Integer.parseInt(ltextText) + 1)) {
				updateBarHandler.sendMessage(msg);
			} else {
				i = 0;
			}
			if (i == Integer.parseInt(ltextText)) {
				updateBarHandler.removeCallbacks(updateThread);
			}
		}
	};

	@Override
	public void handleMsg(Message msg) {
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}

		String json = msg.getData().getString("json");
		// The raw reply is cached before parsing, even when its result is an error, so offline
		// loading replays exactly the last answer received.
		if (ConstantTag.TAG_SHOUYE == msg.what) {
			// 保存首页数据
			SharedpreferencesOffLineData.saveHomepageData(
					getApplicationContext(), json);
			try {
				JSONObject jsonobject = new JSONObject(json);

				String errno = jsonobject.getString("result");
				if ("1".equals(errno)) {

					JSONObject datajson = jsonobject.getJSONObject("loanInfo");

					id = datajson.getString("id");
					titleName = datajson.getString("name");
					minInvestMoney = datajson.getString("minInvestMoney");
						JSONObject percent = datajson
								.getJSONObject("lpercnet");
						int keyText = percent.getInt("lkey");
						ltextText = percent.getString("ltext");
					String deadline = datajson.getString("deadline");

					status = datajson.getString("status");
					String rate = datajson.getString("ratePercent");
					if (status.equals("新手标")) {
						xinShouBiao.setVisibility(View.VISIBLE);
						tuiJianBiao.setVisibility(View.GONE);
					}
					if (status.equals("推荐标")) {
						tuiJianBiao.setVisibility(View.VISIBLE);
						xinShouBiao.setVisibility(View.GONE);
					}
					if (keyText == 1) {
						interestText.setVisibility(View.GONE);
						wheel.setVisibility(View.GONE);
						rongziyimanImage.setVisibility(View.GONE);
						yijinghuankuanImage.setVisibility(View.GONE);
						zhengzaihuankuanImage.setVisibility(View.VISIBLE);
					} else if (keyText == 2) {
						interestText.setVisibility(View.GONE);
						wheel.setVisibility(View.GONE);
						zhengzaihuankuanImage.setVisibility(View.GONE);
						yijinghuankuanImage.setVisibility(View.GONE);
						rongziyimanImage.setVisibility(View.VISIBLE);
					} else if (keyText == 3) {
						interestText.setVisibility(View.GONE);
						wheel.setVisibility(View.GONE);
						zhengzaihuankuanImage.setVisibility(View.GONE);
						rongziyimanImage.setVisibility(View.GONE);
						yijinghuankuanImage.setVisibility(View.VISIBLE);
					} else if (keyText == 4) {
						interestText.setVisibility(View.VISIBLE);
						wheel.setVisibility(View.VISIBLE);
						zhengzaihuankuanImage.setVisibility(View.GONE);
						rongziyimanImage.setVisibility(View.GONE);
						yijinghuankuanImage.setVisibility(View.GONE);
						int day = Integer.parseInt(ltextText) / (24 * 3600);
						int hour = (Integer.parseInt(ltextText) - day * 60
								* 60 * 24) / 3600;
						int minute = (Integer.parseInt(ltextText) - day * 60
								* 60 * 24 - hour * 3600) / 60;
						int miao = Integer.parseInt(ltextText) - day * 60 * 60
								* 24 - hour * 3600 - minute * 60;
						if (tempThread == null) {
							tempThread = new Timer(interestText, miao, minute,
									hour, day).run();
						}
						interestText.setClickable(false);
					} else if (keyText == 5) {
						interestText.setVisibility(View.VISIBLE);
						wheel.setVisibility(View.VISIBLE);
						zhengzaihuankuanImage.setVisibility(View.GONE);
						rongziyimanImage.setVisibility(View.GONE);
						yijinghuankuanImage.setVisibility(View.GONE);
						interestText.setText(ltextText + "%");
						if (ltextText.contains(".")) {
							int index = ltextText.indexOf(".");
							ltextText = ltextText.substring(0, index);
						}
						if (Integer.parseInt(ltextText) != 0) {
							updateBarHandler.post(updateThread);
						}
					}
					titleText.setText(titleName);
					percentText.setText(rate + "%");
					deadlineText.setText(deadline);
					initialText.setText(minInvestMoney);

				} else if ("-1".equals(errno)) {
					String errmsg = jsonobject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), errmsg);
				} else if ("0".equals(errno)) {

					String errmsg = jsonobject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), errmsg);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (ConstantTag.TAG_LUNBOTU == msg.what) {
			try {

				JSONObject jsonobject = new JSONObject(json);

				String errno = jsonobject.getString("result");
				if ("1".equals(errno)) {

					JSONArray datajson = jsonobject.getJSONArray("Info");
					for (int i = 0; i < datajson.length(); i++) {
						JSONObject inner = datajson.getJSONObject(i);
						// Each "pic" value is a server path prefixed with the site root; the pager
						// is built once every entry has been added.
						String url = "http://www.lending-app.example"
								+ inner.getString("pic");
						listBanner.add(url);
					}
					initViewPager();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (ConstantTag.TAG_QIANGZHIBANBENGENGXIN == msg.what) {

			try {

				JSONObject jsonobject = new JSONObject(json);
				// On result 1, versionInfo gives the download URL and version id, which are stored
				// for other screens and for recordLoads.
				int errno = jsonobject.getInt("result");
				// A forced-update dialog that still shows from an earlier resume is not stacked.
				if (errno == 1 && (pickDialog == null || !pickDialog.isShowing())) {
					String errmsg = jsonobject.getString("return_msg");
					JSONObject dataobject = jsonobject
							.getJSONObject("versionInfo");
					String versionName = dataobject.getString("version");
					String loadUrl = "http://www.lending-app.example"
							+ dataobject.getString("loadUrl");
					String versionId = dataobject.getString("versionId");
					String info = dataobject.getString("info");
					SharedpreferencesUitls.saveLoadUrl(getApplicationContext(),
							loadUrl);
					SharedpreferencesUitls.saveApkId(getApplicationContext(), versionId);
					// The file name is the URL's last path segment; for ".../download/app.apk" it
					// is "app.apk", and mHandler looks for that name in the download folder.
					apkName = loadUrl.substring(loadUrl.lastIndexOf("/") + 1);
					pickDialog = new SelectTwoDialog(this, "强制更新",
							new PickDialogListener() {

								@Override
								public void onRightBtnClick() {

								}

								@Override
								public void onListItemLongClick(
										final int position, String string) {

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
							}, 9);
					pickDialog.show();

					// Polls up to 1000 times, 2000 ms apart, which is about 33 minutes. When the
					// finish or cancel flag is seen, i is set to 1000 so this tick is the last
					// one, and the cancel flag is cleared. Each tick posts message 120 to
					// mHandler.
					new Thread(new Runnable() {
						public void run() {
							for (int i = 0; i < 1000; i++) {
								if (SharedpreferencesUitls
										.getUpdateFinish(getApplicationContext())
										|| SharedpreferencesUitls
												.getIsCancel(getApplicationContext())) {
									i = 1000;
									SharedpreferencesUitls.saveIsCancel(
											getApplicationContext(), false);
								}
								try {
									Message msg = new Message();
									msg.getData().putInt("i", i);
									msg.what = 120;
									mHandler.sendMessage(msg);
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();

				}

			} catch (JSONException e) {
			}
		}

	}

	/**
	 * 处理下载管理
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 120) {
				if (SharedpreferencesUitls.getIsCancel(getApplicationContext())) {
					SharedpreferencesUitls.saveIsCancel(getApplication(), false);
				}
				if (SharedpreferencesUitls
						.getUpdateFinish(getApplicationContext())) {
					String fileName = Environment.getExternalStorageDirectory()
							+ "/amosdownload/" + apkName;
					boolean matches = hasSameSignatureAsApp(fileName);
					if (matches) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.fromFile(new File(fileName)),
								"application/vnd.android.package-archive");
						startActivity(intent);
					}
					SharedpreferencesUitls.saveUpdateFinish(
							getApplicationContext(), false);
					if (matches) {
						recordLoads();
					}
				}
			}
		}
	};

	/**
	 * Returns false when the archive can't be read, carries no signatures or names a different
	 * package. Otherwise it compares the signature arrays in order with Arrays.equals against this
	 * installed app's signatures, and a lookup failure also gives false.
	 */
	private boolean hasSameSignatureAsApp(String apkPath) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
