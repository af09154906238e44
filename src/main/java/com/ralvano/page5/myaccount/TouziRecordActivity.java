/*
 * A paged investment-record list shown in an XListView with pull-to-refresh and load-more. flag
 * holds the page number, starting at 1. Each request posts user id, flag and a page size of 10,
 * then hides the list and shows a progress dialog until handleMsg gets the reply. Each reply is
 * cached through SharedpreferencesOffLineData and parsed; page 1 replaces the adapter and later
 * pages are appended to it. Offline, the cached reply is parsed the same way, and refresh and
 * load-more run two seconds after the gesture through mHandler.
 */
package com.ralvano.page5.myaccount;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.adapter.TouziRecordAdapter;
import com.ralvano.app.BaseActivity;
import com.ralvano.bean.TouziRecordBeans;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.JsonUtil;
import com.ralvano.util.SharedpreferencesOffLineData;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;
import com.ralvano.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*投资记录*/
public class TouziRecordActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private LinearLayout back;
    private TextView title;
    private XListView list;
    private ProgressDialog proDialog;
    private TextView tishiText;

    private TouziRecordAdapter adapter;
    /**
     * Reassigned to each freshly parsed page, so it holds only the latest page while the adapter
     * holds the rows shown.
     */
    private ArrayList<TouziRecordBeans> info = new ArrayList<TouziRecordBeans>();

    /**
     * Runs the delayed refresh and load-more tasks; created in onCreate after the first request is
     * sent.
     */
    private Handler mHandler;

    /**
     * Page number sent as currentPage; the value 1 also makes a reply replace the list instead of
     * appending.
     */
    private int flag = 1;
    private SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyy年MM月dd日   HH:mm:ss");
    // 获取当前时间
    private Date curDate = new Date(System.currentTimeMillis());
    /**
     * First refresh label, taken when the activity is built; onLoad overwrites it.
     */
    private String refreshTime = formatter.format(curDate);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount_investrecord);

        init();

        initdata();

        // Starts on the empty list from initdata; page-1 replies later swap in a new adapter.
        adapter = new TouziRecordAdapter(getApplicationContext(), info);
        list.setAdapter(adapter);

        list.setXListViewListener(this);
        mHandler = new Handler();
        list.setDivider(null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);// a pending refresh or load-more is dropped
    }

    private void init() {
        tishiText = (TextView) findViewById(R.id.tishiText);

        back = (LinearLayout) findViewById(R.id.backlayout);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.TitleText);
        title.setText("投资记录");

        list = (XListView) findViewById(R.id.TouziRecordList);
        // Enables the load-more footer, which calls onLoadMore.
        list.setPullLoadEnable(true);
    }

    // 获取投资记录列表
    public void getTouziRecordList() {

        if (NetWorkUtil.isNetworkConnected(this)) {
            VolleyParams params = new VolleyParams();
            // Without a stored user id, only a toast is shown and no request goes out.
            if(SharedpreferencesUitls.getUserId(getApplicationContext())==null){
                ToastUtil.showToast(getApplicationContext(), "请先登入");
            }else{
                params.put("userId",
                        SharedpreferencesUitls.getUserId(getApplicationContext()));
                params.put("currentPage", "" + flag);
                // With 10 records per page, page 3 asks for records 21 to 30.
                params.put("pageSize", String.valueOf(10));
                getData(ConstantTag.TAG_TOUZIRECORD,
                        "http://www.wealth-app.example/mobile/app_getLoanListRecord", "POST",
                        params);
                // Hidden while loading; handleMsg shows it again.
                list.setVisibility(View.GONE);

                proDialog.setMessage("正在加载....");
                proDialog.show();
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");

            // Offline, the last cached reply is shown if one exists, handled against the current
            // flag.
            if (SharedpreferencesOffLineData.getInvestRecordData(getApplicationContext()) != null
                    ) {
                loadRawDateOfInvestRecord();
            }
        }
    }

    private void initdata() {

        proDialog = new ProgressDialog(this);
        proDialog.setCancelable(false);
        info = new ArrayList<TouziRecordBeans>();
        getTouziRecordList();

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // 停止刷新
    public void onLoad() {
        // Stops both the refresh and load-more indicators and stamps the current time as the
        // refresh label.
        list.stopRefresh();
        list.stopLoadMore();
        refreshTime = formatter.format(new Date());
        list.setRefreshTime(refreshTime);
    }

    @Override
    public void onRefresh() {
        // After 2000 ms it returns to page 1, empties info and requests again; onLoad runs as soon
        // as getTouziRecordList returns.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flag = 1;
                info.clear();
                getTouziRecordList();
                adapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page moves forward before the request, so after page 1 a load-more asks for
                // page 2.
                flag++;
                getTouziRecordList();
                adapter.notifyDataSetChanged();

                onLoad();
            }
        }, 2000);
    }

	/*在联网没连接上的时候加载本地数据*/
    public void loadRawDateOfInvestRecord() {
        list.setVisibility(View.VISIBLE);
        String json = SharedpreferencesOffLineData.getInvestRecordData(getApplicationContext());

        info = JsonUtil.parseTouziRecord(this, json);

        // Page 1 gets a new adapter; later pages are appended to the current one.
        if (1 == flag) {
            adapter = new TouziRecordAdapter(TouziRecordActivity.this, info);
            list.setAdapter(adapter);
        } else {
            adapter.addAll(info);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void handleMsg(Message msg) {

        if (proDialog.isShowing() && proDialog != null) {
            proDialog.dismiss();
        }
        // Shown again whatever the tag, undoing the hide done when the request was sent.
        list.setVisibility(View.VISIBLE);// 请求返回之后将listview显示出来

        Bundle bundle = msg.getData();
        String json = bundle.getString("json");

        if (ConstantTag.TAG_TOUZIRECORD == msg.what) {
            // Each reply is cached before parsing, so the offline path shows the most recently
            // received page.
            SharedpreferencesOffLineData.saveInvestRecordData(getApplicationContext(), json);
            info = JsonUtil.parseTouziRecord(this, json);
            if (1 == flag) {
                // Page 1 empties the old adapter before replacing it; later pages are appended.
                adapter.deleteAll();
                adapter = new TouziRecordAdapter(TouziRecordActivity.this, info);
                list.setAdapter(adapter);
            } else {
                adapter.addAll(info);
            }
            adapter.notifyDataSetChanged();
        }

    }

}
