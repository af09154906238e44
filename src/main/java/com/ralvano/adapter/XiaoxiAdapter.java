/*
 * Binds message items to item_message rows, showing title, time and content. The whole row is grey
 * when the message status is "1" and black otherwise. Rows are recycled through a ViewHolder kept
 * in the view tag.
 */
package com.ralvano.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.bean.XiaoxiCenter;

import java.util.ArrayList;

public class XiaoxiAdapter extends BaseAdapter {
	public ArrayList<XiaoxiCenter> list;
	private LayoutInflater mInflater;
	public Context context;

	public XiaoxiAdapter(Context context,
			ArrayList<XiaoxiCenter> list) {
		// Keeps the caller's list itself, so addAll and deleteAll change it in place.
		this.list = list;
		this.context = context;
	}

	public class ViewHolder {

		public TextView xiaoxititle;
		public TextView xiaoxitime;
		public TextView xiaoxicontent;

		ViewHolder(View view) {
			this.xiaoxititle = (TextView) view.findViewById(R.id.xiaoxitite);
			this.xiaoxitime = (TextView) view.findViewById(R.id.xiaoxitime);
			this.xiaoxicontent = (TextView) view
					.findViewById(R.id.xiaoxicontent);
		}
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int location) {
		return this.list.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only rows created here get a holder; reused rows return theirs from the tag.
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.item_message, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XiaoxiCenter item = list.get(position);
		holder.xiaoxititle.setText(item.getXiaoxititle());
		holder.xiaoxitime.setText(item.getXiaoxitime());
		holder.xiaoxicontent.setText(item.getXiaoxicontent());

		// 已读消息显示为灰色
		if (list.get(position).getStatue().equals("1")) {
			// Both branches set all three colors because a recycled row keeps the color of the
			// message it showed before. A null status makes the equals call throw a
			// NullPointerException, since the call is made on the status itself.
			holder.xiaoxititle.setTextColor(Color.GRAY);
			holder.xiaoxitime.setTextColor(Color.GRAY);
			holder.xiaoxicontent.setTextColor(Color.GRAY);

		} else {
			holder.xiaoxititle.setTextColor(Color.BLACK);
			holder.xiaoxitime.setTextColor(Color.BLACK);
			holder.xiaoxicontent.setTextColor(Color.BLACK);

		}
		return convertView;

	}

	/**
	 * The parameter shadows the field, so this.list is the target and list is the incoming batch.
	 */
	public void addAll(ArrayList<XiaoxiCenter> list) {
		this.list.addAll(list);
	}

	public void deleteAll() {
		this.list.clear();
	}
}
