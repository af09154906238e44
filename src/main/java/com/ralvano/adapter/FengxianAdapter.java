/*
 * Lists risk-control images without loading them. Each row shows the loading placeholder and
 * fetches its own URL through ImageLoader only when tapped.
 */
package com.ralvano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.ydcy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 风控图片 (非 WiFi): 先显示占位图, 点击后才加载
 */
public class FengxianAdapter extends BeanListAdapter<String> {

	public FengxianAdapter(Context context, ArrayList<String> urls) {
		super(context, urls, R.layout.item_risk);
	}

	@Override
	protected void bind(View row, final String url) {
		final ImageView image = (ImageView) row.findViewById(R.id.FengxianImage);
		// Reset on every bind because rows are recycled; without it, a reused row could keep an
		// image loaded for another URL.
		image.setImageResource(R.drawable.loading);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageLoader.getInstance().displayImage(url, image);
			}
		});
	}
}
