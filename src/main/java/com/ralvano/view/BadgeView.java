/*
 * Red oval count badge. setTargetView replaces the target with a new FrameLayout that holds both
 * the target and the badge. The container takes the target's index and layout params, so the badge
 * sits at the top-right over the target. A count of zero or less hides the badge.
 */
package com.ralvano.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 未读数量角标, 盖在目标控件的右上角
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(Color.RED);
		setBackground(bg);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
	}

	public void setTargetView(View target) {
		// The target must already have a ViewGroup parent.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		container.setLayoutParams(lp);
		// The target keeps only its width and height, and its other layout params now belong to
		// the container.
		target.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
		container.addView(target);
		container.addView(this);
		parent.addView(container, index);
	}

	public void setBadgeMargin(int left, int top, int right, int bottom) {
		// Margins are given in dp, so at density 2, a margin of 4 dp becomes 8 px.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.setMargins(dp(left), dp(top), dp(right), dp(bottom));
		setLayoutParams(lp);
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		setVisibility(count > 0 ? VISIBLE : GONE);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
