/*
 * Toggles the tread state of one dynamic item. A click starts the adapter's TreadTask when isTread
 * is 0, or its CancelTreadTask when it is 1.
 */
package com.jalrorio.isport.adapter;

import android.view.View;

import com.jalrorio.isport.bean.DynamicInfo;

class DynamicTreadClickListener implements View.OnClickListener {
	final DynamicStateAdapter adapter;
	private final DynamicInfo dynamicInfo;
	private final int position;

	DynamicTreadClickListener(DynamicStateAdapter adapter, DynamicInfo dynamicInfo, int position) {
		this.adapter = adapter;
		this.dynamicInfo = dynamicInfo;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The flag is read again for each check, and values other than 0 or 1 start nothing.
		if (dynamicInfo.getIsTread().intValue() == 0) {
			adapter.new TreadTask(dynamicInfo, position).start();
		} else if (dynamicInfo.getIsTread().intValue() == 1) {
			adapter.new CancelTreadTask(dynamicInfo, position).start();
		}
	}

}
