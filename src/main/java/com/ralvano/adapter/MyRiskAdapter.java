/*
 * Lists risk-control images and starts loading each row's URL through ImageLoader as soon as the
 * row is bound, rather than waiting for a tap.
 */
package com.ralvano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.ydcy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 风控图片 (WiFi): 直接加载
 */
public class MyRiskAdapter extends BeanListAdapter<String> {

	public MyRiskAdapter(Context context, ArrayList<String> urls, ListView listView) {
		super(context, urls, R.layout.item_risk);
	}

	@Override
	protected void bind(View row, String url) {
		ImageLoader.getInstance().displayImage(url, (ImageView) row.findViewById(R.id.FengxianImage));
	}
}
