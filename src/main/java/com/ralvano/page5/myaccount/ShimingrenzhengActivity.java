/*
 * Collects a real name and an ID card number, validates them locally and posts them with the
 * stored user id and flag "1" under TAG_USERDETAIL. While the user types, the card number is
 * mirrored into a prompt view with a clear button, and focus changes swap red and white borders
 * between the two fields. handleMsg reads result and return_msg. Result 1 sets result codes and
 * then either closes the screen or opens HomepageActivity, depending on launch extras. Result 2
 * opens LoginActivity for a result, and a later result code 25 makes onActivityResult call getName
 * again with the stored name and card.
 */
package com.ralvano.page5.myaccount;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.main.MainActivity;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.page3.homepage.HomepageActivity;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both EditTexts share the single onFocusChange below as their focus listener.
 */
public class ShimingrenzhengActivity extends BaseActivity implements View.OnFocusChangeListener {
	private TextView title,Cardprompttext;
	private LinearLayout back;
	private Button renzhengbutton;
	private ProgressDialog proDialog;
	private EditText username,cardNum;
	private ImageView clear;
	private RelativeLayout cardpromptlayout;
	// 姓名
	private String name;
	// 身份证号
	private String card;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_certification);
		init();
	}

	private void init() {
		proDialog = new ProgressDialog(this);
		// This message is replaced by "正在加载...." whenever getName sends a request.
		proDialog.setMessage("认证中...");
		proDialog.setCancelable(false);
		
		cardpromptlayout = (RelativeLayout)findViewById(R.id.Cardpromptlayout);
		Cardprompttext = (TextView)findViewById(R.id.Cardprompttext);
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("实名认证");
		renzhengbutton = (Button) findViewById(R.id.centershimingbutton);
		renzhengbutton.setOnClickListener(this);
		// 清空输入按钮的点击事件
		clear = (ImageView) findViewById(R.id.clear);
		clear.setOnClickListener(this);
		// 姓名输入框的获取焦点事件
		username = (EditText) findViewById(R.id.Username);
		username.setOnFocusChangeListener(this);

		// 输入字符的监听事件
		
		cardNum = (EditText) findViewById(R.id.cardNum);
		cardNum.setOnFocusChangeListener(this);
		
		// Both onTextChanged and afterTextChanged react to each edit. Empty trimmed text hides the
		// prompt and the clear button; non-empty text shows the prompt with the trimmed number, so
		// typing " 1101 " displays "1101".
		cardNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String string = s.toString().trim();
				if (TextUtils.isEmpty(string)) {
					cardpromptlayout.setVisibility(View.GONE);
					Cardprompttext.setVisibility(View.GONE);
					clear.setVisibility(View.INVISIBLE);
				}
				// 如果输入框中有字符时，展示提示框，否则，输入框消失，提示框消失..
				if (!TextUtils.isEmpty(string)) 
				{
					cardpromptlayout.setVisibility(View.VISIBLE);
					Cardprompttext.setVisibility(View.VISIBLE);
					clear.setVisibility(View.VISIBLE);
					Cardprompttext.setText(cardNum.getText().toString().trim());
					
				} if (!TextUtils.isEmpty(string)) {
					clear.setVisibility(View.VISIBLE);
					cardpromptlayout.setVisibility(View.VISIBLE);
					// Each non-empty edit installs a new listener on clear, replacing the activity
					// as its listener; onClick has no case for R.id.clear in any case.
					clear.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// setText("") fires this watcher again, and the empty-text branch
							// hides the same views.
							cardNum.setText("");
							clear.setVisibility(View.INVISIBLE);
							cardpromptlayout.setVisibility(View.GONE);
						}
					});

				} else {
					clear.setVisibility(View.INVISIBLE);
					cardpromptlayout.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged runs after onTextChanged for the same edit, so its visibility
				// choice for the prompt layout is the one that remains.
				String trim = s.toString().trim();
				if (trim.length()!= 0) {
					cardpromptlayout.setVisibility(View.VISIBLE);
					Cardprompttext.setText(trim);
				} else {
					cardpromptlayout.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//  从登陆界面处获取到的数据
		if (resultCode == 25) {
			// 调用真实认证方法..
			getName();
			// 将加载进度圈关闭
			if (proDialog.isShowing() && proDialog != null) {
				proDialog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回btn
		case R.id.backlayout:
			
			// When the "where" extra is true, back opens MainActivity with jumpApprove set instead
			// of only closing this screen.
			boolean booleanExtra = getIntent().getBooleanExtra("where", false);
			if (booleanExtra) {
				// 返回到首页
				Intent intent = new Intent(this,MainActivity.class);
				intent.putExtra("jumpApprove", true);
				startActivity(intent);
				finish();
				
				
			}else{
				// 关闭此页面
				finish();
			}
			
			break;
		// 点击立即认证按钮
		case R.id.centershimingbutton:
			
			// Dismisses any dialog left from an earlier attempt before the input is validated
			// again.
			proDialog.dismiss();
			name = username.getText().toString().trim();
			// Uppercased so a trailing lowercase x is sent as X. The pattern check below uses the
			// raw text, but its class allows both cases, so the outcome is the same:
			// "11010119900101123x" passes and "110101-1990" fails.
			card = cardNum.getText().toString().trim().toUpperCase();
			if (TextUtils.isEmpty(name)) {
				// 给予提示
				ToastUtil.showToast(getApplicationContext(), "请输入您的姓名");
				break;
			} else if (TextUtils.isEmpty(card)) {
				ToastUtil.showToast(getApplicationContext(), "请输入身份证号码");
				break;
			}else {
				if (!cardNum.getText().toString().trim().matches("^[\\da-zA-Z]*$")) {
					ToastUtil.showToast(getApplicationContext(), "请输入正确的身份证号");
					break;
				}
			}
			int length = card.length();
			
			// Only lengths 15 and 18 are accepted. With a network connection the dialog is shown
			// here; with none, nothing happens here, and getName then shows its own no-network
			// toast.
			switch (length) {
			case 15:
			case 18:
				// 方案A:已是正确的格式，可调用服务器的方法，验证实名
				if (NetWorkUtil.isNetworkConnected(this)) {
					if (proDialog != null) {
						
						proDialog.show();
					} else {
						ToastUtil.showToast(getApplicationContext(), "请检查网络..");
					}
				}
				break;
			default:// 方案B:长度为14,16,17其它的 ,则证明出错,给予提示,
				ToastUtil.showToast(getApplicationContext(), "请输入正确的身份身份证");
				break;
			}
			// Repeats the length test so that getName runs only for 15 or 18 characters; name and
			// card are already known non-empty at this point.
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(card) && (card.length() == 15 || card.length() == 18)) {
				// 调用真实认证方法..
				getName();
			}
			break;
		}
	}

	/**
	 * Sends flag "1", the stored user id, idCard and realName URL-encoded as UTF-8. UTF-8 is a
	 * charset every Java platform supports. If encoding did throw, realName would be left out and
	 * the request would still be sent.
	 */
	private void getName() {

		// 是否有网络
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			String flag = "1";
			params.put("flag", flag);
			// 从登陆界面传递过来的id，传过去
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			// 身份证
			params.put("idCard", card);
			try {
				// 获取姓名，进行UTF-8编码，传过去需要解析
				params.put("realName", URLEncoder.encode(name, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			getData(ConstantTag.TAG_USERDETAIL, "https://www.p2p-app.example/mobile/app_verifyCardByID5", "POST", params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	@Override
	public void handleMsg(Message msg) {
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		String json = msg.getData().getString("json");

		try {
			// Messages with any other tag are ignored after the dialog is dismissed.
			if (ConstantTag.TAG_USERDETAIL == msg.what) {
				JSONObject jsonObject = new JSONObject(json);

				int errno = jsonObject.getInt("result");
				String msgss = jsonObject.getString("return_msg");
				
				if (1 == errno) {
					
					ToastUtil.showToast(getApplicationContext(), msgss);
					//如果是 第一次认证，充值等界面跳转过来
					if (getIntent().getBooleanExtra("bangdingis", false)) {
						
						Intent intent  = new Intent();
						setResult(13, intent);
						
					}if (getIntent().getBooleanExtra("shimingrenzhengis", false)) {
						
						Intent intent  = new Intent();
						setResult(31, intent);
						
					}
					// With chongshishiming, success closes this screen; without it, success opens
					// HomepageActivity and this screen stays open.
					if (getIntent().getBooleanExtra("chongshishiming", false)) {
						Intent intent  = new Intent();
						setResult(13, intent);
						finish();
					}else {
						//跳转到首页
						Intent intent = new Intent(this,HomepageActivity.class);
						startActivity(intent);
					}
					
				} else if (-1 == errno) {
					// 给予错误提示
					ToastUtil.showToast(getApplicationContext(), msgss);

				} else if (0 == errno) {
					ToastUtil.showToast(getApplicationContext(), msgss);
				}else if(2 == errno){
					//没有登陆的时候,关闭此界面到登陆界面,让其登陆
					ToastUtil.showToast(getApplicationContext(), msgss);
					// Request code 5; the shimingrenzhengisLogin extra marks the login as started
					// from this screen, and onActivityResult retries when result code 25 comes
					// back.
					Intent intent = new Intent(this,LoginActivity.class);
					//用于标记登陆页面所做的操作------此处标记实名认证
					intent.putExtra("shimingrenzhengisLogin", true);
					startActivityForResult(intent, 5);
				}
				
			}
		} catch (JSONException e) {
			// Unparsable json, or json missing result or return_msg, ends here with a generic
			// failure toast.
			ToastUtil.showToast(getApplicationContext(), "认证失败");
		}

	}


	/**
	 * 输入框获取焦点的监听
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.Username:
			// Only gaining focus changes borders; the focus gain of the other field handles the
			// swap, so losing focus needs no action.
			if (hasFocus) {
				// 用红色边框进行显示
				username.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.red_biankuang));
				// 同时关闭其它的输入框
				cardNum.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.white_biankuang));
			}
			break;
		case R.id.cardNum:
			if (hasFocus) {
				username.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.white_biankuang));
				cardNum.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.red_biankuang));

			}
			break;

		}
	}
}
