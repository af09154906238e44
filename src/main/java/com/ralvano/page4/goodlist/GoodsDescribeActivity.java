/*
 * Shows one project's details. Online, it requests them by the loanId taken from the
 * gooddescribeid extra and caches each reply. Offline, it warns and renders the cached reply
 * instead. show parses loanInfo into an XiangmuDetail, fills six text views and loads the picture
 * from picUrl appended to a fixed host prefix.
 */
package com.ralvano.page4.goodlist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ydcy.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvano.app.BaseActivity;
import com.ralvano.bean.XiangmuDetail;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.SharedpreferencesOffLineData;
import com.ralvano.util.ToastUtil;

import org.json.JSONObject;

/**
 * 项目详情
 */
public class GoodsDescribeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodlist_describe);
		// No extra ids are passed, so only the back area reaches onClick, which just closes the
		// screen.
		initTitleBar("项目详情");
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			params.put("loanId", getIntent().getStringExtra("gooddescribeid"));
			getData(ConstantTag.TAG_GOODSDESCRIBE, "http://www.lender.example/mobile/app_getLoanDescribe", "POST",
					params);
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			show(SharedpreferencesOffLineData.getStakeData(getApplicationContext()));
		}
	}

	private void show(String json) {
		// A missing key or unparsable text ends in the catch. Every field is read into the bean
		// before any view is touched, so a failed parse leaves all views as they were.
		try {
			JSONObject info = new JSONObject(json).getJSONObject("loanInfo");
			XiangmuDetail detail = new XiangmuDetail(info.getString("loanPurpose"), info.getString("loanMoney"),
					info.getString("pawnName"), info.getString("deposit"), info.getString("prjbackground"),
					info.getString("workcity"), info.getString("picUrl"));
			((TextView) findViewById(R.id.describe_rongziText)).setText(detail.getLoanPurpose());
			((TextView) findViewById(R.id.UserStyleText)).setText(detail.getLoanMoney());
			((TextView) findViewById(R.id.pinggujiageText)).setText(detail.getPawnName());
			((TextView) findViewById(R.id.messageText)).setText(detail.getDeposit());
			((TextView) findViewById(R.id.xiangmubackText)).setText(detail.getPrjbackground());
			((TextView) findViewById(R.id.workcityText)).setText(detail.getWorkcity());
			ImageLoader.getInstance().displayImage("http://www.lender.example" + detail.getPicUrl(),
					(ImageView) findViewById(R.id.zhengmianshenfen));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void handleMsg(Message msg) {
		if (ConstantTag.TAG_GOODSDESCRIBE == msg.what) {
			String json = msg.getData().getString("json");
			// The raw reply is cached before parsing, so the offline path later replays exactly
			// this text.
			SharedpreferencesOffLineData.saveStakeData(getApplicationContext(), json);
			show(json);
		}
	}
}
