/*
 * Each click starts a new DeleteDynamicTask thread from the owning adapter, passing the item and
 * row position that were captured when the listener was built.
 */
package com.jalrorio.isport.adapter;

import android.view.View;

import com.jalrorio.isport.bean.DynamicInfo;

class DynamicOpenClickListener implements View.OnClickListener {
	final DynamicStateAdapter adapter;
	private final DynamicInfo dynamicInfo;
	private final int position;

	DynamicOpenClickListener(DynamicStateAdapter adapter, DynamicInfo dynamicInfo, int position) {
		this.adapter = adapter;
		this.dynamicInfo = dynamicInfo;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.new DeleteDynamicTask(dynamicInfo, position).start();
	}

}
