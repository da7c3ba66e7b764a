/*
 * Holds one process-wide X/Y offset pair in static fields. It also switches a view between gone
 * and not focusable in touch mode, and visible and focusable in touch mode.
 */
package com.jalrorio.isport.util;

import android.view.View;

public class ViewHelper {
	public static int offsetX=0;
	public static int offsetY=0;

	/**
	 * 调整视图相对X轴,Y轴的偏移量
	 *
	 * @param offsetX :X轴的偏移量
	 * @param offsetY : Y轴的偏移量
	 */
	public static void setOffset(int offsetX, int offsetY){
		ViewHelper.offsetX=offsetX;
		ViewHelper.offsetY=offsetY;
	}

	/**
	 * 将X轴,Y轴的偏移量重置为0
	 */
	public static void resetOffset(){
		ViewHelper.offsetX=0;
		ViewHelper.offsetY=0;
	}

	/**
	 * 隐藏视图
	 */
	public static void hideView(View v) {
		// GONE also gives up the view's layout space, unlike INVISIBLE.
		v.setVisibility(View.GONE);
		v.setFocusableInTouchMode(false);
	}

	/**
	 * 显示视图
	 */
	public static void showView(View v) {
		v.setVisibility(View.VISIBLE);
		v.setFocusableInTouchMode(true);
	}

}
