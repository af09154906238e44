/*
 * Counts down on a button. The constructor disables clicks, shows the full number of seconds and
 * starts ticking once a second. Each tick shows the whole seconds left, rounded down. onFinish
 * shows the retry label and enables clicks again.
 */
package com.ralvano.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时, 创建即开始
 */
public class CutDownTimer extends CountDownTimer {

	private final Button button;

	public CutDownTimer(Button button, int seconds) {
		super(seconds * 1000L, 1000);
		this.button = button;
		button.setClickable(false);
		button.setText(seconds + "秒");
		start();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setText((millisUntilFinished / 1000) + "秒");
	}

	@Override
	public void onFinish() {
		button.setText("重新获取");
		button.setClickable(true);
	}
}
