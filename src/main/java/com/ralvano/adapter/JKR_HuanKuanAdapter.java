/*
 * Binds each JKR_Huankuanbean to an item_jkr_repayment row by copying its time, corpus and
 * interest strings into three text views. Rows are inflated and recycled by BeanListAdapter.
 */
package com.ralvano.adapter;

import android.content.Context;
import android.view.View;

import com.example.ydcy.R;
import com.ralvano.bean.JKR_Huankuanbean;

import java.util.ArrayList;

/**
 * 借款人还款计划
 */
public class JKR_HuanKuanAdapter extends BeanListAdapter<JKR_Huankuanbean> {

	public JKR_HuanKuanAdapter(Context context, ArrayList<JKR_Huankuanbean> list) {
		super(context, list, R.layout.item_jkr_repayment);
	}

	@Override
	protected void bind(View row, JKR_Huankuanbean item) {
		setText(row, R.id.time, item.getTime());
		setText(row, R.id.corpus, item.getCorpus());
		setText(row, R.id.interest, item.getInterest());
	}
}
