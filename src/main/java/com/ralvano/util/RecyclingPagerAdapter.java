/*
 * Caches the views the pager removes and passes the most recently removed one to getView as
 * convertView for the next page, so subclasses can rebind that view instead of inflating a new
 * one. The view returned by getView also serves as the page key, which is why isViewFromObject
 * checks identity. A reused view may come from any position.
 */
package com.ralvano.util;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 回收页面视图的 PagerAdapter: 移出的页面留作下一页的 convertView
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final List<View> recycled = new ArrayList<View>();

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycled.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
