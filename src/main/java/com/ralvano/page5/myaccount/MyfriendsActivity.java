/*
 * Lists the friends tied to the logged-in user id. Online, it posts the userId and caches the
 * reply; offline, it warns and shows the cached reply. show turns the reply into row maps with
 * JsonUtil.parseRows, numbers them from 1, shows the total, and binds number, phone and time to
 * each row.
 */
package com.ralvano.page5.myaccount;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.JsonUtil;
import com.ralvano.util.SharedpreferencesOffLineData;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * 我的圆粉: 用我的手机号注册的好友
 */
public class MyfriendsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_myfriends);
		initTitleBar("我的圆粉");
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
			getData(ConstantTag.TAG_MYFRIENDS, "https://www.lender.example/mobile/app_getMyFriends", "POST", params);
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			show(SharedpreferencesOffLineData.getMyfriendsData(getApplicationContext()));
		}
	}

	private void show(String json) {
		List<Map<String, String>> friends = JsonUtil.parseRows(json);
		for (int i = 0; i < friends.size(); i++) {
			// Adds a 1-based position key; e.g. the third map gets number 3, which SimpleAdapter
			// shows beside phone and time.
			friends.get(i).put("number", String.valueOf(i + 1));
		}
		((TextView) findViewById(R.id.friendsnumber)).setText("共" + friends.size() + "位圆粉");
		((ListView) findViewById(R.id.myfriendsListView)).setAdapter(new SimpleAdapter(this, friends,
				R.layout.item_myfriends, new String[] { "number", "phone", "time" },
				new int[] { R.id.number, R.id.phone, R.id.registertime }));
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void handleMsg(Message msg) {
		if (ConstantTag.TAG_MYFRIENDS == msg.what) {
			String json = msg.getData().getString("json");
			// The reply is saved before display so the offline branch of onCreate can replay it
			// later.
			SharedpreferencesOffLineData.saveMyfriendsData(getApplicationContext(), json);
			show(json);
		}
	}
}
