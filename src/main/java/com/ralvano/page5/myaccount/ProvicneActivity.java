/*
 * Two-step picker for a province and then a city, read from an asset file into an ordered map. The
 * list first shows provinces. The first tap stores province, retitles the screen and swaps shown
 * to that province's cities in place. The second tap returns both names with RESULT_OK. A null
 * province marks the first step.
 */
package com.ralvano.page5.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择开户省份, 再选城市; 返回 provincename 与 cityname
 */
public class ProvicneActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 省份 -> 城市, 来自 assets/province.txt (每行 "省份:城市,城市") */
	private final Map<String, List<String>> provinces = new LinkedHashMap<String, List<String>>();
	/**
	 * The adapter holds this same list, so it is edited in place and notified rather than
	 * replaced.
	 */
	private final List<String> shown = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_province);
		initTitleBar("选择省份");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("province.txt"), "UTF-8"));
			for (String line; (line = reader.readLine()) != null;) {
				String[] parts = line.split(":");
				// Only the first two colon-separated parts are used; e.g. a line A:x,y maps A to
				// [x, y]. A line without a colon throws, which stops reading but keeps the
				// provinces read so far.
				provinces.put(parts[0], Arrays.asList(parts[1].split(",")));
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The LinkedHashMap keeps provinces in the order they appear in the file.
		shown.addAll(provinces.keySet());
		adapter = new ArrayAdapter<String>(this, R.layout.listitem_province, shown);
		ListView list = (ListView) findViewById(R.id.provincelist);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (province == null) {
			province = shown.get(position);
			((TextView) findViewById(R.id.TitleText)).setText(province);
			shown.clear();
			shown.addAll(provinces.get(province));
			adapter.notifyDataSetChanged();
		} else {
			setResult(RESULT_OK, new Intent().putExtra("provincename", province).putExtra("cityname",
					shown.get(position)));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void handleMsg(Message msg) {
	}
}
