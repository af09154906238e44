/*
 * Binds each Huankuanbean to one item_tzr_repayment row by copying getBacktime, getBackbenjin and
 * getYujishouyi into its three text views. Row inflation and recycling are handled by
 * BeanListAdapter.
 */
package com.ralvano.adapter;

import android.content.Context;
import android.view.View;

import com.example.ydcy.R;
import com.ralvano.bean.Huankuanbean;

import java.util.ArrayList;

/**
 * 投资人回款计划
 */
public class HuanKuanAdapter extends BeanListAdapter<Huankuanbean> {

	public HuanKuanAdapter(Context context, ArrayList<Huankuanbean> list) {
		super(context, list, R.layout.item_tzr_repayment);
	}

	@Override
	protected void bind(View row, Huankuanbean item) {
		setText(row, R.id.backkuantime, item.getBacktime());
		setText(row, R.id.backbenjin, item.getBackbenjin());
		setText(row, R.id.yujishouyi, item.getYujishouyi());
	}
}
