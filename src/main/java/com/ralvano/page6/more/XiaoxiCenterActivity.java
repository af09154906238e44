/*
 * Shows the user's in-site messages in a pull-to-refresh list, ten per page, and lets them mark
 * all as read. getXiaoxiList posts the user id, page size and the page number in flag through
 * getData. BaseActivity later delivers the reply to handleMsg, keyed by msg.what. For the list
 * reply, handleMsg caches the raw JSON and parses it with parseXiaoxiCenter, then replaces the
 * adapter on page 1 or appends on later pages. With no network, the cached JSON is parsed instead.
 * A server result of 0 opens LoginActivity, and a result code of 66 from it reloads the list.
 */
package com.ralvano.page6.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.adapter.XiaoxiAdapter;
import com.ralvano.app.BaseActivity;
import com.ralvano.bean.XiaoxiCenter;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.util.SharedpreferencesOffLineData;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;
import com.ralvano.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaoxiCenterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener ,DialogInterface.OnClickListener{
	private LinearLayout back;
	private TextView rightText;
	private TextView title;
	private XListView mList;
	private ProgressDialog proDialog;
	private XiaoxiAdapter adapter;
	/**
	 * The page number sent as currentPage, starting at 1. Page 1 replaces the whole adapter and
	 * any later page appends to it. Refresh and a successful mark-all-read reset it to 1, and
	 * load-more adds 1.
	 */
	private int flag = 1;

	/**
	 * Runs refresh and load-more work on the main thread after a 2000 ms delay.
	 */
	private Handler mHandler;
	/**
	 * Holds the page most recently parsed. Each parse reassigns it, so it can be a different list
	 * from the one the adapter currently shows.
	 */
	private ArrayList<XiaoxiCenter> info = new ArrayList<XiaoxiCenter>();

	/** 设置下拉刷新之后显示的时间 **/
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	private Date curDate = new Date(System.currentTimeMillis());
	/**
	 * Starts as the activity's creation time; onLoad overwrites it after each refresh or
	 * load-more.
	 */
	private String refreshTime = formatter.format(curDate);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_msgcenter);

		// init must run first: it builds the list and adapter that the request started by
		// initPersonData will later fill.
		init();
		initPersonData();

		mList.setAdapter(adapter);
		mList.setDivider(null);
	}

	private void init() {
		rightText = (TextView) findViewById(R.id.rightText);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("一键已读");
		rightText.setTextColor(Color.rgb(255, 136, 170));
		// Both clicks go to onClick(View), which dispatches by view id.
		rightText.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("信息中心");

		mList = (XListView) findViewById(R.id.xiaoxiList);
		// Turns on the footer whose pull calls onLoadMore.
		mList.setPullLoadEnable(true);

		/*** 生命adapter之前一定要初始化数据 ****/
		info = new ArrayList<XiaoxiCenter>();
		// The adapter starts on an empty list; rows arrive only when handleMsg or the offline
		// loader runs.
		adapter = new XiaoxiAdapter(this, info);

		mList.setAdapter(adapter);

		mList.setXListViewListener(this);
		mHandler = new Handler();
	}

	private void initPersonData() {
		// A new non-cancelable dialog is made on every call, including each refresh and load-more,
		// before the current page is requested.
		proDialog = new ProgressDialog(this);
		proDialog.setCancelable(false);

		getXiaoxiList();
	}

	
	/*** 获取消息列表 ***/
	private void getXiaoxiList(){
		
		if (NetWorkUtil.isNetworkConnected(XiaoxiCenterActivity.this)) {
			VolleyParams params = new VolleyParams();
			// With no stored user id this only warns the user; the request below is still sent
			// with whatever getUserId returns.
			if (SharedpreferencesUitls.getUserId(getApplicationContext())==null) {
				ToastUtil.showToast(getApplicationContext(), "如需查看站内信，请先登录");
			}
			params.put("userId",SharedpreferencesUitls.getUserId(getApplicationContext()));
			params.put("pageSize", String.valueOf(10));
			// The page comes from flag; for example, after two load-mores flag is 3, so page 3 of
			// size 10 is asked for.
			params.put("currentPage", flag+"");
			// The reply arrives later in handleMsg with msg.what equal to TAG_XIAOXI.
			getData(ConstantTag.TAG_XIAOXI,
					"http://www.lender.example/mobile/app_getMsgList", "POST", params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		}else{
			ToastUtil.showToast(getApplicationContext(),"没有网络,请联网");
			//加载线下的数据
			if (SharedpreferencesOffLineData.getMessageCentreData(getApplicationContext())!=null) {
				loadRawDateOfMessageCentre();
			}
		}
	}
	
	
	/*** 阅读消息状态 ***/
	private void getReadMessage(){
		if (NetWorkUtil.isNetworkConnected(XiaoxiCenterActivity.this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			// The message id is sent as the fixed value 5.
			params.put("msgId", String.valueOf(5));
			// The reply is handled in the TAG_XIAOXIREAD branch of handleMsg.
			getData(ConstantTag.TAG_XIAOXIREAD,
					"http://www.lender.example/mobile/app_batchMsg", "POST", params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		}else{
			ToastUtil.showToast(getApplicationContext(),"没有网络,请联网");
		}
	}
	
	/*** 全部阅读消息 ***/
	private void getReadedAll(){
		if (NetWorkUtil.isNetworkConnected(XiaoxiCenterActivity.this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			// No progress dialog is shown for this request; its reply goes to the TAG_READEDALL
			// branch.
			getData(ConstantTag.TAG_READEDALL,
					"http://www.lender.example/mobile/app_updateAll", "POST", params);
		}else{
			ToastUtil.showToast(getApplicationContext(),"没有网络,请联网");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightText:
			//已读
			getReadedAll();
			break;
		case R.id.backlayout:
			finish();
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 66 is also the request code used when LoginActivity is opened, but only the result code
		// is checked here. The current page (flag unchanged) is asked for again.
		if (resultCode == 66) {
			getXiaoxiList();
			// When online, getXiaoxiList has just shown the dialog, so this hides it at once; the
			// rows still arrive through handleMsg.
			if (proDialog.isShowing()&&proDialog!=null) {
				proDialog.dismiss();
			}
		}
	}

	/**
	 * Stops both the header and footer animations and stamps the header with the current time.
	 */
	private void onLoad() {
		mList.stopRefresh();
		mList.stopLoadMore();
		refreshTime = formatter.format(new Date());
		mList.setRefreshTime(refreshTime);
	}

	/*** 单击站内信的某条消息item ********/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//只显示内容，不处理单击事件
	}

	/*** 下拉刷新 *****/
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Going back to page 1 makes handleMsg build a fresh adapter, so the old rows are
				// dropped when the reply comes.
				flag = 1;
				info.clear();
				initPersonData();
				adapter.notifyDataSetChanged();
				mList.setAdapter(adapter);
				// onLoad runs as soon as the request is sent, not when handleMsg gets the reply.
				onLoad();
			}
		}, 2000);
	}

	/** 上拉获取更多数据 *******/
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With flag above 1, handleMsg appends the reply to the rows already shown.
				flag = flag + 1;
				initPersonData();
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	
	
	
	/*** 解析信息中心的json数据 ***/
	public ArrayList<XiaoxiCenter> parseXiaoxiCenter(Context context,String json){
		ArrayList<XiaoxiCenter> beans = new ArrayList<XiaoxiCenter>();
		try {
			JSONObject jsonobject = new JSONObject(json);
			// A missing "result" throws here; the catch below then returns an empty list.
			int errno = jsonobject.getInt("result");
			/*********判断服务器返回来的json是否有效******/
			if (1 == errno) {
				JSONArray jsonarray = jsonobject.getJSONArray("info");
				// If any entry lacks a field, getString throws and the loop stops; the beans added
				// before it are still returned.
				for (int i = 0; i < jsonarray.length(); i++) { 
					JSONObject data = jsonarray.getJSONObject(i);
					String id = data.getString("id");
					String message = data.getString("message");
					String statue = data.getString("statue");
					String sendDate = data.getString("time");
					String title = data.getString("title");
					
					XiaoxiCenter bean = new XiaoxiCenter(title, sendDate, message, statue);
					beans.add(bean);
				}
			}else if(errno == 0){
				String return_msg = jsonobject.getString("return_msg");
				ToastUtil.showToast(getApplicationContext(),return_msg);
				Intent intent = new Intent(XiaoxiCenterActivity.this,LoginActivity.class);
				intent.putExtra("xiaoxiuisLogin", true);
				startActivityForResult(intent, 66);
			}else if (-1==errno) {
				String return_msg = jsonobject.getString("return_msg");
				ToastUtil.showToast(getApplicationContext(),return_msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	/*** 加载信息中心缓存数据 ***/
	public void loadRawDateOfMessageCentre(){
		String json = SharedpreferencesOffLineData
				.getMessageCentreData(getApplicationContext());
		// Parses the cached reply exactly as a live one, so a cached result of 0 opens the login
		// screen here too.
		info = parseXiaoxiCenter(getApplicationContext(), json);
		// Page 1 binds a new adapter; a later page replaces the adapter's rows with this one page.
		if (1==flag) {//如果是第一次加载数据
			adapter = new XiaoxiAdapter(this, info);
			mList.setAdapter(adapter);
		}else{
			//下拉刷新，上拉加载是要重新清空数据的
			if(adapter!=null){
				adapter.deleteAll();
				adapter.addAll(info);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void handleMsg(Message msg) {
		// Every reply, whatever its tag, first dismisses the loading dialog.
		if (proDialog.isShowing()&&proDialog!=null) {
			proDialog.dismiss();
		}
		String json = msg.getData().getString("json");
		
		if (ConstantTag.TAG_XIAOXI == msg.what) {//解析信息中心的json数据
			//保存信息中心接口的数据
			SharedpreferencesOffLineData.saveMessageCentreData(getApplicationContext(), json);
			
			info = parseXiaoxiCenter(getApplicationContext(),json);
			// For example, on page 2 the ten new rows are added under page 1's rows instead of
			// replacing them.
			if (1==flag) {//如果是第一次加载数据
				adapter.deleteAll();
				adapter = new XiaoxiAdapter(this, info);
				mList.setAdapter(adapter);
			}else{
				adapter.addAll(info);
			}
			adapter.notifyDataSetChanged();
		}
		if (ConstantTag.TAG_XIAOXIREAD == msg.what) {//阅读消息状态
			try {
				JSONObject jsonObject = new JSONObject(json);
				int result = jsonObject.getInt("result");
				String tishimessage = jsonObject.getString("return_msg");
				// Result 0 means login is needed and follows the same flow as in
				// parseXiaoxiCenter; -1 only shows the message, and any other value is ignored.
				if (result == 0) {
					ToastUtil.showToast(getApplicationContext(), tishimessage);
					Intent intent = new Intent(XiaoxiCenterActivity.this,LoginActivity.class);
					intent.putExtra("xiaoxiuisLogin", true);
					startActivityForResult(intent, 66);
				}else if(-1==result){
					ToastUtil.showToast(getApplicationContext(), tishimessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (ConstantTag.TAG_READEDALL == msg.what) {//一键阅读已读
			try {
				JSONObject jsonObject = new JSONObject(json);
				int result = jsonObject.getInt("result");
				String tishimessage = jsonObject.getString("return_msg");
				// Reloading from page 1 replaces the list, so the new read states are shown.
				if (1==result) {//更改阅读状态成功后从第一页重新请求列表
					flag = 1;
					getXiaoxiList();
				}else if(-1==result){//更改阅读状态失败后不再请求列表
					ToastUtil.showToast(getApplicationContext(), tishimessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
