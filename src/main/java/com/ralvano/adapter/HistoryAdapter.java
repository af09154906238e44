/*
 * Binds each HistoryBeans to one item_historyrecord row by copying getProname, getShouyi and
 * getShouyitime into its three text views. Inflation and row reuse come from BeanListAdapter.
 */
package com.ralvano.adapter;

import android.content.Context;
import android.view.View;

import com.example.ydcy.R;
import com.ralvano.bean.HistoryBeans;

import java.util.ArrayList;

/**
 * 历史收益列表
 */
public class HistoryAdapter extends BeanListAdapter<HistoryBeans> {

	public HistoryAdapter(Context context, ArrayList<HistoryBeans> list) {
		super(context, list, R.layout.item_historyrecord);
	}

	@Override
	protected void bind(View row, HistoryBeans item) {
		setText(row, R.id.proName, item.getProname());
		setText(row, R.id.shouyi, item.getShouyi());
		setText(row, R.id.histyory_time, item.getShouyitime());
	}
}
