/*
 * Shows a paged product list in an XListView with pull-to-refresh and load-more, 10 items per
 * page, with the page number kept in flag. Every fetch POSTs pageSize and currentPage under
 * TAG_GOODLIST. handleMsg caches the raw JSON with SharedpreferencesOffLineData and parses it with
 * JsonUtil.parseGoodList; page 1 replaces the adapter, while later pages are appended to it. When
 * offline, the cached JSON is shown instead. A "login" text is shown while no userId is stored,
 * and pressing back twice within 2 seconds kills the process.
 */
package com.ralvano.page4.goodlist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.adapter.GoodListAdapter;
import com.ralvano.app.BaseActivity;
import com.ralvano.bean.Goodlist;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.util.JsonUtil;
import com.ralvano.util.SharedpreferencesOffLineData;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;
import com.ralvano.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GoodListActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener  {
	private TextView title;
	private TextView backText;
	private ImageView backImage;
	private GoodListAdapter adapter;
	private ArrayList<Goodlist> list;
	private XListView mList;
	private Handler mHandler;
	/**
	 * The page number sent as currentPage. It is reset to 1 on resume and on refresh, and raised
	 * by one on each load-more.
	 */
	private int flag =1;
	private TextView mHintView;
	private ProgressDialog proDialog;
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
	private Date curDate = new Date(System.currentTimeMillis());//获取当前时间
	/**
	 * Set when the object is built; it is updated each time onLoad runs.
	 */
	private String refreshTime = formatter.format(curDate);
	/**
	 * Time of the last back press. It starts at 0, so the first press always shows the toast
	 * instead of exiting.
	 */
	long time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodlist);
		init();
		isShowLogin();
		// initData runs before the adapter exists. When offline with a cached page,
		// loadRawDataOfGoodListpage has already set list, and the adapter below wraps that parsed
		// list.
		initData(); 
		adapter = new GoodListAdapter(this, list);
		mList.setAdapter(adapter);
		mList.setXListViewListener(this);
		mList.setOnItemClickListener(this);
		mList.setDivider(null);
		// Created last; onRefresh and onLoadMore post their delayed work to it.
		mHandler = new Handler();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first start page 1 is requested by both
		// methods.
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		flag = 1;
		initData();
		isShowLogin();
	}
	
	
	private void init() {
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("产品列表");
		backImage = (ImageView) findViewById(R.id.backImage);
		backImage.setVisibility(View.INVISIBLE);
		backText = (TextView) findViewById(R.id.backText);
		mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		mList = (XListView) findViewById(R.id.xListView);
		mList.setPullLoadEnable(true);
	}
	
	public void isShowLogin(){
		// A null userId means no user is logged in. In that case backText becomes a "login" link
		// handled in onClick.
		if(SharedpreferencesUitls.getUserId(getApplicationContext()) != null){
			backText.setVisibility(View.INVISIBLE);
		}else if(SharedpreferencesUitls.getUserId(getApplicationContext()) == null){
			backText.setVisibility(View.VISIBLE);
			backText.setOnClickListener(this);
			backText.setText("登录");
			backText.setTextSize(20.0F);
		}
	}
	private void initData() {
		// Each call makes a new dialog and a new empty list before fetching page flag.
		proDialog = new ProgressDialog(this);
		proDialog.setCancelable(false);
		list = new ArrayList<Goodlist>();
		getGoodList();
	}
	
	//加载标的列表
	private void getGoodList() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			params.put("pageSize", String.valueOf(10));
			params.put("currentPage", flag + "");
			getData(ConstantTag.TAG_GOODLIST, "http://www.lender.example/mobile/app_getLoanList", "POST", params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
			// The list stays hidden until handleMsg makes it visible.
			mList.setVisibility(View.GONE);
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			// 获取本地缓存的数据
			if (SharedpreferencesOffLineData.getGoodlistpageData(getApplicationContext()) != null) {
				loadRawDataOfGoodListpage();
			}
		}
	}
	
	//加载标的更多
	private void getMoredata(){
		// Same request as getGoodList for the current flag, but it neither hides the list nor
		// falls back to the cache when offline.
		if (NetWorkUtil.isNetworkConnected(getApplicationContext())) {
			VolleyParams params = new VolleyParams();
			params.put("pageSize", String.valueOf(10));
			params.put("currentPage", flag + "");
			getData(ConstantTag.TAG_GOODLIST, "http://www.lender.example/mobile/app_getLoanList", "POST", params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}
	
	private void onLoad() {
		// Ends both the refresh and load-more indicators and stamps the header with the current
		// time.
		mList.stopRefresh();
		mList.stopLoadMore();
		refreshTime = formatter.format(new Date());
		mList.setRefreshTime(refreshTime);
	}
	
	//登录返回后重新加载列表
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// 16 is treated as a successful login. The list is requested again, and the dialog
			// that getGoodList just showed is closed at once, while the reply is still handled
			// later.
			if(resultCode == 16){ //判断登陆成功
				getGoodList();
				if (proDialog.isShowing() && proDialog != null) {
					proDialog.dismiss();
				}
			}
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backText:
			Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra("goodlistisLogin",true);
			// Opens login with request code 77 and the "goodlistisLogin" extra.
			startActivityForResult(intent,77);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events are ignored. For example, presses at 10000 ms and 11500 ms differ by 1500
		// ms, which is under 2000, so the second press kills the process. time is updated after
		// every counted press.
		if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {
			proDialog.dismiss();
			if (System.currentTimeMillis() - time<2000) {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}else {
				ToastUtil.showToast(getApplicationContext(), "再按一次退出");
			}
			time = System.currentTimeMillis();
		}
		// Returns true for every back key event, so the default finish never runs.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onRefresh() {
		// After a 2000 ms delay, the list goes back to page 1 and is fetched again. onLoad runs
		// right away, before the reply arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				flag = 1;
				list.clear(); // 刷新完成之后，清空该条目,重新加入数据
				initData();
				adapter.notifyDataSetChanged();
				mList.setAdapter(adapter);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// flag is raised before the request, so the next page is fetched. It is not
				// lowered if the request fails.
				flag++;
				getMoredata();
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position!=-1) {
				// Any exception from the item lookup or the cast is logged and the click is
				// ignored.
				try {
					Goodlist mylist = (Goodlist) mList.getItemAtPosition(position);
					if (mList!=null && mylist!=null) {
						Intent intent = new Intent(this,GoodListDetailActivity.class);
						// Passes the item's title, id, goodlistmoney and status under the keys
						// "title", "id", "minmoney" and "status".
						intent.putExtra("title", mylist.getTitle());
						intent.putExtra("id", mylist.getId());
						intent.putExtra("minmoney", mylist.getGoodlistmoney());
						intent.putExtra("status", mylist.getStatus());
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}
	
	public void loadRawDataOfGoodListpage() {
		try {
			String json = SharedpreferencesOffLineData.getGoodlistpageData(getApplicationContext());
			// Parses the cached JSON and applies the same rule as handleMsg: page 1 replaces the
			// adapter, otherwise the current adapter is only refreshed.
			list = JsonUtil.parseGoodList(this, json);
			if (list != null && list.size() != 0) {
				mList.setVisibility(View.VISIBLE);
				if (1 == flag) {
					adapter = new GoodListAdapter(this, list);
					mList.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			} else {
				// With no items, the list is still shown but the footer hint is hidden.
				mList.setVisibility(View.VISIBLE);
				mHintView.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleMsg(Message msg) {
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		mList.setVisibility(View.VISIBLE);
		String json = msg.getData().getString("json");
		if (ConstantTag.TAG_GOODLIST == msg.what) {
			// Every reply is cached before parsing, so the offline view shows the last page
			// received, which may be a later page rather than page 1.
			SharedpreferencesOffLineData.saveGoodlistpageData(getApplicationContext(), json);
			list = JsonUtil.parseGoodList(this, json);
			if (list != null && list.size() != 0) {
				mList.setVisibility(View.VISIBLE);
				if (1 == flag) {
					// For page 1 the old adapter is emptied and replaced by one wrapping the new
					// list. Later pages are appended to the existing adapter.
					adapter.deleteAll();
					adapter = new GoodListAdapter(this, list);
					mList.setAdapter(adapter);
				}else {
					adapter.addAll(list);
				}
				adapter.notifyDataSetChanged();
			} else {
				mList.setVisibility(View.VISIBLE);
				mHintView.setVisibility(View.INVISIBLE);
			}
		}
		
	}
}
