/*
 * Shows the user's referral-centre summary: account total, unsettled returns, historical returns
 * and friend count. getYuanfenCenter posts the user id through the inherited getData with tag
 * TAG_YUANFEN and shows a blocking progress dialog. handleMsg then caches the raw JSON in shared
 * preferences and fills the four text views. When there is no network, the last cached JSON is
 * replayed through loadRawDateOfYuanFenCentre, which uses the same parsing rules. A fetch runs in
 * onCreate and again in every onResume, so a first launch issues two requests.
 */
package com.ralvano.page5.myaccount;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.umeng.analytics.MobclickAgent;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.SharedpreferencesOffLineData;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class YuanfenActivity extends BaseActivity {

	private LinearLayout back;
	private TextView title,
					 zhanghuallText,weijiesuanText,historyshouyiText,myfriends;//账户总额 
	private LinearLayout historyrecordlayout,myfriendslayout;
	/**
	 * Non-cancelable loading dialog; it is shown after each request is sent and is dismissed only
	 * in handleMsg.
	 */
	private ProgressDialog proDialog;
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_yuanfen);
		
		init();
		
		getYuanfenCenter();
	}
    
    
    
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// This refreshes the figures each time the screen returns to the foreground, for example
		// after coming back from the friends or history screens.
		getYuanfenCenter();
	}



	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}



	//初始化
  	private void init(){
  		proDialog = new ProgressDialog(this);
  		proDialog.setCancelable(false);
  		zhanghuallText = (TextView)findViewById(R.id.zhanghuallText);
  		weijiesuanText = (TextView)findViewById(R.id.weijiesuanText);
  		historyshouyiText = (TextView)findViewById(R.id.historyshouyiText);
  		myfriends = (TextView)findViewById(R.id.myfriends);
  		
  		historyrecordlayout = (LinearLayout)findViewById(R.id.historyrecordlayout);
  		// The activity itself is the listener for all three clickable layouts; onClick tells them
  		// apart by view id.
  		historyrecordlayout.setOnClickListener(this);
  		myfriendslayout = (LinearLayout)findViewById(R.id.myfriendslayout);
  		myfriendslayout.setOnClickListener(this);
  		
  		
  		
  		back = (LinearLayout)findViewById(R.id.backlayout);
  		back.setOnClickListener(this);
  		title = (TextView)findViewById(R.id.TitleText);
  		title.setText("圆粉中心");
  		
  		
  	}
  	
  	private void getYuanfenCenter(){
  		if(NetWorkUtil.isNetworkConnected(this)){
			VolleyParams params=new VolleyParams();
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			// The response is delivered to handleMsg, which checks msg.what against this same tag.
			getData(ConstantTag.TAG_YUANFEN, "http://www.finance-app.example/mobile/app_getReferCentre","POST",params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		}else{
			// Offline, nothing is dialed and no dialog is shown; only cached data, if any exists,
			// is displayed.
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			//判断sp中是否存储数据
			if(SharedpreferencesOffLineData.getYuanFenCentreData(getApplicationContext()) != null){
				//sp中存储了数据就把数据加载
				loadRawDateOfYuanFenCentre();
			}
		}
  	}
  	
  	
  	//点击监听
  	@Override
  	public void onClick(View v) {
  		switch (v.getId()) {
			case R.id.myfriendslayout:
				startActivity(new Intent(this,MyfriendsActivity.class));
				break;
			case R.id.historyrecordlayout:
				startActivity(new Intent(this,HistoryActivity.class));
				break;
			case R.id.backlayout:	
				finish();
				break;
			default:
				break;
		}
  	}
    // 加载圆粉中心的数据
    public void loadRawDateOfYuanFenCentre(){
    	// This is the exact string stored by handleMsg, so it goes through the same result/info
    	// checks as a live response.
    	String json = SharedpreferencesOffLineData.getYuanFenCentreData(getApplicationContext());
        try {
			JSONObject jsonobject = new JSONObject(json);
			String errno = jsonobject.getString("result");
			// A result of "1" fills the views and "-1" toasts return_msg; any other value leaves
			// the screen unchanged. A missing key throws JSONException, which is only logged.
			if("1".equals(errno)){
				JSONObject datajson = jsonobject.getJSONObject("info");
				String money = datajson.getString("money");
				String umReturns = datajson.getString("umReturns");
				String historyReturns = datajson.getString("historyReturns");
				String friends = datajson.getString("friends");
				
				// Money is shown as-is, while the others get unit suffixes, e.g. umReturns "12.5"
				// becomes "12.5元" and friends "3" becomes "3人".
				zhanghuallText.setText(money+"");
				weijiesuanText.setText(umReturns+"元");
				historyshouyiText.setText(historyReturns+"元");
				myfriends.setText(friends+"人");
				
			}else if("-1".equals(errno)){
				String returnMsg = jsonobject.getString("return_msg");
				ToastUtil.showToast(getApplicationContext(), returnMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
  	
  	//处理数据得到结果集合
  	@Override
  	public void handleMsg(Message msg) {
  		// Any incoming message closes the dialog, whatever its tag.
  		if(proDialog.isShowing() && proDialog != null){
  			proDialog.dismiss();
  		}
  		
  		String json = msg.getData().getString("json");
  		
  		if(ConstantTag.TAG_YUANFEN == msg.what){
  			//把数据存储到sp中
  			SharedpreferencesOffLineData.saveYuanFenCentreData(getApplicationContext(),json);
  			try {
				JSONObject jsonobject = new JSONObject(json);
				String errno = jsonobject.getString("result");
				if("1".equals(errno)){
					JSONObject datajson = jsonobject.getJSONObject("info");
					String money = datajson.getString("money");
					String umReturns = datajson.getString("umReturns");
					String historyReturns = datajson.getString("historyReturns");
					String friends = datajson.getString("friends");
					
					zhanghuallText.setText(money+"");
					weijiesuanText.setText(umReturns+"元");
					historyshouyiText.setText(historyReturns+"元");
					myfriends.setText(friends+"人");
					
				}else if("-1".equals(errno)){
					String returnMsg = jsonobject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), returnMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
							
  		}
  	}
  	
  	

}
