/*
 * Records a new unlock pattern. The user draws it once, then draws it again to confirm. Only a
 * matching second drawing of at least four cells is stored through SharedpreferencesUitls, after
 * which the screen closes with RESULT_OK. firstPattern carries the first drawing between the two
 * callbacks from LockPatternView.
 */
package com.lock.shoushi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.util.SharedpreferencesUitls;

/**
 * 设置手势密码: 画两次相同的图案后保存
 */
public class CreateGesturePasswordActivity extends Activity implements LockPatternView.OnPatternListener {

	/**
	 * Patterns hold each visited cell once, so this is a minimum count of distinct cells.
	 */
	private static final int MIN_CELLS = 4;
	private LockPatternView lockView;
	private TextView header;
	private String firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);
		header = (TextView) findViewById(R.id.gesturepwd_create_text);
		header.setText(R.string.lockpattern_recording_intro_header);
		lockView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		lockView.setOnPatternListener(this);
	}

	@Override
	public void onPatternDetected(String pattern) {
		// The grid is emptied on every result, so each branch below leaves a blank board for the
		// next try.
		lockView.clearPattern();
		if (pattern.length() < MIN_CELLS) {
			header.setText(R.string.lockpattern_recording_incorrect_too_short);
		} else if (firstPattern == null) {
			firstPattern = pattern;
			header.setText(R.string.lockpattern_need_to_confirm);
		} else if (firstPattern.equals(pattern)) {
			SharedpreferencesUitls.saveShoushipwd(getApplicationContext(), pattern);
			setResult(RESULT_OK);
			finish();
		} else {
			// On a mismatch the first drawing is discarded, so the user starts over from the first
			// of the two drawings.
			firstPattern = null;
			header.setText(R.string.lockpattern_need_to_unlock_wrong);
		}
	}
}
