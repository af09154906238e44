/*
 * Shared base for list adapters that show one inflated layout per item. The list is kept by
 * reference. getView inflates a row only when no recycled view is offered, and subclasses fill
 * each row in bind. addAll and deleteAll change the list without calling notifyDataSetChanged, so
 * callers must do that.
 */
package com.ralvano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 列表适配器的共同部分: 按引用保存列表, 一行一个布局, 由子类填写每行
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {

	/**
	 * This is the same object the caller passed in, so changes made on either side are shared.
	 */
	public List<T> list;
	protected Context context;
	private final int layout;

	protected BeanListAdapter(Context context, List<T> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	protected abstract void bind(View row, T item);

	protected static void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	public void addAll(List<T> more) {
		list.addAll(more);
	}

	public void deleteAll() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, layout, null);
		}
		// bind runs for recycled rows too, so it must set every field it uses.
		bind(convertView, list.get(position));
		return convertView;
	}
}
