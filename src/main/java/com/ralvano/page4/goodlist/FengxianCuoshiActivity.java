/*
 * Shows one loan's four description texts and a list of its pictures, fetched by a POST keyed on
 * the "loanId" intent extra. onCreate binds the views and then calls getData, which sends the
 * request under the TAG_FENGXIAN tag and shows a progress dialog. The reply is handled in
 * handleMsg: the dialog is dismissed, the JSON is parsed, and the picture URLs are shown by one of
 * two adapters, chosen by whether the device is on Wi-Fi.
 */
package com.ralvano.page4.goodlist;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.adapter.FengxianAdapter;
import com.ralvano.adapter.MyRiskAdapter;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FengxianCuoshiActivity extends BaseActivity {
	Bitmap photo;
	/**
	 * Given to both adapters in init, but handleMsg fills a local list of the same name, so this
	 * field stays empty.
	 */
	private ArrayList info = new ArrayList();
	private LinearLayout back;
	private FengxianAdapter noWifiAdapter;
	private MyRiskAdapter wifiAdapter;
	private TextView title;
	private TextView companyDescription;
	private TextView riskDescription;
	private TextView name;
	private TextView infoDescription;
	private ListView mList;
	private ProgressDialog proDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodlist_riskmeasure);
		init();
		getData();
	}
	private void init() {
		back = (LinearLayout) findViewById(R.id.backlayout);
		// The activity itself is the listener, so back-button taps land in onClick below.
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("风控措施");
		companyDescription = (TextView) findViewById(R.id.companyDescription);
		riskDescription = (TextView) findViewById(R.id.riskDescription);
		name = (TextView) findViewById(R.id.name);
		infoDescription = (TextView) findViewById(R.id.infoDescription);
		proDialog = new ProgressDialog(this);
		// The dialog cannot be dismissed by the user; only handleMsg closes it.
		proDialog.setCancelable(false);
		
		
		mList = (ListView) findViewById(R.id.pictures);
		// These first adapters wrap the empty field list and are never attached to mList;
		// handleMsg builds new ones from the parsed data.
		noWifiAdapter = new FengxianAdapter(this,info);
		wifiAdapter = new MyRiskAdapter(this, info, mList);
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
	private void getData() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			VolleyParams params = new VolleyParams();
			params.put("loanId", getIntent().getStringExtra("loanId"));
			// The tag passed here is how handleMsg recognises this reply.
			getData(ConstantTag.TAG_FENGXIAN, "http://www.lender.example/mobile/app_getRiskMeasure", "POST", params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			// When offline, no request is sent and no dialog is shown, so the screen keeps its
			// layout defaults.
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
		}
	}
	@Override
	public void handleMsg(Message msg) {
		// The dialog is closed for every message, whatever its tag.
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();
		}
		Bundle bundle = msg.getData();   
		String json = bundle.getString("json"); 
		if(ConstantTag.TAG_FENGXIAN == msg.what){
			// Shadows the field so that each reply starts from an empty list.
			ArrayList<String> info = new ArrayList<String>();
			try {
				JSONObject jsonobject = new JSONObject(json);
				// The result is compared as a string. "1" fills the views, and "-1" or "0" blank
				// them and toast return_msg. Any other value leaves the views as they were. A
				// missing key throws JSONException, which is caught below.
				String errno = jsonobject.getString("result");
				if ("1".equals(errno)) {
					JSONObject datajson = jsonobject.getJSONObject("loanInfo"); 
					String companyDescriptionString = datajson.getString("companyDescription");
					String riskDescriptionString = datajson.getString("riskDescription");
					String nameString = datajson.getString("name");
					String infoDescriptionString = datajson.getString("infoDescription");
					JSONArray picUrlTotal = datajson.getJSONArray("picUrlTotal");
						   for (int i = 0;i < picUrlTotal.length();i++) {
						   JSONObject data = picUrlTotal.getJSONObject(i);  
						   // Each relative picUrl is prefixed with the host. For example,
						   // "/p/1.jpg" becomes the host followed by "/p/1.jpg".
						   String pic = "http://www.lender.example" + data.getString("picUrl");
						   info.add(pic);
						   }
					   // A new adapter is built for each reply. On Wi-Fi, MyRiskAdapter also gets
					   // the ListView; otherwise FengxianAdapter gets only the list.
					   if(NetWorkUtil.isWifiNetWork(getApplicationContext())){
						   wifiAdapter = new MyRiskAdapter(getApplicationContext(), info, mList);
						   mList.setAdapter(wifiAdapter);
						   wifiAdapter.notifyDataSetChanged();
					   }else {
						   noWifiAdapter =  new FengxianAdapter(getApplicationContext(), info);
						   mList.setAdapter(noWifiAdapter);
						   noWifiAdapter.notifyDataSetChanged();
					   }
					    // The texts are set only after the pictures are parsed, so a parse error
					    // in picUrlTotal leaves all four texts unset.
					    companyDescription.setText(companyDescriptionString);
					    riskDescription.setText(riskDescriptionString);
					    name.setText(nameString);
					    infoDescription.setText(infoDescriptionString);
				}else if("-1".equals(errno)){
					companyDescription.setText("");
				    riskDescription.setText("");
				    name.setText("");
				    infoDescription.setText("");
					String returnMsg = jsonobject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), returnMsg);
				}else if("0".equals(errno)){
					companyDescription.setText("");
				    riskDescription.setText("");
				    name.setText("");
				    infoDescription.setText("");
					String returnMsg = jsonobject.getString("return_msg");
					ToastUtil.showToast(getApplicationContext(), returnMsg);
				}
			} catch (JSONException e) {
				// Parse failures are only logged; the dialog has already been dismissed.
				e.printStackTrace();
			}
		}
	}
	
}
