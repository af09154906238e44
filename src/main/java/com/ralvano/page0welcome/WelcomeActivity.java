/*
 * Splash screen that starts push services, asks the server for an advertising image and, after two
 * seconds, moves on. onCreate must run init first because the other two steps use the image view
 * and preferences that init sets up. The next screen depends on a first-launch flag read at
 * startup and a stored gesture password: the guide on first launch, the unlock screen if a
 * password is stored, otherwise the main screen. Server replies return to handleMsg by msg.what.
 */
package com.ralvano.page0welcome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.example.ydcy.R;
import com.lock.shoushi.UnlockGesturePasswordActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.main.MainActivity;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page1guide.GuideActivity;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import org.json.JSONObject;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
	
	private ImageView welcomeImage;//主页面背景图
	private SharedPreferences preferences;
	private boolean isFirstIn;
	/**
	 * True from onResume until onPause; static, so other classes can read it.
	 */
	public static boolean isForeground = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loadingpage);
		init();
		getLoadingImage();
		whereToGo();
	}
	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
		JPushInterface.onResume(getApplicationContext());
	}
	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		JPushInterface.init(getApplicationContext());//初始化极光推送
		welcomeImage = (ImageView) findViewById(R.id.welcomeImage);
		
		 //使用SharedPreferences来记录是否首次启动
        preferences = getSharedPreferences("firstPref",
                Context.MODE_PRIVATE);
        //取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = preferences.getBoolean("isFirstIn", true);
	}
	
	
	  public void whereToGo() {  
	        new Handler().postDelayed(new Runnable() {  
	            @Override
	            public void run() {  
	            	Intent intent=null;
	                // After the first launch, a non-null stored gesture password opens the unlock
	                // screen with the lock::screen extra, and a null one opens the main screen.
	                if(isFirstIn){
	                	intent=new Intent(WelcomeActivity.this,  GuideActivity.class);
	                }else if(SharedpreferencesUitls.getShoushipwd(getApplicationContext())!=null){
	                    intent=new Intent(WelcomeActivity.this, UnlockGesturePasswordActivity.class);
                        intent.putExtra("lock::screen", true);
	                }else if(SharedpreferencesUitls.getShoushipwd(getApplicationContext())==null){
	                	intent=new Intent(WelcomeActivity.this, MainActivity.class);
	                }
	                
	                startActivity(intent);
	                // Closing the splash keeps the back key from returning to it.
	                finish();
	            }  
	        } //停留的时间
	                
	        , 2000);
	        // The flag is written false right away, before the 2000 ms delay ends; the runnable
	        // still tests the value init read, so only the first launch goes to the guide.
	        SharedPreferences.Editor editor = preferences.edit();
	        //存入数据
	        editor.putBoolean("isFirstIn", false);
	        //执行存入命令
	        editor.commit();	    	
		}  
	
	/**
	 * 获得广告图片
	 */
    public void getLoadingImage() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			// The ad request sends no parameters, and its reply comes back under TAG_LOADINGPIC.
			VolleyParams params = new VolleyParams();
			getData(ConstantTag.TAG_LOADINGPIC, "http://www.wealth-portal.example/mobile/app_getLoadingPic",
					"POST", params);
		}else{
			ToastUtil.showToast(getApplicationContext(),
					"没有网络,请联网");
			welcomeImage.setImageResource(R.drawable.loading);
		}
	}
    
    /**
	 * 查询未读消息
	 */
	public void getUnRead() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			// The reply comes back under TAG_UNREAD, which handleMsg here does not act on.
			getData(ConstantTag.TAG_UNREAD, "http://www.wealth-portal.example/mobile/app_getNoReadMsg",
					"POST", params);
		}else{
			ToastUtil.showToast(getApplicationContext(),
					"没有网络,请联网");
		}
	}
	
	@Override
	public void onClick(View v) {

	}
	@Override
	public void handleMsg(Message msg) {
		String json = msg.getData().getString("json");//字符串
		//广告图片:0没有，1有
		if (ConstantTag.TAG_LOADINGPIC == msg.what) {
			try {
				JSONObject jsonobject = new JSONObject(json);
				String errno = jsonobject.getString("result");
				// A result other than "0" or "1" leaves the image view unchanged.
				if(errno.equals("0")){
					//没有广告图片时使用本地图片
					welcomeImage.setImageResource(R.drawable.loading);
				}else if(errno.equals("1")){
					String pic = jsonobject.getString("pic");
					pic = "http://www.wealth-portal.example" + pic;
			        ImageLoader.getInstance().displayImage(
			        		pic, welcomeImage);
				}
			} catch (Exception e) {
				// Any failure, such as a missing field or a reply that does not parse, falls back
				// to the bundled loading image.
				welcomeImage.setImageResource(R.drawable.loading);
			}
		}
		
	}
}
