/*
 * Requests the activity list once in onCreate, and only when a network is connected. The ListView
 * is filled when the TAG_HUODONG reply reaches handleMsg, where JsonUtil.parseRows turns the reply
 * into rows. Each row's pic, time and title values go to the row's image view and its two text
 * views. Offline, only a toast shows and the list stays empty, and every click closes the screen.
 */
package com.ralvano.page6.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.ydcy.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.JsonUtil;
import com.ralvano.util.ToastUtil;

/**
 * 活动中心
 */
public class HuodongCenterActivity extends BaseActivity {

	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_activitycenter);
		initTitleBar("活动中心");
		list = (ListView) findViewById(R.id.hudongcenterList);
		if (NetWorkUtil.isNetworkConnected(this)) {
			getData(ConstantTag.TAG_HUODONG, "http://www.finance-app.example/mobile/app_getActivityList", "POST",
					new VolleyParams());
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void handleMsg(Message msg) {
		if (ConstantTag.TAG_HUODONG == msg.what) {
			SimpleAdapter adapter = new SimpleAdapter(this, JsonUtil.parseRows(msg.getData().getString("json")),
					R.layout.item_activitycenter, new String[] { "pic", "time", "title" },
					new int[] { R.id.HuodongImage, R.id.huodongTime, R.id.huodongTitle });
			adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				@Override
				public boolean setViewValue(View view, Object data, String text) {
					if (view instanceof ImageView) {
						ImageLoader.getInstance().displayImage("http://www.finance-app.example" + text,
								(ImageView) view);
						return true;
					}
					return false;
				}
			});
			list.setAdapter(adapter);
		}
	}
}
