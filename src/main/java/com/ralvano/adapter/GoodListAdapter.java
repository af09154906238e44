/*
 * Binds a list of Goodlist items to list rows, filling each row's title, rate, amount and month,
 * then choosing the status images, rate colors and progress wheel from the item's lkey and ltext.
 * Every getView call inflates a new row and builds its ViewHolder, so nothing carries over from an
 * earlier row. For lkey "4", the seconds in ltext are split into days, hours, minutes and seconds
 * and handed to a Timer; the thread it returns is kept per position in timers. For lkey "5", ltext
 * is a percentage shown as text and as wheel progress.
 */
package com.ralvano.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.bean.Goodlist;
import com.ralvano.util.ProgressWheel;
import com.ralvano.util.Timer;

import java.util.ArrayList;

public class GoodListAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list itself, not a copy, so changes made through addAll or deleteAll
	 * reach the caller and getCount alike.
	 */
	public ArrayList<Goodlist> list;
	private LayoutInflater mInflater;
	/**
	 * Countdown threads keyed by list position; an entry is replaced each time that position is
	 * bound with lkey "4", and nothing here removes entries.
	 */
	private final SparseArray<Thread> timers = new SparseArray<Thread>();

	public GoodListAdapter(Context context, ArrayList<Goodlist> good) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (good == null) {
			this.list = new ArrayList<Goodlist>();
		} else {
			this.list = good;
		}
		this.mInflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored and a fresh row is inflated on each call, so every visibility and
		// color set below starts from the layout's defaults rather than from another item.
		View view = mInflater.inflate(R.layout.item_goodlist, null);

		final ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);

		Goodlist talkitem = this.list.get(position);
		holder.title.setText(talkitem.getTitle());
		holder.ratePercent.setText(talkitem.getRatePercent());
		holder.goodlistmoney.setText(talkitem.getGoodlistmoney() + "元");
		holder.goodlistmonth.setText(talkitem.getGoodlistmonth());

		// 设置标的理财类型
		if ("新手标".equals(list.get(position).getStatus())) {
			// Only these two status strings switch the badges; any other status leaves both badges
			// as the layout inflates them.
			holder.shuxinshoubiao.setVisibility(View.VISIBLE);
			holder.tuijianbiao.setVisibility(View.GONE);
		} else if ("推荐标".equals(list.get(position).getStatus())) {
			holder.tuijianbiao.setVisibility(View.VISIBLE);
			holder.shuxinshoubiao.setVisibility(View.GONE);
		}

		/* 根据 lkey 和 ltext 设置状态
		 * lkey (1、2、3、4、5) *1 : 正在还款 *2 : 融资已满 *3 :
		 * 已经还款 *4 : 理财区间 *5 : 投资
		 */

		if ("1".equals(list.get(position).getLkey())) {

			// Keys 1, 2 and 3 hide the wheel and its text and show exactly one of the three status
			// images.
			holder.wheel.setVisibility(View.GONE);
			holder.goodlistWheelText.setVisibility(View.GONE);

			holder.zhengzaihuankuan.setVisibility(View.VISIBLE);
			holder.rongziyimanImage.setVisibility(View.GONE);
			holder.xiangmuhasexeit.setVisibility(View.GONE);
			holder.yijinghuankuanImage.setVisibility(View.GONE);
			// The rate and its percent sign are greyed for key 1 and key 3 only; key 2 keeps the
			// layout colors.
			holder.ratePercent.setTextColor(Color.rgb(180, 180, 180));
			holder.percent.setTextColor(Color.rgb(180, 180, 180));

		} else if ("2".equals(list.get(position).getLkey())) {
			holder.wheel.setVisibility(View.GONE);
			holder.goodlistWheelText.setVisibility(View.GONE);

			holder.rongziyimanImage.setVisibility(View.VISIBLE);
			holder.xiangmuhasexeit.setVisibility(View.GONE);
			holder.yijinghuankuanImage.setVisibility(View.GONE);
			holder.zhengzaihuankuan.setVisibility(View.GONE);

		} else if ("3".equals(list.get(position).getLkey())) {
			holder.wheel.setVisibility(View.GONE);
			holder.goodlistWheelText.setVisibility(View.GONE);

			holder.xiangmuhasexeit.setVisibility(View.GONE);
			holder.yijinghuankuanImage.setVisibility(View.VISIBLE);
			holder.zhengzaihuankuan.setVisibility(View.GONE);
			holder.rongziyimanImage.setVisibility(View.GONE);
			holder.ratePercent.setTextColor(Color.rgb(180, 180, 180));
			holder.percent.setTextColor(Color.rgb(180, 180, 180));

		} else if ("4".equals(list.get(position).getLkey())) {

			// 计算剩余时间的天数
			int day = Integer.parseInt(list.get(position).getLtext()) / 86400;
			// 计算剩余时间的小时
			int hour = (Integer.parseInt(list.get(position).getLtext()) - day
					* 60 * 60 * 24) / 3600;
			// 计算剩余时间的分钟
			int minute = (Integer.parseInt(list.get(position).getLtext()) - day
					* 60 * 60 * 24 - hour * 3600) / 60;
			// 计算剩余时间的秒数
			int miao = Integer.parseInt(list.get(position).getLtext()) - day
					* 60 * 60 * 24 - hour * 3600 - minute * 60;

			// The four values above split ltext, a count of seconds, into parts; for example 90061
			// gives 1 day, 1 hour, 1 minute and 1 second. A non-numeric ltext makes
			// Integer.parseInt throw NumberFormatException.
			holder.wheel.setVisibility(View.VISIBLE);
			holder.goodlistWheelText.setVisibility(View.VISIBLE);

			holder.yijinghuankuanImage.setVisibility(View.GONE);
			holder.zhengzaihuankuan.setVisibility(View.GONE);
			holder.rongziyimanImage.setVisibility(View.GONE);
			holder.xiangmuhasexeit.setVisibility(View.GONE);

			holder.wheel.setProgress(0);

			// One countdown a row: binding the row again stops the countdown of its old view.
			Thread tempThread = timers.get(position);
			// Only the thread stored for this same position is interrupted; threads started for
			// other positions keep running.
			if (tempThread != null) {
				tempThread.interrupt();
			}
			// 创建计时线程类
			timers.put(position, new Timer(holder.goodlistWheelText, miao, minute, hour, day).run());

		} else if ("5".equals(list.get(position).getLkey())) {

			holder.wheel.setVisibility(View.VISIBLE);
			holder.goodlistWheelText.setVisibility(View.VISIBLE);
			holder.goodlistWheelText.setText(list.get(position).getLtext()
					+ "%");

			holder.yijinghuankuanImage.setVisibility(View.GONE);
			holder.zhengzaihuankuan.setVisibility(View.GONE);
			holder.rongziyimanImage.setVisibility(View.GONE);
			holder.xiangmuhasexeit.setVisibility(View.GONE);

			// The percentage is scaled by 3.6 and truncated to int, mapping 0–100 onto 0–360; for
			// example 50 gives 180 and 12.5 gives 45.
			holder.wheel.setProgress((int) (Double.parseDouble(list
					.get(position).getLtext()) * 3.6));

		} 
		// An lkey outside 1 to 5 returns the row with its status images and wheel as the layout
		// inflates them.
		return view;

	}

	/**
	 * Finds each child view of one inflated item_goodlist row once, so the binding code can set
	 * them directly.
	 */
	public static class ViewHolder {

		public TextView title;
		public TextView ratePercent;
		public TextView goodlistmoney;
		public TextView percent;
		public TextView goodlistmonth;

		public TextView status;
		public TextView goodlistWheelText;
		public ImageView shuxinshoubiao;
		public ImageView tuijianbiao;
		public ImageView yijinghuankuanImage;
		public ImageView zhengzaihuankuan;
		public ImageView rongziyimanImage;
		public ImageView xiangmuhasexeit;
		public ProgressWheel wheel;

		ViewHolder(View view) {
			this.title = (TextView) view.findViewById(R.id.goodlist_titletouzi);
			this.ratePercent = (TextView) view
					.findViewById(R.id.goodlist_nianhuashouyi);
			this.percent = (TextView) view.findViewById(R.id.percent);
			this.goodlistmonth = (TextView) view
					.findViewById(R.id.goodlist_monthText);
			this.goodlistmoney = (TextView) view
					.findViewById(R.id.goodlist_startjine);
			this.goodlistWheelText = (TextView) view
					.findViewById(R.id.goodlistWheelText);
			this.shuxinshoubiao = (ImageView) view.findViewById(R.id.biaoImage);
			this.tuijianbiao = (ImageView) view
					.findViewById(R.id.tuijianbiaoUImage);

			this.yijinghuankuanImage = (ImageView) view
					.findViewById(R.id.yijinghuankuanImage);
			this.zhengzaihuankuan = (ImageView) view
					.findViewById(R.id.zhengzaihuankuan);
			this.rongziyimanImage = (ImageView) view
					.findViewById(R.id.rongziyimanImage);
			this.xiangmuhasexeit = (ImageView) view
					.findViewById(R.id.xiangmuhasexeit);
			this.wheel = (ProgressWheel) view.findViewById(R.id.progress_bar);
			// 设置条的颜色
			wheel.setBarColor(Color.rgb(252, 78, 131));
			wheel.setCircleColor(Color.rgb(255, 255, 255));
			// 设置转动条的初始位置
			wheel.setProgress(0);
		}
	}

	/**
	 * Appends to the shared list without notifying the list view; rows change on screen only after
	 * notifyDataSetChanged.
	 */
	public void addAll(ArrayList<Goodlist> good) {
		this.list.addAll(good);
	}

	public void deleteAll() {
		this.list.clear();
	}
}
