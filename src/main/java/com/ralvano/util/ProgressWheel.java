/*
 * Draws a ring indicator inside one oval: a filled centre circle, a full rim ring, a progress arc
 * and centred text. The constructor reads colours, stroke widths, text size and text from the
 * ProgressWheel attributes. Each setter changes one paint or the progress and calls invalidate so
 * that onDraw repaints. Progress is measured in degrees, so 90 draws a quarter ring.
 */
package com.ralvano.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.ydcy.R;

/**
 * 进度圆环: 底圈、进度弧 (0-360 度) 与中间的文字
 */
public class ProgressWheel extends View {

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int barWidth;
	private int rimWidth;
	private int progress;
	private String text;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		// The defaults of 8 here and 20 for the text size are in pixels, not dp.
		barWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_barWidth, 8);
		rimWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_rimWidth, 8);
		barPaint.setColor(a.getColor(R.styleable.ProgressWheel_barColor, Color.RED));
		rimPaint.setColor(a.getColor(R.styleable.ProgressWheel_rimColor, Color.LTGRAY));
		circlePaint.setColor(a.getColor(R.styleable.ProgressWheel_circleColor, Color.TRANSPARENT));
		textPaint.setColor(a.getColor(R.styleable.ProgressWheel_textColor, Color.BLACK));
		textPaint.setTextSize(a.getDimensionPixelSize(R.styleable.ProgressWheel_textSize, 20));
		text = a.getString(R.styleable.ProgressWheel_text);
		a.recycle();
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setBarColor(int color) {
		barPaint.setColor(color);
		invalidate();
	}

	public void setCircleColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	/** 进度, 以度计 (0-360) */
	public void setProgress(int degrees) {
		progress = degrees;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Strokes are centred on the oval's edge, so insetting by half the thicker stroke keeps
		// both strokes inside the padding. Widths of 8 and 12 give an inset of 6.
		float inset = Math.max(barWidth, rimWidth) / 2f;
		bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		canvas.drawOval(bounds, circlePaint);
		// A full 360-degree sweep draws the whole rim.
		canvas.drawArc(bounds, 360, 360, false, rimPaint);
		// Starting at -90 degrees puts zero at the top, and the arc grows clockwise from there.
		canvas.drawArc(bounds, -90, progress, false, barPaint);
		if (text != null) {
			// ascent is negative, so subtracting half of descent plus ascent lowers the baseline
			// until the middle of the text sits on the centre.
			canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2,
					textPaint);
		}
	}
}
