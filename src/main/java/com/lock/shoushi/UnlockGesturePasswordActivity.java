/*
 * Checks a drawn pattern against the stored gesture password. SharedpreferencesUitls.digest of the
 * drawing is compared with getShoushipwd. A match opens MainActivity and closes this screen; a
 * mismatch clears the grid and shakes a warning. The forget link instead clears the gesture, the
 * user id and the user password, then sends the user to LoginActivity.
 */
package com.lock.shoushi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.main.MainActivity;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.util.SharedpreferencesUitls;

/**
 * 手势密码解锁
 */
public class UnlockGesturePasswordActivity extends Activity implements LockPatternView.OnPatternListener,
		View.OnClickListener {

	private LockPatternView lockView;
	private TextView failTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);
		lockView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		lockView.setOnPatternListener(this);
		failTip = (TextView) findViewById(R.id.gesturepwd_unlock_failtip);
		findViewById(R.id.gesturepwd_unlock_forget).setOnClickListener(this);
	}

	@Override
	public void onPatternDetected(String pattern) {
		// The drawing is compared through digest rather than as raw digits, so both sides of the
		// check go through the same form.
		if (SharedpreferencesUitls.digest(pattern).equals(SharedpreferencesUitls.getShoushipwd(getApplicationContext()))) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			// Clearing removes the failed stroke from the screen at once.
			lockView.clearPattern();
			failTip.setText(R.string.lockpattern_need_to_unlock_wrong);
			failTip.setVisibility(View.VISIBLE);
			failTip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		}
	}

	/** 忘记手势密码: 清除手势与用户, 重新登录 */
	@Override
	public void onClick(View v) {
		SharedpreferencesUitls.clearShoushipwd(getApplicationContext());
		SharedpreferencesUitls.clearUserId(getApplicationContext());
		SharedpreferencesUitls.cleraUserPwd(getApplicationContext());
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
