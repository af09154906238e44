/*
 * Lists the investors in a loan, page by page, in a pull-to-refresh list. Each load builds a new
 * progress dialog and posts the loan id from the biaoId extra, a page size of 10 and the page
 * number in flag. handleMsg turns the JSON reply into investor beans of name, time and amount with
 * the static parseTouziren. It then binds a new adapter for page 1 or appends for later pages.
 * onRefresh resets flag to 1 and onLoadMore increments it, each after a two-second delay.
 */
package com.ralvano.page4.goodlist;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.adapter.TouzirenAdapter;
import com.ralvano.app.BaseActivity;
import com.ralvano.bean.TouziRenBean;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.ToastUtil;
import com.ralvano.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TouziRenActivity extends BaseActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener {
	private LinearLayout back;
	private TextView title;
	//更新日期
    private SimpleDateFormat   formatter=new   SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");     
    private Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间     
    /**
     * Formatted once when the activity is constructed, so every call to onLoad shows this same
     * refresh time.
     */
    private String   str   =   formatter.format(curDate);
	//投资人数
	private TouzirenAdapter adapter;
	/**
	 * 自定义的加载对话框
	 * */
	private ProgressDialog proDialog;
	/**
	 * Sent as currentPage, and checked in handleMsg to choose between replacing rows and appending
	 * them.
	 */
	private int flag=1;//第几页
	//下拉刷新
	private Handler mHandler; 
	private XListView mlist;
	private TextView mHintView;
	private ArrayList<TouziRenBean> peopleinfo = new ArrayList<TouziRenBean>();
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodlist_investpeople);
		init();
		initPersonData();
	}
	private void init() {
		back=(LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.TitleText);
		title.setText("投资人数");
		mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		mlist=(XListView) findViewById(R.id.TouzirenList);
		mlist.setXListViewListener(this);
		// Enables the pull-up footer that triggers onLoadMore.
		mlist.setPullLoadEnable(true);
		mlist.setDivider(null);
		mHandler = new Handler();
		
	}
	/**
	 * 请求投资人
	 */
	private void getPeople() {
		if (NetWorkUtil.isNetworkConnected(TouziRenActivity.this)) {
			/**封装参数*/
			VolleyParams params = new VolleyParams();
			params.put("loanId", getIntent().getStringExtra("biaoId"));
			params.put("pageSize", String.valueOf(10));
			params.put("currentPage", flag+"");
			
			getData(ConstantTag.TAG_TOUZIREN, "http://www.lender.example/mobile/app_getInvestmentNum", "POST", params);
			
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(),
					"没有网络,请联网");
		}
	}
	
	/**
	 * Runs before getPeople because getPeople shows proDialog; each call replaces the previous
	 * dialog.
	 */
	private void initPersonData() {
		proDialog = new ProgressDialog(this);
	 	proDialog.setCancelable(false);
		getPeople();
	}
	/**
	 * 停止刷新
	 * */
	private void onLoad() {
		mlist.stopRefresh();
		mlist.stopLoadMore();
		// Displays the fixed string str, not the time of this refresh.
		mlist.setRefreshTime(str);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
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
	@Override
	public void onRefresh() {
		// 下拉刷新
		mHandler.postDelayed(new Runnable() {
			public void run() {
				flag=1;
				// Rows for the reset page are applied later in handleMsg. adapter is null until
				// the first non-empty page arrives, hence the check.
				initPersonData();//请求链接
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				mlist.setAdapter(adapter);
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		// 上拉加载更多
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// Advances before requesting. For example, two load-more gestures make flag 3,
				// sent as "3".
				flag=flag+1;
				initPersonData();//请求参数
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 2000);
	}
	
	public static ArrayList<TouziRenBean> parseTouziren(Context context,String basejson){
		// 投资人bean
		ArrayList<TouziRenBean> beans = new ArrayList<TouziRenBean>();
        try {
     		JSONObject jsonObject = new JSONObject(basejson);
     		// result is read as a string, and org.json coerces a numeric 1 to "1", so both forms
     		// match. Any other value or a parse error returns whatever beans were built.
     		String errno = jsonObject.getString("result");
     		if("1".equals(errno)){
     			JSONArray dataArray = jsonObject.getJSONArray("info");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObject = dataArray.getJSONObject(i);
					String touziname = dataObject.getString("username");
					String touzimoney = dataObject.getString("money");
					String datatime = dataObject.getString("time");
					// The constructor takes name, time, money, which differs from the order the
					// fields are read.
					TouziRenBean bean=new TouziRenBean(touziname, datatime, touzimoney);
					beans.add(bean);
				}
     		}else if("-1".equals(errno)){
     			String backmeg = jsonObject.getString("return_msg");
     			ToastUtil.showToast(context, backmeg);
     		}else if("0".equals(errno)){
     			String backmeg = jsonObject.getString("return_msg");
     			ToastUtil.showToast(context, backmeg);
     		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	public void handleMsg(Message msg) {
		if(proDialog.isShowing()&&proDialog!=null){
	 		proDialog.dismiss();
	 	}
		String json = msg.getData().getString("json");
		if(ConstantTag.TAG_TOUZIREN==msg.what){
			try {
				peopleinfo = parseTouziren(getApplicationContext(), json);		
				// An empty page leaves existing rows in place and hides the footer hint.
				if(peopleinfo.size()==0){
	 				proDialog.dismiss();//取消加载框
	 				mlist.setVisibility(View.VISIBLE);
	 				mHintView.setVisibility(View.INVISIBLE);//取消提示
	 			}else{
	 				mlist.setVisibility(View.VISIBLE);
	 				// Page 1 binds a new adapter to the parsed list; later pages append to the
	 				// current one.
	 				if(1==flag){
	 					adapter = new TouzirenAdapter(this,peopleinfo);
	 					mlist.setAdapter(adapter);
	 				}else{
	 					adapter.addAll(peopleinfo);
	 				}
	 				adapter.notifyDataSetChanged();
	 			}
			} catch (Exception e) {
				ToastUtil.showToast(getApplicationContext(), "数据已加载完毕");
			}	
		}
		
	}

}
