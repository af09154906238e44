/*
 * Builds the app's "more" menu, where each row opens another screen, shows a share sheet or a
 * dialog, and a quit row appears only while a user id is stored. The version row sends the
 * installed versionCode through getData, and handleMsg parses the reply, saves the download
 * address and version id in shared preferences, then starts a polling thread. That thread and
 * mHandler share message code 10, the destroyed field and the finish and cancel flags in shared
 * preferences. When the finish flag is seen, mHandler checks the downloaded package's signature,
 * opens the installer and reports the install with recordLoads.
 */
package com.ralvano.page6.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.example.ydcy.R;
import com.umeng.analytics.MobclickAgent;
import com.ralvano.app.BaseActivity;
import com.ralvano.bean.ApkVersionBean;
import com.ralvano.constant.ConstantTag;
import com.ralvano.listen.PickDialogListener;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.util.OneSelectDialog;
import com.ralvano.util.SelectTwoDialog;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements PlatformActionListener{
	/**
	 * Replaced with a new dialog on every call to getAppVersion or recordLoads; handleMsg
	 * dismisses whichever one is current before reading a reply.
	 */
	private ProgressDialog proDialog;
	/** 返回键 */
	private LinearLayout back;
	/** 页面标题 */
	private TextView title;
	private LinearLayout huodongcenterlayout;
	private LinearLayout xiaoxicenterlayout;
	private LinearLayout helpcenterlayout;
	private LinearLayout zhuanfalayout;
	private LinearLayout guanzhuwomenlayout;
	private LinearLayout haopinglayout;
	private LinearLayout lianxiwomenlayout;
	private LinearLayout advicebacklayout;
	private LinearLayout versionupdatelayout;
	/**
	 * Holds whichever two-button dialog was created last, either the follow-us dialog or the
	 * new-version dialog.
	 */
	private SelectTwoDialog pickDialog;
	private OneSelectDialog praiseDialog;
	private ApkVersionBean apk;
	private Button quitbutton;
	private LinearLayout quitButtonlayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
		init();
	}
	
    @Override
    protected void onRestart() {
    	// init runs again on restart so the quit row's visibility matches a login or logout that
    	// happened while this screen was stopped.
    	MobclickAgent.onResume(this);
    	super.onRestart();
    	init();
    }
    
    @Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics library can time each visit to this
		// screen.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** Set when the screen is gone: the update polling ends and its ticks are dropped */
	private volatile boolean destroyed;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Read by the polling thread and by mHandler; being volatile, the change is seen by the
		// background thread without locking.
		destroyed = true;
	}
    
	/**
	 * Called from onCreate and again from onRestart, so it must stay repeatable: each call only
	 * looks up views, sets visibility and registers this activity as listener again.
	 */
	private void init() {
		quitbutton=(Button) findViewById(R.id.quitbutton);
		quitButtonlayout=(LinearLayout) findViewById(R.id.quitButtonlayout);
		// A stored user id means someone is logged in, and only then is the quit row shown and
		// wired; INVISIBLE keeps the row's space in the layout.
		if (SharedpreferencesUitls.getUserId(getApplicationContext())!=null) {
			quitButtonlayout.setVisibility(View.VISIBLE);
			quitbutton.setOnClickListener(this);
		}else if (SharedpreferencesUitls.getUserId(getApplicationContext())==null) {
			quitButtonlayout.setVisibility(View.INVISIBLE);
		}
		
		// Clears a cancel left over from an earlier prompt, since the polling loop stops as soon
		// as it sees the cancel flag set.
		SharedpreferencesUitls.saveIsCancel(getApplication(), false);
		// 活动中心布局
		huodongcenterlayout = (LinearLayout) findViewById(R.id.huodongcenterlayout);
		huodongcenterlayout.setOnClickListener(this);
		// 消息中心
		xiaoxicenterlayout = (LinearLayout) findViewById(R.id.xiaoxicenterlayout);
		xiaoxicenterlayout.setOnClickListener(this);
		// 帮助中心
		helpcenterlayout = (LinearLayout) findViewById(R.id.helpcenterlayout);
		helpcenterlayout.setOnClickListener(this);
		// 分享好友
		zhuanfalayout = (LinearLayout) findViewById(R.id.zhuanfalayout);
		zhuanfalayout.setOnClickListener(this);
		// 关注我们
		guanzhuwomenlayout = (LinearLayout) findViewById(R.id.guanzhuwomenlayout);
		guanzhuwomenlayout.setOnClickListener(this);
		// 给我好评
		haopinglayout = (LinearLayout) findViewById(R.id.haopinglayout);
		haopinglayout.setOnClickListener(this);
		// 联系我们
		lianxiwomenlayout = (LinearLayout) findViewById(R.id.lianxiwomenlayout);
		lianxiwomenlayout.setOnClickListener(this);
		// 意见反馈
		advicebacklayout = (LinearLayout) findViewById(R.id.advicebacklayout);
		advicebacklayout.setOnClickListener(this);
		// 版本更新
		versionupdatelayout = (LinearLayout) findViewById(R.id.versionupdatelayout);
		versionupdatelayout.setOnClickListener(this);
		
		back = (LinearLayout) findViewById(R.id.backlayout);
		// This is a top-level screen, so the shared title bar's back control is hidden and given
		// no listener.
		back.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("更多");
	}
	
	/**
	 * Dispatches every row and the quit button by view id; ids not listed fall to default and do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huodongcenterlayout:
			startActivity(new Intent(this,HuodongCenterActivity.class));
			break;
		case R.id.xiaoxicenterlayout:
			startActivity(new Intent(this,XiaoxiCenterActivity.class));
			break;
		case R.id.helpcenterlayout:
			startActivity(new Intent(this,HelpActivity.class));
			break;
		case R.id.zhuanfalayout:
			showShare();
			break;
		// Every listener callback here is empty, so this screen reacts to nothing the dialog
		// reports; the same holds for the praise dialog below.
		case R.id.guanzhuwomenlayout:
			/**
			 * 弹出对话框
			 */
			pickDialog = new SelectTwoDialog(this, "关注我们", new PickDialogListener() {
				
				@Override
				public void onListItemLongClick(int position, String id) {
					
				}
	
				@Override
				public void onListItemClick(int position, String id) {
					
				}
	
				@Override
				public void onLeftBtnClick() {
				}
	
				@Override
				public void onRightBtnClick() {
				}
	
				@Override
				public void onCancel() {
					
				}
			},3);
			pickDialog.show();
			break;
		case R.id.haopinglayout:
			praiseDialog = new OneSelectDialog(this, "给我好评", new PickDialogListener() {
				
				@Override
				public void onRightBtnClick() {
					
				}
				
				@Override
				public void onListItemLongClick(int position, String id) {
					
				}
				
				@Override
				public void onLeftBtnClick() {
				}
				
				@Override
				public void onCancel() {
					
				}
				
				@Override
				public void onListItemClick(int position, String id) {
					
				}
			},2);
			praiseDialog.show();
			break;
		case R.id.lianxiwomenlayout:
			startActivity(new Intent(this,LianxiUsActivity.class));
			break;
		case R.id.advicebacklayout:
			startActivity(new Intent(this,AdviceActivity.class));
			break;
		case R.id.versionupdatelayout:
			getAppVersion();
			break;
		case R.id.quitbutton:
			//退出登录
			Intent intent = new Intent(this,LoginActivity.class);
			//清空UserId
			SharedpreferencesUitls.clearUserId(getApplicationContext());
			//清空手势密码和用户密码
			SharedpreferencesUitls.clearShoushipwd(getApplicationContext());
			SharedpreferencesUitls.cleraUserPwd(getApplicationContext());
			// finish removes this screen, so Back from the login screen cannot return to the menu
			// of the logged-out user.
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 获得apk版本信息
	 */
	private void getAppVersion() {
		// A new progress dialog is created on each call even without network; it is only shown
		// once a request has been sent.
		proDialog = new ProgressDialog(this);
		// 获取包管理器
		PackageManager packageManager = getPackageManager();
		// 获取包信息
		PackageInfo packInfo;
		try {
			// Reads this app's own package; the name-not-found branch only logs.
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
			int versioncode = packInfo.versionCode;
			if (NetWorkUtil.isNetworkConnected(getApplicationContext())) {
				VolleyParams params = new VolleyParams();
				// Example: an installed versionCode of 7 is sent as the string "7" with type
				// "android"; handleMsg matches the reply by the TAG_BANBENGENGXIN tag.
				params.put("versionCode", versioncode+"");
				params.put("type", "android");
				getData(ConstantTag.TAG_BANBENGENGXIN,"http://www.finance-app.example/mobile/app_getAppVersion","POST",params);
				proDialog.setMessage("正在加载....");
				proDialog.show();
			}else{
				ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports a download for the current user: the same two fields as getAppVersion plus the
	 * stored user id and the versionId that handleMsg saved. handleMsg has no branch for
	 * TAG_BANBENJILU, so the reply only dismisses the progress dialog.
	 */
	private void recordLoads() {
		proDialog = new ProgressDialog(this);
		// 获取包管理器
		PackageManager packageManager = getPackageManager();
		// 获取包信息
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
			int versioncode = packInfo.versionCode;
			if (NetWorkUtil.isNetworkConnected(getApplicationContext())) {
				VolleyParams params = new VolleyParams();
				params.put("versionCode", versioncode+"");
				params.put("type", "android");
				params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
				params.put("versionId", SharedpreferencesUitls.getApkId(getApplicationContext()));
				getData(ConstantTag.TAG_BANBENJILU,"http://www.finance-app.example/mobile/recordLoads","POST",params);
				proDialog.setMessage("正在加载....");
				proDialog.show();
			}else{
				ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 分享
	 */
	private void showShare() {
		// ShareSDK is initialised on every call before the one-key share sheet is built; all
		// platforms get the title, text, links and image set here unless the callback below
		// replaces them.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://finance-app.example/");
		oks.setText("安全、便捷、高收益的互联网金融平台“示例平台”，收益是银行的10倍，通过手机即可快速理财，中国人保为您的账户安全担保，赶紧点击http://finance-app.example/下载");
		oks.setUrl("http://finance-app.example/");
		oks.setImageUrl("http://www.finance-app.example/resources/phonePic/zhuangfahaoyou.png");
		oks.setComment("示例平台理财");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://finance-app.example/");
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// Only Tencent Weibo gets the longer description with the link at its front; every
				// other platform keeps the text set above.
				if(TencentWeibo.NAME.equals(platform.getName())) {
					paramsToShare.setText("http://finance-app.example/ “示例平台”是国内领先基于互联网技术的金融信息交易促成平台，以互联网思维深化理财结构开拓投资途径，以线上+线下P2P模式为发展方向，秉持“服务为本、效益为先、安全为上”的服务准则，致力于为个人、中小企业搭建打造一个高效、直接、安全的投融资桥梁，构筑更阳光、安全、便捷的投融资环境");
			}}
		});
		oks.show(this);
	}
	
	/**
	 * Time of the last Back press in milliseconds; it starts at 0, so the first press always takes
	 * the hint branch.
	 */
	long time;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeat from a held key. A second press within 2000 ms
		// of the first kills the process; otherwise the press time is stored and a hint is shown.
		// Back is consumed; other keys go on to the system.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
			// Example: presses at 10000 and 11500 give a gap of 1500, under 2000, so the second
			// one exits; a press at 13000 after one at 10000 gives 3000 and only shows the hint
			// again.
			if(System.currentTimeMillis()-time<2000) {
				// Ends the whole process, not just this screen, so every activity of the app goes
				// with it.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}else{
				ToastUtil.showToast(getApplicationContext(), "再按一次退出");
			}
			time = System.currentTimeMillis();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * The ShareSDK platform callbacks are left empty, so share success, failure and cancel give no
	 * feedback on this screen.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		
	}
	/**
	 * 获得数据
	 */
	@Override
	public void handleMsg(Message msg) {
		// Every reply, from either request, first closes the current progress dialog.
		if(proDialog.isShowing() && proDialog != null) {  
			proDialog.dismiss();  
		}
		// The reply body arrives in the message bundle under "json"; only the version-check tag is
		// parsed, so other tags end here.
		String json = msg.getData().getString("json");
		if (ConstantTag.TAG_BANBENGENGXIN == msg.what) {
			 
			try {
				JSONObject jsonobject = new JSONObject(json);
				// A result of 1 means a newer version exists and carries versionInfo, 0 means up
				// to date, and any other value is ignored without a message.
				int errno = jsonobject.getInt("result");
				if (errno == 1) {
					JSONObject dataobject = jsonobject.getJSONObject("versionInfo");
					// version and info are read only so that a missing key throws and lands in the
					// catch; their values are not kept.
					dataobject.getString("version");
					// The server's loadUrl is a path appended to the site root, so "/apk/app.apk"
					// becomes a full address; mHandler later takes its last segment as the file
					// name.
					String loadUrl = "http://www.finance-app.example"+dataobject.getString("loadUrl");
					SharedpreferencesUitls.saveLoadUrl(getApplicationContext(), loadUrl);
					dataobject.getString("info");
					String versionId = dataobject.getString("versionId");
					// Kept for recordLoads, which sends it after the installer is opened.
					SharedpreferencesUitls.saveApkId(getApplicationContext(), versionId);
					/**
					 * 弹出对话框
					 */
					pickDialog = new SelectTwoDialog(this, "发现新版本", new PickDialogListener() {
						
						@Override
						public void onListItemLongClick(int position, String id) {
							
						}

						@Override
						public void onListItemClick(int position, String id) {
							
						}

						@Override
						public void onLeftBtnClick() {
							
						}

						@Override
						public void onRightBtnClick() {
							
						}

						@Override
						public void onCancel() {
							
						}
					},0);
					pickDialog.show();
					/**
					 * 创建一个子线程,轮询下载是否结束或已取消
					 */
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// Polls at most 1000 times, 2000 ms apart (about 33 minutes). Setting
							// i to 1000 when the download finishes or is cancelled ends the loop
							// after one last message; the cancel flag is reset so the next check
							// starts clean. A screen that is gone ends the polling.
							for(int i=0;i<1000&&!destroyed;i++){
								// When either flag is set, i becomes 1000, but this pass still
								// sends its message before the loop test fails, which is what lets
								// mHandler see the finished download.
								if(SharedpreferencesUitls.getUpdateFinish(getApplicationContext())||SharedpreferencesUitls.getIsCancel(getApplicationContext())){
									i=1000;
									SharedpreferencesUitls.saveIsCancel(getApplicationContext(), false);
								}
									try {  
										// A new Message is built for each pass because a message
										// cannot be sent twice; what=10 is the code mHandler acts
										// on, and the "i" value is not read there.
										Message msg = new Message();  
										msg.getData().putInt("i", i);  
										msg.what = 10;  
										mHandler.sendMessage(msg);  
										// Sleeping after the send spaces messages 2000 ms apart;
										// an interrupt is only logged and the loop goes on.
										Thread.sleep(2000);  
										} catch (InterruptedException e) {
											e.printStackTrace();
										}  
							}
						}
					}).start();
				} else if (errno == 0) {
					ToastUtil.showToast(getApplicationContext(), "当前版本为最新版本");
				}
			} catch (JSONException e) {
				ToastUtil.showToast(getApplicationContext(), "获取数据失败");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 创建handler,用于处理下载线程的执行动作
	 */
	Handler mHandler = new Handler(){  
	       // The Handler is created along with the activity on the main thread, so handleMessage
	       // runs there and may start activities while the polling thread only sleeps and sends.
	       @Override
	       public void handleMessage(android.os.Message msg){  
	    	   // Messages still queued when the screen is destroyed are dropped here.
	    	   if(msg.what == 10 && !destroyed){  
	    		   // Clears a cancel flag the polling thread has not reset yet, so it cannot stop
	    		   // a later check.
	    		   if(SharedpreferencesUitls.getIsCancel(getApplicationContext())){
	    			   SharedpreferencesUitls.saveIsCancel(getApplication(), false);
	    		   }
	    		     if(SharedpreferencesUitls.getUpdateFinish(getApplicationContext())){
	    		      if(SharedpreferencesUitls.getLoadUrl(getApplicationContext())!=null){
	    		      String downloadUrl = SharedpreferencesUitls.getLoadUrl(getApplicationContext());
	    		      // Example: an address ending in "/apk/app-2.apk" gives apkName "app-2.apk",
	    		      // looked up under amosdownload on external storage; with no slash, index -1
	    		      // makes the whole address the name.
	    		      int index = downloadUrl.lastIndexOf("/");
	    		      String apkName=downloadUrl.substring(index+1);
	    		      String fileName=Environment.getExternalStorageDirectory()+"/amosdownload/"+apkName;
	    		      // Both outcomes reset the finish flag, so one finished download is handled
	    		      // only once.
	    		      if (hasSameSignature(fileName)) {
	    		      // 安装下载好的apk
	    		      Intent intent = new Intent(Intent.ACTION_VIEW);
	    		      // ACTION_VIEW with the package-archive MIME type hands the file to the
	    		      // system installer, and recordLoads then reports the download.
	    		      intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
	    		      
	    		      startActivity(intent);
	    		      SharedpreferencesUitls.saveUpdateFinish(getApplicationContext(), false);
	    		      recordLoads();
	    		      } else {
	    		      SharedpreferencesUitls.saveUpdateFinish(getApplicationContext(), false);
	    		      // An archive that fails the check is deleted so it is not offered again.
	    		      new File(fileName).delete();
	    		      ToastUtil.showToast(getApplicationContext(), "安装包校验失败");
	    		      }
	    		      }
	    		     }
	    	   }
	       }
	   };

	/**
	 * 校验下载的apk与当前应用的包名和签名是否一致
	 */
	private boolean hasSameSignature(String archivePath) {
		// getPackageArchiveInfo gives null for a file that is missing or not a valid package,
		// which falls into the false branch.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Sets ignore order and duplicates but need the same signers on both sides: an archive
			// signed with the installed key plus one extra key returns false.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// Only reached if this app's own package cannot be found; it is treated as a failed
			// check.
			e.printStackTrace();
			return false;
		}
	}
}
