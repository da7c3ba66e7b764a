/*
 * Draws the standard horizontal progress bar and writes the whole percentage centred on top of it.
 * The percentage is recomputed from progress and max on every draw, so a caller only needs to set
 * the progress.
 */
package com.jalrorio.isport.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar of the update download, with the percentage written on it.
 */
public class CustomProcessBar extends ProgressBar {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomProcessBar(Context context) {
		this(context, null);
	}

	public CustomProcessBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division rounds down: progress 37 of max 80 gives 3700 / 80 = 46%. A max of 0
		// shows 0% instead of dividing by zero.
		int percent = getMax() > 0 ? getProgress() * 100 / getMax() : 0;
		// Shifting the baseline by half of descent plus ascent centres the glyphs vertically on
		// the bar.
		canvas.drawText(percent + "%", getWidth() / 2f,
				getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
