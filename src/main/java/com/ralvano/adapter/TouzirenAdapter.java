/*
 * Binds investor entries (name, time and amount) to item_invest rows, reusing recycled rows
 * through a ViewHolder stored in each row's tag.
 */
package com.ralvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.bean.TouziRenBean;

import java.util.ArrayList;

public class TouzirenAdapter extends BaseAdapter {

	public ArrayList<TouziRenBean> peopleinfo;
	private LayoutInflater mInflater;
	public Context context;

	public TouzirenAdapter(Context context,
			ArrayList<TouziRenBean> peopleinfo) {
		// The list is stored by reference; addAll and deleteAll edit the caller's list, and rows
		// update only after notifyDataSetChanged.
		this.peopleinfo = peopleinfo;
		this.context = context;
	}

	public static class ViewHolder {

		public TextView name;
		public TextView time;
		public TextView money;

		ViewHolder(View view) {
			this.name = (TextView) view.findViewById(R.id.TouziNameText);
			this.time = (TextView) view.findViewById(R.id.datatimeTetx);
			this.money = (TextView) view.findViewById(R.id.MoneyText);
		}
	}

	@Override
	public int getCount() {
		return this.peopleinfo.size();
	}

	@Override
	public Object getItem(int location) {
		return this.peopleinfo.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and tagged only when nothing is recycled; a recycled row's holder
		// comes back from the tag, and the three setText calls overwrite every field it shows.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_invest, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TouziRenBean item = peopleinfo.get(position);
		holder.name.setText(item.getTouziname());
		holder.time.setText(item.getDatatime());
		holder.money.setText(item.getTouzimoney());
		return convertView;

	}

	public void addAll(ArrayList<TouziRenBean> people) {
		this.peopleinfo.addAll(people);
	}

	public void deleteAll() {
		this.peopleinfo.clear();
	}
}
