/*
 * Toggles the praise state of one dynamic item. A click starts the adapter's PraiseTask when the
 * item's isPraise flag is 0, or its CancelPraiseTask when the flag is 1.
 */
package com.jalrorio.isport.adapter;

import android.view.View;

import com.jalrorio.isport.bean.DynamicInfo;

class DynamicPraiseClickListener implements View.OnClickListener {
	final DynamicStateAdapter adapter;
	private final DynamicInfo dynamicInfo;
	private final int position;

	DynamicPraiseClickListener(DynamicStateAdapter adapter, DynamicInfo dynamicInfo, int position) {
		this.adapter = adapter;
		this.dynamicInfo = dynamicInfo;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Integer isPraise = dynamicInfo.getIsPraise();
		// Any value other than 0 or 1 starts no task, and a null flag throws on unboxing.
		if (isPraise.intValue() == 0) {
			adapter.new PraiseTask(dynamicInfo, position).start();
		} else if (isPraise.intValue() == 1) {
			adapter.new CancelPraiseTask(dynamicInfo, position).start();
		}
	}

}
