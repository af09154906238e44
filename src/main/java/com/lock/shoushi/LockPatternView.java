/*
 * Draws a 3x3 grid of dots and records a finger stroke as the digits of the cells it passes over,
 * in order and each cell once. onTouchEvent builds the string in pattern and hands it to the
 * listener when the finger lifts. onDraw colours the visited cells and joins consecutive ones with
 * lines. clearPattern lets the owner reset the grid after handling a result.
 */
package com.lock.shoushi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 3x3 手势图案. 图案记为经过的格子序号 (0-8) 组成的字符串
 */
public class LockPatternView extends View {

	/** 画完一个图案时回调 */
	public interface OnPatternListener {
		void onPatternDetected(String pattern);
	}

	private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final StringBuilder pattern = new StringBuilder();
	private OnPatternListener listener;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(Color.rgb(254, 118, 158));
		linePaint.setStrokeWidth(8);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern.setLength(0);
		invalidate();
	}

	private float cellX(int cell) {
		// Column is cell % 3, and the centre sits at (2*col+1)/6 of the width; e.g. cell 5 is in
		// column 2, which gives 5/6 of the width.
		return getWidth() * (cell % 3 * 2 + 1) / 6f;
	}

	private float cellY(int cell) {
		return getHeight() * (cell / 3 * 2 + 1) / 6f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch starts a fresh stroke, dropping any cells left from the previous one.
			pattern.setLength(0);
		}
		// Maps the touch to a column by thirds of the width; e.g. x at half the width gives
		// (int)1.5 = 1.
		int col = (int) (event.getX() * 3 / getWidth());
		int row = (int) (event.getY() * 3 / getHeight());
		if (col >= 0 && col < 3 && row >= 0 && row < 3) {
			// Cell index row*3+col is stored as one digit character; e.g. row 1, column 2 gives
			// '5'.
			char cell = (char) ('0' + row * 3 + col);
			// Skipping cells already visited keeps the string free of repeats, so its length is
			// the number of distinct cells.
			if (pattern.indexOf(String.valueOf(cell)) < 0) {
				pattern.append(cell);
			}
		}
		// Only a non-empty stroke reaches the listener.
		if (event.getAction() == MotionEvent.ACTION_UP && pattern.length() > 0 && listener != null) {
			listener.onPatternDetected(pattern.toString());
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 12f;
		for (int cell = 0; cell < 9; cell++) {
			cellPaint.setColor(pattern.indexOf(String.valueOf(cell)) >= 0 ? Color.rgb(254, 118, 158) : Color.GRAY);
			canvas.drawCircle(cellX(cell), cellY(cell), radius, cellPaint);
		}
		for (int i = 1; i < pattern.length(); i++) {
			int from = pattern.charAt(i - 1) - '0';
			int to = pattern.charAt(i) - '0';
			canvas.drawLine(cellX(from), cellY(from), cellX(to), cellY(to), linePaint);
		}
	}
}
