/*
 * Supplies the home-page carousel pages. Each entry of pics becomes a fresh ImageView stretched to
 * fill the page. The image is set from a drawable when the entry is an Integer; otherwise it is
 * loaded through ImageLoader from the entry's string form. change replaces the whole set and
 * notifies the pager.
 */
package com.ralvano.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图: 联网时为图片地址, 离线时为本地图片 id
 */
public class LunboAdapter extends PagerAdapter {

	private final Context context;
	private final List<Object> pics = new ArrayList<Object>();

	public LunboAdapter(Context context) {
		this.context = context;
	}

	public void change(List<?> list) {
		// Copying into a list owned here means later edits to the caller's list don't reach the
		// pager until change is called again.
		pics.clear();
		pics.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		Object pic = pics.get(position);
		if (pic instanceof Integer) {
			image.setImageResource((Integer) pic);
		} else {
			ImageLoader.getInstance().displayImage(String.valueOf(pic), image);
		}
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the view itself, so identity is enough.
		return view == object;
	}
}
