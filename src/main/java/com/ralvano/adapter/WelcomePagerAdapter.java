/*
 * Pages the guide screens from a list of views built by the caller. Each page adds the existing
 * view to the pager and returns it as its key. Removing a page detaches that same view.
 */
package com.ralvano.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页
 */
public class WelcomePagerAdapter extends PagerAdapter {

	private final List<View> views;

	public WelcomePagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
