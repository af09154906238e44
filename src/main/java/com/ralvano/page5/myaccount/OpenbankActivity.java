/*
 * Lets the user pick a bank from a fixed list. BANKS is turned into one map per bank, the names
 * are shown through SimpleAdapter, and a tap returns result code 10 with that bank's code as
 * bankNo. No requests are sent, so handleMsg is left empty.
 */
package com.ralvano.page5.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择开户银行, 返回 10 与银行代码 bankNo
 */
public class OpenbankActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Each pair is a code followed by a display name. The order here is the order on screen and
	 * the position onItemClick receives.
	 */
	private static final String[][] BANKS = { { "ICBC", "中国工商银行" }, { "ABC", "中国农业银行" }, { "BOC", "中国银行" },
			{ "CCB", "中国建设银行" }, { "BCOM", "交通银行" }, { "CMB", "招商银行" }, { "CEB", "中国光大银行" },
			{ "CIB", "兴业银行" }, { "CMBC", "中国民生银行" }, { "PSBC", "中国邮政储蓄银行" } };
	private final List<Map<String, String>> banks = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_bankaddress);
		initTitleBar("选择银行");
		for (String[] bank : BANKS) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("bankNo", bank[0]);
			row.put("name", bank[1]);
			banks.add(row);
		}
		ListView list = (ListView) findViewById(R.id.BankList);
		list.setAdapter(new SimpleAdapter(this, banks, R.layout.item_bank, new String[] { "name" },
				new int[] { R.id.BankcardName }));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// banks keeps the same order as the adapter data, so the position maps straight to the
		// tapped bank.
		setResult(10, new Intent().putExtra("bankNo", banks.get(position).get("bankNo")));
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void handleMsg(Message msg) {
	}
}
