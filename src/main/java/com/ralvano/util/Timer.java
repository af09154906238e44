/*
 * Counts down from the given days, hours, minutes and seconds on a background thread and shows the
 * remaining time in a TextView. Once per second the thread decrements, formats the time and sends
 * it to a Handler, which sets the text and writes YdcyApplication.countdownState. run() starts the
 * thread and returns it, so the caller can interrupt it to stop the countdown.
 */
package com.ralvano.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ralvano.app.YdcyApplication;

/*
 * 定时器
 */
public class Timer {
	private TextView mText;
	private int second;
	private int minute;
	private int hour;
	private int day;

	public Timer(TextView mText, int second, int minute, int hour, int day) {
		this.mText = mText;
		this.second = second;
		this.minute = minute;
		this.hour = hour;
		this.day = day;
	}

	/**
	 * Created without a Looper argument, the Handler belongs to the thread that constructs the
	 * Timer, so the text updates run there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mText.setText("" + msg.obj);
				YdcyApplication.countdownState = msg.arg1;
				if (msg.arg1 == 0) {
					// At the end countdownState becomes -1 rather than 0, and the text becomes
					// clickable again.
					YdcyApplication.countdownState = -1;
					mText.setClickable(true);
				}
			}

		}
	};

	public Thread run() {
		Thread thread = new Thread() {
			String time = "";

			@Override
			public void run() {

				while (!(day == 0 && hour == 0 && minute == 0 && second == 0)) {
					mText.setClickable(false);
					Message msg = new Message();
					// 不足一天显示时分秒，一到两天显示天和小时，三天以上只显示天数
					second--;
					msg.what = 0;
					// Units borrow downward, e.g. 0 days 1 min 0 s becomes 0 min 59 s and shows
					// 0:00:59.
					if (second < 0) {
						minute--;
						if (minute < 0) {
							hour--;
							if (hour < 0) {
								day--;
								hour = 23;
							}
							minute = 59;
						}
						second = 59;
					}
					if (day < 1) {
						time = hour + ":" + minute + ":" + second;
						if (day == 0 && hour == 0 && minute == 0 && second == 0) {
							time = "项目开启";
						} else if (day == 0 && hour == 0 && minute == 0) {
							if (second >= 0 && second < 10) {
								time = "0:00:0" + second;
							} else {
								time = "0:00:" + second;
							}
						} else if (day == 0 && hour == 0) {
							if (minute >= 0 && minute < 10) {
								time = "0:0" + minute;
								if (second >= 0 && second < 10) {
									time += ":0" + second;
								} else {
									time += ":" + second;
								}
							} else {
								time = "0:" + minute;
								if (second >= 0 && second < 10) {
									time += ":0" + second;
								} else {
									time += ":" + second;
								}
							}
						} else if (day == 0) {
							time = hour + "";
							if (minute >= 0 && minute < 10) {
								time += ":0" + minute;
								if (second >= 0 && second < 10) {
									time += ":0" + second;
								} else {
									time += ":" + second;
								}
							} else {
								time += ":" + minute;
								if (second >= 0 && second < 10) {
									time += ":0" + second;
								} else {
									time += ":" + second;
								}
							}
						} else {
							time = hour + ":" + minute + ":" + second;
						}
					} else {
						// Three or more days show only the days; one or two days show days and
						// hours, e.g. 3 days 0:00:00 becomes 2天23小时.
						if (day >= 3) {
							time = day + "天";
						} else {
							time = day + "天" + hour + "小时";
						}
					}
					msg.obj = time;
					msg.arg1 = "项目开启".equals(time) ? 0 : 1;// 0: the countdown is over
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						return;// stopped by the caller
					}
					// Each update is sent only after the one-second sleep, so the first text
					// appears a second after start.
					mHandler.sendMessage(msg);
				}

			};

		};
		thread.start();
		return thread;
	}
}
