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
	private int data;
	private int minute;
	private int hour;
	private int day;

	public Timer(TextView mText, int data, int minute, int hour, int day) {
		this.mText = mText;
		this.data = data;
		this.minute = minute;
		this.hour = hour;
		this.day = day;
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mText.setText("" + msg.obj);
				YdcyApplication.countdownState = msg.arg1;
				if (msg.arg1 == 0) {
					YdcyApplication.countdownState = -1;
					mText.setClickable(true);
				}
			}

		}
	};

	public Thread run() {
		Thread aaa = new Thread() {
			String time = "";

			@Override
			public void run() {

				while (!(day == 0 && hour == 0 && minute == 0 && data == 0)) {
					mText.setClickable(false);
					Message msg = new Message();
					// 不足一天显示时分秒，一到两天显示天和小时，三天以上只显示天数
					data--;
					msg.what = 0;
					if (data < 0) {
						minute--;
						if (minute < 0) {
							hour--;
							if (hour < 0) {
								day--;
								hour = 23;
							}
							minute = 59;
						}
						data = 59;
					}
					if (day < 1) {
						time = hour + ":" + minute + ":" + data;
						if (day == 0 && hour == 0 && minute == 0 && data == 0) {
							time = "项目开启";
						} else if (day == 0 && hour == 0 && minute == 0) {
							if (data >= 0 && data < 10) {
								time = "0:00:0" + data;
							} else {
								time = "0:00:" + data;
							}
						} else if (day == 0 && hour == 0) {
							if (minute >= 0 && minute < 10) {
								time = "0:0" + minute;
								if (data >= 0 && data < 10) {
									time += ":0" + data;
								} else {
									time += ":" + data;
								}
							} else {
								time = "0:" + minute;
								if (data >= 0 && data < 10) {
									time += ":0" + data;
								} else {
									time += ":" + data;
								}
							}
						} else if (day == 0) {
							time = hour + "";
							if (minute >= 0 && minute < 10) {
								time += ":0" + minute;
								if (data >= 0 && data < 10) {
									time += ":0" + data;
								} else {
									time += ":" + data;
								}
							} else {
								time += ":" + minute;
								if (data >= 0 && data < 10) {
									time += ":0" + data;
								} else {
									time += ":" + data;
								}
							}
						} else {
							time = hour + ":" + minute + ":" + data;
						}
					} else {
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
					mHandler.sendMessage(msg);
				}

			};

		};
		aaa.start();
		return aaa;
	}
}
