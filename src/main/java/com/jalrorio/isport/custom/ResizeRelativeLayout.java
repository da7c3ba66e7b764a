package com.jalrorio.isport.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports its size changes (the soft keyboard shown or hidden under an
 * adjustResize window) to an OnResizeListener.
 */
public class ResizeRelativeLayout extends RelativeLayout {

	/**
	 * Size change (w, h, oldw, oldh). Screens name it OnResize or onResize; each falls back on the
	 * other, so a listener implements the one it uses.
	 */
	public interface OnResizeListener {
		default void OnResize(int w, int h, int oldw, int oldh) {
			onResize(w, h, oldw, oldh);
		}

		default void onResize(int w, int h, int oldw, int oldh) {
		}
	}

	private OnResizeListener listener;

	public ResizeRelativeLayout(Context context) {
		super(context);
	}

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.OnResize(w, h, oldw, oldh);
		}
	}
}
