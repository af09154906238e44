/*
 * ListView with a pull-to-refresh header and a load-more footer, both added in the constructor.
 * onTouchEvent measures the vertical drag from the down event. At the top of the list it grows the
 * header to the drag distance, and a release more than 60 px down starts a refresh through
 * onRefresh. A release more than 60 px up at the last row starts a load through onLoadMore.
 * mPullRefreshing and mPullLoading block repeats until the owner calls stopRefresh or
 * stopLoadMore.
 */
package com.ralvano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydcy.R;

/**
 * 下拉刷新、上拉加载更多的列表
 */
public class XListView extends ListView {

	/** 下拉超过此高度松手即刷新 (px) */
	private static final int PULL_REFRESH_DISTANCE = 60;

	private final View mHeaderContent;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final View mFooterView;
	private final TextView mFooterHint;
	private IXListViewListener mListener;
	private boolean mPullLoading;
	private boolean mPullRefreshing;
	private float mLastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Only the header's content view is resized, and a height of zero keeps it collapsed until
		// a pull.
		setHeaderHeight(0);
		// The header is not selectable, so taps on it are not item clicks. Because it is item 0, a
		// first visible position of 0 means the list is at its top.
		addHeaderView(header, null, false);
		// 底部在构造时加入, 页面在 setAdapter 之前就能找到提示文字
		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// A tap on the footer loads more, subject to the same guards as a pull.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		// Load-more stays off until the owner enables it.
		setPullLoadEnable(false);
	}

	public void setPullLoadEnable(boolean enable) {
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void setHeaderHeight(int height) {
		android.view.ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights clamp to 0.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// A running load or a hidden footer makes this a no-op, so disabling load-more stops both
		// taps and pulls.
		if (mPullLoading || mFooterView.getVisibility() != VISIBLE) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			// A 75 px drag shows a 75 px header with the ready hint, while a 50 px drag keeps the
			// normal hint.
			if (getFirstVisiblePosition() == 0 && deltaY > 0 && !mPullRefreshing) {
				setHeaderHeight((int) deltaY);
				mHeaderHint.setText(deltaY > PULL_REFRESH_DISTANCE ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < -PULL_REFRESH_DISTANCE) {
				mFooterHint.setText(R.string.xlistview_footer_hint_ready);
			}
			break;
		// Up, cancel and any other action all count as a release.
		default:
			// An mLastY of -1 means no down event was tracked, so the delta is 0. Resetting it
			// makes the next gesture start fresh.
			float upDelta = mLastY < 0 ? 0 : ev.getRawY() - mLastY;
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && upDelta > PULL_REFRESH_DISTANCE && !mPullRefreshing) {
				mPullRefreshing = true;
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (getLastVisiblePosition() == getCount() - 1 && upDelta < -PULL_REFRESH_DISTANCE) {
				startLoadMore();
			} else if (!mPullRefreshing) {
				// The header stays open while a refresh runs, until stopRefresh collapses it.
				setHeaderHeight(0);
			}
			break;
		}
		// Every event still reaches ListView, so scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新与加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
