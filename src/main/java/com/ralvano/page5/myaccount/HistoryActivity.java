/*
 * Shows a paged history list of name, money and time rows, with a total, in a pull-to-refresh
 * XListView. The field flag holds the current page. A refresh resets it to 1 and load-more raises
 * it, each after a 2-second delay, and both go through initdata and getHistorylist, which request
 * 10 rows for page flag. handleMsg saves the raw reply as an offline copy, parses it with
 * parseHistory (which also sets the total), and either builds a new adapter or appends to the old
 * one. Without a network the saved copy is parsed instead, and its rows replace the adapter's
 * contents rather than being added to them.
 */
package com.ralvano.page5.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.adapter.HistoryAdapter;
import com.ralvano.app.BaseActivity;
import com.ralvano.bean.HistoryBeans;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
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

/**
 * 
 * 历史记录界面
 * 
 */
public class HistoryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private TextView title, zongeText;
	private LinearLayout back;
	private HistoryAdapter adapter;
	private XListView list;
	private ProgressDialog proDialog;
	/**
	 * Holds only the most recently parsed page, not every row loaded so far; the adapter keeps the
	 * rows that are on screen.
	 */
	private ArrayList<HistoryBeans> historylist = new ArrayList<HistoryBeans>();
	private Handler mHandler;
	/**
	 * The page number to request, starting at 1; onRefresh sets it back to 1 and onLoadMore adds
	 * 1.
	 */
	private int flag = 1;
	// 时间
	private SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy年MM月dd日   HH:mm:ss");
	/**
	 * The refresh time: the activity's creation, then the time of the latest load.
	 */
	private Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
	private String str = formatter.format(curDate);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_history);

		init();

		initdata();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);// a pending refresh or load-more is dropped
	}

	private void init() {
		zongeText = (TextView) findViewById(R.id.zongeText);
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.TitleText);
		title.setText("历史记录");
		list = (XListView) findViewById(R.id.historyListView);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		list.setDivider(null);
		// This handler only delays refresh and load-more; onDestroy clears its pending tasks.
		mHandler = new Handler();
	}

	/**
	 * 请求历史记录数据,无网络时加载离线数据
	 */
	private void getHistorylist() {
		if (NetWorkUtil.isNetworkConnected(HistoryActivity.this)) {
			VolleyParams params = new VolleyParams();
			params.put("userId", SharedpreferencesUitls
					.getUserId(getApplicationContext()));
			params.put("pageSize", String.valueOf(10));
			// For example, after two load-mores the request sends currentPage "3".
			params.put("currentPage", String.valueOf(flag));
			getData(ConstantTag.TAG_HISTORYRECORD,
					"https://www.lender.example/mobile/app_getHistoryList", "POST", params);
			proDialog.setMessage("正在加载....");
			proDialog.show();
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
			// The offline copy is the last reply saved, whichever page it was, so the list shows
			// that page.
			if (SharedpreferencesOffLineData
					.getYuanFenIncomeData(getApplicationContext()) != null) {
				loadRawDateOfYuanFenIncome();
			}
		}

	}

	/**
	 * One non-cancelable dialog serves every load, including each refresh and each load-more.
	 */
	private void initdata() {
		// The dialog is created once and reused by every later refresh and load-more.
		if (proDialog == null) {
			proDialog = new ProgressDialog(HistoryActivity.this);
		}
		proDialog.setCancelable(false);
		getHistorylist();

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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 停止加载数据
	 */
	public void onLoad() {
		// Runs as soon as the request is queued, not when the reply arrives, so the list's loading
		// indicators stop before new rows appear.
		list.stopRefresh();
		list.stopLoadMore();
		str = formatter.format(new Date());
		list.setRefreshTime(str);
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				flag = 1;
				initdata();
				// 更新数据
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// 把适配器控件设置适配
				list.setAdapter(adapter);
				onLoad();

			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		// 加载更多
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 设置加载更多页数加一
				flag++;
				initdata();
				// 更新数据
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				onLoad();
			}
		}, 2000);

	}

	// 解析历史记录数据
	public ArrayList<HistoryBeans> parseHistory(Context context, String json) {
		// Returns an empty list when the result is not 1 or the JSON cannot be parsed. The total
		// text changes only when the result is 1.
		ArrayList<HistoryBeans> beans = new ArrayList<HistoryBeans>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			int errno = jsonObject.getInt("result");

			if (1 == errno) {
				String zongjine = jsonObject.getString("totalMoney");

				JSONArray dataArray = jsonObject.getJSONArray("info");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jsonObject2 = dataArray.getJSONObject(i);
					String shouyi = jsonObject2.getString("money");
					String proname = jsonObject2.getString("name");

					String shouyitime = jsonObject2.getString("time");
					// HistoryBeans takes the name first, then the money, then the time.
					HistoryBeans bean = new HistoryBeans(proname, shouyi,
							shouyitime);
					beans.add(bean);

				}
				zongeText.setText(zongjine);

			} else if (errno == 0) {
				String mesag = jsonObject.getString("return_msg");
				ToastUtil.showToast(getApplicationContext(), mesag);

			} else if (-1 == errno) {
				ToastUtil.showToast(getApplicationContext(), "没有数据");

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;

	}

	// 加载历史记录的离线数据
	public void loadRawDateOfYuanFenIncome() {
		// 从sp中获取json
		String json = SharedpreferencesOffLineData
				.getYuanFenIncomeData(getApplicationContext());
		historylist = parseHistory(getApplicationContext(), json);
		if (historylist.size() == 0) {
			ToastUtil.showToast(getApplicationContext(), "数据已全部加载完毕");
		} else {
			// Page 1, or a first page of rows after empty ones, builds the adapter.
			if (1 == flag || adapter == null) {
				adapter = new HistoryAdapter(getApplicationContext(),
						historylist);
				list.setAdapter(adapter);
			} else {
				// Offline data replaces the adapter's rows instead of appending, so the list shows
				// only the saved page.
				adapter.deleteAll();
				adapter.addAll(historylist);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleMsg(Message msg) {
		if (proDialog.isShowing() && proDialog != null) {
			proDialog.dismiss();

		}
		Bundle bundle = msg.getData();
		String json = bundle.getString("json");

		// 历史记录
		if (ConstantTag.TAG_HISTORYRECORD == msg.what) {

			// 把json数据保存到sp中做离线存储
			SharedpreferencesOffLineData.saveYuanFenIncomeData(
					getApplicationContext(), json);

			try {
				// 返回的数据
				historylist = parseHistory(getApplicationContext(), json);
				// An empty page shows the "all loaded" toast and leaves the adapter unchanged.
				if (historylist.size() == 0) {
					ToastUtil.showToast(getApplicationContext(), "数据已全部加载完毕");
				} else {
					// Page 1 builds a new adapter, as does a later page when page 1 had no rows.
					// Later pages append to the existing one.
					if (1 == flag || adapter == null) {
						adapter = new HistoryAdapter(getApplicationContext(),
								historylist);
						list.setAdapter(adapter);
					} else {
						// For pages after the first, the new rows are added after the ones already
						// shown.
						adapter.addAll(historylist);
					}
					adapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				// Any runtime error while parsing or updating the adapter shows the same toast as
				// an empty page.
				ToastUtil.showToast(getApplicationContext(), "数据已全部加载完毕");
			}
		}

	}

}
