/*
 * Shows a paged repayment plan for the investment named by the investId extra, in a
 * pull-to-refresh XListView. getHuankuanList posts investId, the user id, the page number kept in
 * flag and a page size of 10 under TAG_HUANKUANPLAN, and hides the list behind a dialog. handleMsg
 * parses the json of messages with that tag through parseHuankuan, which also fills the header
 * with type and interest start time. Page 1 replaces the adapter; later pages are appended.
 * Refresh resets flag to 1 and load-more increments it, each after a 2-second delay on mHandler,
 * which onDestroy clears.
 */
package com.ralvano.page5.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.adapter.HuanKuanAdapter;
import com.ralvano.app.BaseActivity;
import com.ralvano.bean.Huankuanbean;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;
import com.ralvano.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：借款人还款计划界面
 */
public class TZR_HuankuanPlanActivity extends BaseActivity implements XListView.IXListViewListener {
	private LinearLayout back;
	private TextView title,tishiText,timestart;
	private ProgressDialog proDialog;
	// 布局的顶部：到期还款，借款利率等信息的展现
	private RelativeLayout titlelayout;
	// 用于区分是下拉还是上拉
	private int flag = 1;
	// 适配器
	private HuanKuanAdapter adapter;
	// 上拉下拉的listview
	private XListView list;
	private Handler mHandler;
	private ArrayList<Huankuanbean> info = new ArrayList<Huankuanbean>();
	// 刷新显示的时间：
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
	private Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
	/**
	 * Formatted once at construction and overwritten with the current time in each onLoad.
	 */
	private String str = formatter.format(curDate);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_repayment);
				
		init();
		// initdata must run before the adapter is built: it creates the dialog that
		// getHuankuanList shows and replaces info, which the adapter then wraps.
		initdata();
		adapter = new HuanKuanAdapter(getApplicationContext(), info);
		list.setAdapter(adapter);
		list.setXListViewListener(this);
		mHandler = new Handler();
		list.setDivider(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);// a pending refresh or load-more is dropped
	}

	private void init() {
		// 展示内容的textView    如：到期还款
		tishiText = (TextView)findViewById(R.id.titlecontent);
		// 起息时间
		timestart = (TextView)findViewById(R.id.timestart);
		// 标题布局，用于展现tishiText,timestart
		titlelayout = (RelativeLayout)findViewById(R.id.titlelayout);
		// 返回键
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("还款计划");
		
		// 从这里获取到上啦下拉listview的id
		list = (XListView) findViewById(R.id.huankuanplanList);
		// 上拉的加载功能，使其具备上拉的功能
		list.setPullLoadEnable(true);

	}
	/**
	 * 商品------还款计划-----获取网络数据,主要第一步加进度框
	 */
	public void getHuankuanList() {
		// 查看网络是否可用
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			// 获取传递过来的参数---
			params.put("investId", getIntent().getStringExtra("investId"));
			// 从本地获取userId
			if (SharedpreferencesUitls.getUserId(getApplicationContext()) == null) {
				ToastUtil.showToast(getApplicationContext(), "请先登入");

			} else {
				// 用户id
				params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()) + "");
				// 当前页码，默认为1
				params.put("currentPage", flag + "");
				// 每页展示的数量为10个------标签pageSize为后台接口定义
				params.put("pageSize", String.valueOf(10));

				getData(ConstantTag.TAG_HUANKUANPLAN, "https://www.p2p-app.example/mobile/app_getRepayment", "POST", params);
				// The list stays hidden until handleMsg makes it visible again.
				list.setVisibility(View.GONE);
				proDialog.setMessage("正在加载....");
				proDialog.show();
			}

		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}
	/**
	 * 初始化数据得方法
	 */
	private void initdata() {
		// Each call creates a new dialog and a new empty info list before requesting; it runs from
		// onCreate and from both delayed refresh callbacks.
		proDialog = new ProgressDialog(this);
		proDialog.setCancelable(false);
		info = new ArrayList<Huankuanbean>();
		getHuankuanList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.backlayout:
			finish();
			break;
		}
	}

	/**
	 * Ends both the refresh and the load-more animations together and stamps the current time as
	 * the refresh time.
	 */
	public void onLoad() {
		// 停止刷新
		list.stopRefresh();
		// 停止加载
		list.stopLoadMore();
		// 刷新到显示出来的时间：
		str = formatter.format(new Date());
		list.setRefreshTime(str);
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// 设置是下拉操作
				flag = 1;
				info.clear();
				initdata();
				adapter.notifyDataSetChanged();
				list.setAdapter(adapter);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// 加载最新数据
				// 标记为上拉操作
				flag++;
				initdata();
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	
	
	/**====还款计划====解析json
	 * @param context  
	 * @param json  后台返回的数据
	 * @return 还款计划列表
	 */
	public ArrayList<Huankuanbean> parseHuankuan(Context context,String json) {
		// This local list hides the XListView field of the same name. It comes back empty for any
		// result other than 1.
		ArrayList<Huankuanbean> list = new ArrayList<Huankuanbean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// 结果对象
			int errno = jsonObject.getInt("result");
			// The header is shown only on result 1. Each loanInfo item needs time, money and
			// earnings; a missing key jumps to the catch, and the items already added are still
			// returned.
			if (1 == errno) {
				// 标题布局展现
				titlelayout.setVisibility(View.VISIBLE);
				// 从后台获取到的数据
				String style = jsonObject.getString("type");
				// 起息日
				String interestBeginTime = jsonObject.getString("interestBeginTime");
				tishiText.setText(style);
				timestart.setText(interestBeginTime);
				// 将符合的数据整理为数组
				JSONArray dataArray = jsonObject.getJSONArray("loanInfo");
				// 遍历
				for (int i = 0; i < dataArray.length(); i++) {
					// 还款计划在每一数组中是一个bean对象，将这个对象解析出来
					JSONObject jsonObject2 = dataArray.getJSONObject(i);
					// 计划时间
					String time = jsonObject2.getString("time");
					// 每期应还款
					String touzimoney = jsonObject2.getString("money");
					// 每期收益
					String touzigains = jsonObject2.getString("earnings");

					Huankuanbean bean = new Huankuanbean(time, touzimoney,touzigains);
					list.add(bean);
				}
			} else if (-1 == errno) {
				// Results -1 and 0 show the server message; any other value is silent.
				String errnomag = jsonObject.getString("return_msg");
				ToastUtil.showToast(context, errnomag);

			} else if (0 == errno) {
				String errnomag = jsonObject.getString("return_msg");
				ToastUtil.showToast(context, errnomag);
			}
		} catch (JSONException e) {

		}
		return list;
	}
	// 标记为哪一个界面的数据返回的标签
	@Override
	public void handleMsg(Message msg) {
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		// The list becomes visible for every message, whatever its tag.
		list.setVisibility(View.VISIBLE);
		String json = msg.getData().getString("json");
		// 商品---借款人还款计划
		if (ConstantTag.TAG_HUANKUANPLAN == msg.what) {
			info = parseHuankuan(this, json);
			// With flag 1, the old adapter is emptied and a new one wraps info; otherwise info is
			// appended, so with flag 3 the third page is added below the first two.
			if (flag == 1) {
				adapter.deleteAll();
				adapter = new HuanKuanAdapter(this, info);
				list.setAdapter(adapter);
			} else {
				adapter.addAll(info);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
