/*
 * Application object that stores itself in a static field at start-up so getInstance can reach it.
 * It also initialises the shared ImageLoader with the default configuration before any activity
 * runs. activityList only grows, through addActivity.
 */
package com.ralvano.app;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class YdcyApplication extends Application {

	private static YdcyApplication instance;
	/** 项目倒计时状态 */
	public static int countdownState = -1;
	private final List<Activity> activityList = new ArrayList<Activity>();

	public static YdcyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
