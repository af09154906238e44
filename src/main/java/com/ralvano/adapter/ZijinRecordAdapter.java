/*
 * Binds each ZijinRecordbeans to an item_fundrecord row by copying getChongzhistyle,
 * getChongzhitimel, getChongzhimoney and getJiaoyi into four text views. Row inflation and reuse
 * come from BeanListAdapter.
 */
package com.ralvano.adapter;

import android.content.Context;
import android.view.View;

import com.example.ydcy.R;
import com.ralvano.bean.ZijinRecordbeans;

import java.util.List;

/**
 * 资金记录列表
 */
public class ZijinRecordAdapter extends BeanListAdapter<ZijinRecordbeans> {

	public ZijinRecordAdapter(Context context, List<ZijinRecordbeans> list) {
		super(context, list, R.layout.item_fundrecord);
	}

	@Override
	protected void bind(View row, ZijinRecordbeans item) {
		setText(row, R.id.chongzhistyle, item.getChongzhistyle());
		setText(row, R.id.chongzhitime, item.getChongzhitimel());
		setText(row, R.id.chongzhimoney, item.getChongzhimoney());
		setText(row, R.id.chongzhistatus, item.getJiaoyi());
	}
}
