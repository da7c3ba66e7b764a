package com.jalrorio.isport.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.jalrorio.isport.MainLockActivity;

/**
 * Slide-to-unlock bar of the lock screen. The round thumb is dragged along the track; released
 * near the right end it sends MainLockActivity.MSG_UNLOCK (what 1) to the handler given by
 * setMainHandler, otherwise it goes back to the left.
 */
public class CustomLockView extends View {

	private Handler mainHandler;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	/** Thumb offset from the left end, in px. */
	private float thumbOffset = 0;
	private float touchOffset;
	private boolean dragging = false;

	public CustomLockView(Context context) {
		this(context, null);
	}

	public CustomLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
	}

	public void setMainHandler(Handler handler) {
		mainHandler = handler;
	}

	/** Farthest thumb offset: the track width less the thumb. */
	private float maxOffset() {
		return Math.max(0, getWidth() - getHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		track.set(0, 0, getWidth(), h);
		paint.setColor(0x66000000);
		canvas.drawRoundRect(track, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText("滑动解锁", getWidth() / 2f, h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
		canvas.drawCircle(thumbOffset + h / 2, h / 2, h / 2 - 4, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch on the thumb starts a slide.
			if (x < thumbOffset || x > thumbOffset + getHeight()) {
				return false;
			}
			dragging = true;
			touchOffset = x - thumbOffset;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				thumbOffset = Math.max(0, Math.min(maxOffset(), x - touchOffset));
				invalidate();
			}
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				return false;
			}
			dragging = false;
			boolean unlocked = event.getActionMasked() == MotionEvent.ACTION_UP
					&& maxOffset() > 0 && thumbOffset >= maxOffset() * 0.9f;
			thumbOffset = 0;
			invalidate();
			if (unlocked && mainHandler != null) {
				mainHandler.sendEmptyMessage(MainLockActivity.MSG_UNLOCK);
			}
			return true;
		}
		return false;
	}
}
