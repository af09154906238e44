/*
 * Binds investment records to item_investrecord rows and reuses recycled rows through a ViewHolder
 * kept in the view tag. Each bind fills the texts and attaches two click listeners. One opens
 * HetongActivity with the record title. The other opens TZR_HuankuanPlanActivity with the record
 * id. Each acts only when NetWorkUtil reports a connection and otherwise shows a toast.
 */
package com.ralvano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.bean.TouziRecordBeans;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.page5.myaccount.HetongActivity;
import com.ralvano.page5.myaccount.TZR_HuankuanPlanActivity;
import com.ralvano.util.ToastUtil;

import java.util.ArrayList;

public class TouziRecordAdapter extends BaseAdapter {

	public ArrayList<TouziRecordBeans> info;

	private LayoutInflater mInflater;
	public Context context;
	String title;

	public TouziRecordAdapter(Context context,
			ArrayList<TouziRecordBeans> record) {
		// The caller's list is stored as is; a null list would make getCount throw a
		// NullPointerException.
		this.info = record;
		this.context = context;
	}

	public class ViewHolder {

		public TextView touzititle;
		public TextView touzimoney;
		public TextView touzigains;
		public TextView time;
		public TextView percentage;
		public TextView prostatus;

		public Button hetong;
		public Button huankuanPlan;

		ViewHolder(View view) {
			this.touzititle = (TextView) view.findViewById(R.id.XiangmusTitle);
			this.touzimoney = (TextView) view.findViewById(R.id.jineText);
			this.touzigains = (TextView) view.findViewById(R.id.touzigainsText);
			this.time = (TextView) view.findViewById(R.id.touzitimeText);
			this.percentage = (TextView) view
					.findViewById(R.id.percentageText);
			this.prostatus = (TextView) view.findViewById(R.id.Xiangmustatus);
			this.hetong = (Button) view.findViewById(R.id.showHetongButton);
			this.huankuanPlan = (Button) view
					.findViewById(R.id.huankuanplanButton);
		}
	}

	@Override
	public int getCount() {
		return this.info.size();
	}

	@Override
	public Object getItem(int location) {
		return this.info.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// stored in the tag; otherwise the holder is read back from the tag, which works because
		// every row comes from this branch.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_investrecord,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TouziRecordBeans item = info.get(position);

		holder.touzititle.setText(item.getTouzititle());
		holder.prostatus.setText(item.getProstatus());
		// Amount and gains get the 元 suffix after a space, and the percentage gets a % sign.
		holder.touzimoney.setText(item.getTouzimoney() + " 元");
		holder.touzigains.setText(item.getTouzigains() + " 元");
		holder.time.setText(item.getTime());
		holder.percentage.setText(item.getPercentage() + "%");

		// Listeners are set again on every bind, so a recycled row's buttons act on its current
		// position; the handler reads the list at click time, not the item bound here.
		holder.hetong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetWorkUtil.isNetworkConnected(context)) {

					Intent intent = new Intent(context, HetongActivity.class);
					intent.putExtra("title", info.get(position).getTouzititle());
					context.startActivity(intent);

				} else {
					ToastUtil.showToast(context, "没有网络,请联网");
				}

			}
		});

		holder.huankuanPlan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (NetWorkUtil.isNetworkConnected(context)) {

					Intent intent = new Intent(context,
							TZR_HuankuanPlanActivity.class);
					// The record id goes under the investId key, the only extra put on this
					// intent.
					intent.putExtra("investId", info.get(position).getId());
					context.startActivity(intent);

				} else {
					ToastUtil.showToast(context, "没有网络,请联网");
				}

			}
		});

		return convertView;

	}

	/**
	 * Appends to the caller's list; the list view redraws only after notifyDataSetChanged.
	 */
	public void addAll(ArrayList<TouziRecordBeans> record) {
		this.info.addAll(record);
	}

	public void deleteAll() {
		this.info.clear();
	}
}
