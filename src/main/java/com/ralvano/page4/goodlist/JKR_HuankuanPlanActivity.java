/*
 * Shows a loan's repayment schedule as a paged pull-to-refresh list. Startup and each pull gesture
 * call initdata, which posts the loan id from the InvestId extra, the page number held in flag and
 * a page size of 10, and shows a progress dialog. handleMsg parses the JSON reply with
 * parseHuankuan into beans of time, money, corpus and interest. Page 1 replaces the adapter and
 * later pages append to it. flag is shared state: onRefresh resets it to 1 and onLoadMore
 * increments it before each request.
 */
package com.ralvano.page4.goodlist;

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
import com.ralvano.adapter.JKR_HuanKuanAdapter;
import com.ralvano.app.BaseActivity;
import com.ralvano.bean.JKR_Huankuanbean;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.ToastUtil;
import com.ralvano.view.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JKR_HuankuanPlanActivity extends BaseActivity implements XListView.IXListViewListener {

	private LinearLayout back;
	private TextView title;
	private TextView titlecontent,timestart;
	private XListView list;
	private JKR_HuanKuanAdapter adapter;
	private ArrayList<JKR_Huankuanbean> info = new ArrayList<JKR_Huankuanbean>();
	/**
	 * 自定义的加载对话框
	 * */
	private ProgressDialog proDialog;
	
	/**标题布局*/
	private RelativeLayout titlelayout;
	
	//下拉刷新
	private Handler mHandler; 
	/**
	 * Sent as currentPage. It starts at 1, and handleMsg uses it to choose between replacing rows
	 * and appending them.
	 */
	private int flag=1;//第几页
	private TextView mHintView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_repaymentplan);
		init();
		initdata();
	}
	private void init() {
		back=(LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.TitleText);
		title.setText("还款计划");
		
		titlecontent = (TextView) findViewById(R.id.titlecontent);
		timestart = (TextView) findViewById(R.id.timestart);
		titlecontent.setText(getIntent().getStringExtra("titlecontent"));
		timestart.setText(getIntent().getStringExtra("timestart"));
		
		titlelayout = (RelativeLayout) findViewById(R.id.titlelayout);
		
		proDialog = new ProgressDialog(this);
	 	proDialog.setCancelable(false);
		
		list = (XListView) findViewById(R.id.jiekuanren_huankuanplanlist);
		// Enables the pull-up footer that triggers onLoadMore.
		list.setPullLoadEnable(true);
		info = new ArrayList<JKR_Huankuanbean>();
		
		adapter = new JKR_HuanKuanAdapter(getApplicationContext(), info);
		list.setAdapter(adapter);
		list.setXListViewListener(this);
		mHandler = new Handler();
		
		list.setDivider(null);
		
		// Footer hint view, which handleMsg hides when a page comes back empty.
		mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);

	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 停止刷新
	 * */
	public void onLoad() {
		// Both indicators are stopped whichever gesture started the load, because one method ends
		// both refresh and load-more.
		list.stopRefresh();
		list.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		mHandler.postDelayed(new Runnable() {
			public void run() {
				flag=1;
				info.clear();//清空集合
				initdata();//请求链接
				adapter.notifyDataSetChanged();
				list.setAdapter(adapter);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// 上拉加载更多
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// Advances the page before requesting. For example, after two load-more gestures
				// flag is 3 and currentPage is sent as "3".
				flag=flag+1;
				initdata();//请求参数
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	
	/***
	 * 请求链接
	 */
	public void getHuankuanList() {
		// Without a connection only a toast is shown: no request is made and no dialog appears.
		if (NetWorkUtil.isNetworkConnected(JKR_HuankuanPlanActivity.this)) {//判断网络是否链接
			
			/**封装参数*/
			VolleyParams params = new VolleyParams();
			params.put("loanId", getIntent().getStringExtra("InvestId"));
			params.put("currentPage", flag+"");
			params.put("pageSize", String.valueOf(10));
			getData(ConstantTag.TAG_JKR_HUANKUANPLAN, "http://www.lender.example/mobile/app_getRepaymentToLoan", "POST", params);

			// The list stays hidden until handleMsg makes it visible again.
			list.setVisibility(View.GONE);//加载时隐藏列表
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
		
	}

	private void initdata() {
		// Each call builds a fresh dialog and a fresh empty info list before requesting, so a
		// dialog from an earlier call is not reused.
		proDialog = new ProgressDialog(this);
	 	proDialog.setCancelable(false);
		info = new ArrayList<JKR_Huankuanbean>();
		getHuankuanList();
	}
	
	/**
	 * 解析返回来的数据
	 * @param context
	 * @return
	 */
	public ArrayList<JKR_Huankuanbean> parseHuankuan(Context context,String basejson){
		ArrayList<JKR_Huankuanbean> beans = new ArrayList<JKR_Huankuanbean>();
	 	try {
	 		JSONObject jsonObject = new JSONObject(basejson);
	 		// result selects the branch. 1 carries rows in info and -1 carries an error message. 0
	 		// means the end of paging when flag is above 1, and otherwise a message for the first
	 		// page. Any other value yields an empty list with no toast.
	 		int errno = jsonObject.getInt("result");
	 		if(1 == errno){
	 			// The header layout is shown only when a reply with result 1 arrives.
	 			titlelayout.setVisibility(View.VISIBLE);
	 			JSONArray dataArray = jsonObject.getJSONArray("info");
				for (int i = 0; i < dataArray.length(); i++) {
				JSONObject row = dataArray.getJSONObject(i);
				String time = row.getString("time");
				String money = row.getString("money");
				String corpus = row.getString("corpus");
				String interest = row.getString("interest");
				JKR_Huankuanbean bean = new JKR_Huankuanbean(time, money, corpus, interest);
				beans.add(bean);
				}
	 		}else if(-1 == errno){
	 			String errnomag = jsonObject.getString("return_msg");
	 			ToastUtil.showToast(context, errnomag);
	 		}else if(errno == 0){
	 			if(flag>1){
	 				ToastUtil.showToast(context, "数据已全部加载完毕");
	 			}else{
	 				String errnomag = jsonObject.getString("return_msg");
	 	 			ToastUtil.showToast(context, errnomag);
	 			}
	 			
	 		} 		
	 		
	 	} catch (JSONException e) {
	 		e.printStackTrace();
	 	}
	 	return beans;
	 }
	 
	 @Override
	 public void handleMsg(Message msg) {
	 	if(proDialog.isShowing()&&proDialog!=null){
	 		proDialog.dismiss();
	 	}
	 	list.setVisibility(View.VISIBLE);//显示数据
	 	
	 	String json = msg.getData().getString("json");
		// Only replies tagged for the repayment plan are parsed, but the dialog is dismissed and
		// the list shown for every message.
		if(ConstantTag.TAG_JKR_HUANKUANPLAN==msg.what){
			info = parseHuankuan(JKR_HuankuanPlanActivity.this, json);
			// An empty page, such as result 0 on page 2, leaves the current rows in place and
			// hides the footer hint.
			if(info.size()==0){
				proDialog.dismiss();//取消加载框
				list.setVisibility(View.VISIBLE);
				mHintView.setVisibility(View.INVISIBLE);//取消提示
 			}else{
 				list.setVisibility(View.VISIBLE);
		 		// Page 1 discards old rows and binds a new adapter to the parsed list. Later pages
		 		// append, so rows accumulate in request order.
		 		if(1==flag){
					adapter.deleteAll();
					adapter = new JKR_HuanKuanAdapter(this,info);
	 				list.setAdapter(adapter);
				}else{
					adapter.addAll(info);
				}
	 			adapter.notifyDataSetChanged();
 			}
		
		}	
	 }

}
