/*
 * Supplies ImageViews to a pager for a list of BeanGunDongPic, recycling each view through a
 * ViewHolder kept in its tag. In infinite-loop mode the count is Integer.MAX_VALUE, and
 * getPosition maps a page back into the list by modulo. setInfiniteLoop returns the adapter, so
 * calls can be chained.
 */
package com.ralvano.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvano.bean.BeanGunDongPic;

import java.util.ArrayList;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private Context context;
	ArrayList<BeanGunDongPic> beans;
	/**
	 * Captured once at construction, so later changes to the list are not seen by getPosition.
	 * With an empty list in loop mode, the modulo divides by zero.
	 */
	private int size;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, ArrayList<BeanGunDongPic> list) {
		this.context = context;
		this.beans = list;
		this.size = beans.size();
		isInfiniteLoop = false;
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : beans.size();   
	}

	private int getPosition(int position) {
		// For example, with 3 images page 7 maps to index 1 in loop mode, and stays 7 otherwise.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A new center-cropped ImageView is created only when there is no recycled view; a
		// recycled view gets its holder back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = new ImageView(context);
			holder.imageView = (ImageView) view;
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		return view;
	}

	private static class ViewHolder {
		ImageView imageView;
	}
	
	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * @param isInfiniteLoop
	 *            the isInfiniteLoop to set
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
