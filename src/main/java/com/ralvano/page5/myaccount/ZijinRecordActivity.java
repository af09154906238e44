/*
 * Shows the user's fund records as a paged pull-to-refresh list. getTouziRecordList requests page
 * flag with 10 rows per page, tagged TAG_ZIJINJILU. handleMsg caches the raw JSON, then either
 * replaces the adapter (page 1) or appends rows (later pages). Pull-down resets flag to 1, and
 * pull-up increments it. Both actions run through mHandler after a 2-second delay; onDestroy
 * clears any delayed action that is still pending. Offline, the last cached response is shown
 * through loadRawDateOfFundsRecord.
 */
package com.ralvano.page5.myaccount;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.umeng.analytics.MobclickAgent;
import com.ralvano.adapter.ZijinRecordAdapter;
import com.ralvano.app.BaseActivity;
import com.ralvano.bean.ZijinRecordbeans;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.JsonUtil;
import com.ralvano.util.SharedpreferencesOffLineData;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;
import com.ralvano.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZijinRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener {

	private LinearLayout back;
	private TextView title;
	private XListView list;
	private ZijinRecordAdapter adapter;
	/**
	 * Replaced by every parse, so after a response it holds only that page's rows, not the whole
	 * list.
	 */
	private List<ZijinRecordbeans> info = new ArrayList<ZijinRecordbeans>();
	private ProgressDialog proDialog;
	private Handler mHandler;
	
	/**
	 * Page number sent as currentPage; 1 means the adapter is rebuilt, and a higher value means
	 * rows are appended.
	 */
	private int flag = 1;
	
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
	private Date curDate = new Date(System.currentTimeMillis());//获取当前时间
	/**
	 * The initial refresh label is the activity's creation time; onLoad overwrites it after each
	 * pull.
	 */
	private String refreshTime = formatter.format(curDate);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_fundrecord);
		
		init();
		getTouziRecordList();
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}



	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}



  	@Override
  	protected void onDestroy() {
  		super.onDestroy();
  		mHandler.removeCallbacksAndMessages(null);// a pending refresh or load-more is dropped
  	}

	//初始化
  	private void init(){
  		back = (LinearLayout)findViewById(R.id.backlayout);
  		back.setOnClickListener(this);
  		title = (TextView)findViewById(R.id.TitleText);
  		title.setText("资金记录");
  		
  		list = (XListView)findViewById(R.id.ZijinList);
  		// This enables the pull-up footer that triggers onLoadMore.
  		list.setPullLoadEnable(true);
  		info = new ArrayList<ZijinRecordbeans>();
  		adapter = new ZijinRecordAdapter(getApplicationContext(), info);
  		list.setAdapter(adapter);
  		list.setXListViewListener(this);
  		mHandler = new Handler();
  		list.setDivider(null); //不设置分割线
  		proDialog = new ProgressDialog(this);
  		proDialog.setCancelable(false);
  	}
  	
  	
  	
  	public void getTouziRecordList(){
  		if(NetWorkUtil.isNetworkConnected(this)){
  			VolleyParams params=new VolleyParams();
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			params.put("currentPage",flag+"");
			params.put("pageSize",10+"");
			getData(ConstantTag.TAG_ZIJINJILU, "http://www.finance-app.example/mobile/app_getMoneyRecord","POST",params);
			// The list stays hidden until handleMsg makes it visible again.
			list.setVisibility(View.GONE);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		}else{
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			//判断sp中是否存储数据
			if(SharedpreferencesOffLineData.getFundsRecordData(getApplicationContext()) != null){
				//sp中存储了数据就把数据加载
				loadRawDateOfFundsRecord();
			}
		}
  	}
  	
  	@Override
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
  	public void onItemClick(AdapterView<?> parent, View view, int position,
  			long id) {
  		
  	}
  	

  	//释放
  	public void onLoad() {  

  		// This runs right after the request is sent, not when the response arrives, so the header
  		// and footer spinners stop before the data lands.
  		list.stopRefresh();  
  		list.stopLoadMore(); 
  		refreshTime = formatter.format(new Date());
  		list.setRefreshTime(refreshTime);  
  	}  

  	//刷新
  	@Override
  	public void onRefresh() {
  		mHandler.postDelayed(new Runnable() {  

  			@Override  
  			public void run() {  
  				// For example, after pages 1 to 3 are loaded, flag is 3; this resets it to 1 and
  				// empties info so the next response rebuilds the list.
  				flag = 1;
  				info.clear();
  				getTouziRecordList();
  				adapter.notifyDataSetChanged();
  				list.setAdapter(adapter);
  				onLoad();  
  			}  
  		}, 2000);  
  	}

  	//加载更多
  	@Override
  	public void onLoadMore() {
  		mHandler.postDelayed(new Runnable() {  

  			@Override  
  			public void run() {  
  				// For example, with flag 1 this requests currentPage=2, and handleMsg appends
  				// those rows under the existing ones.
  				flag++;
  				getTouziRecordList();
  				adapter.notifyDataSetChanged();
  				onLoad();  
  			}  
  		}, 2000);  
  	} 
  	//加载资金记录数据
  	public void loadRawDateOfFundsRecord(){
  		list.setVisibility(View.VISIBLE);
  		String json = SharedpreferencesOffLineData.getFundsRecordData(getApplicationContext());
  		info = JsonUtil.parseZijinRecord(this, json);
  		// The cache holds only the last response, so offline the list shows that single page: a
  		// fresh adapter for page 1, or the current adapter's contents replaced for later pages.
  		if(1 == flag){
  			adapter = new ZijinRecordAdapter(this,info);
  			list.setAdapter(adapter);
  		}else{
  			if(adapter != null){
  				adapter.deleteAll();
  				adapter.addAll((ArrayList<ZijinRecordbeans>)info);
  			}
  		}
  		adapter.notifyDataSetChanged();
  	}
  	
  	//处理数据得到结果集合
  	@Override
  	public void handleMsg(Message msg) {
  		// The dialog closes for any message before the tag is checked.
  		if(proDialog.isShowing() && proDialog != null){
  			proDialog.dismiss();
  		}
  		list.setVisibility(View.VISIBLE);
  		String json = msg.getData().getString("json");
  		if(ConstantTag.TAG_ZIJINJILU == msg.what){
  			//把数据存储到sp中
  			SharedpreferencesOffLineData.saveFundsRecordData(getApplicationContext(),json);
  			info = JsonUtil.parseZijinRecord(this, json);
  			
  			if(1 == flag){
  				// The old adapter is emptied before it is swapped out, so page 1 always starts
  				// from exactly the parsed rows.
  				adapter.deleteAll();
  				adapter = new ZijinRecordAdapter(this,info);
  				list.setAdapter(adapter);
  			}else{
  				adapter.addAll((ArrayList<ZijinRecordbeans>)info);
  			}
  			adapter.notifyDataSetChanged();
  		}
  	}

}
