package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class StateItemClickListener implements AdapterView.OnItemClickListener {
	final MainStateActivity activity;

	StateItemClickListener(MainStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {

		// 第 0 行是列表头部
		if (paramInt > 0) {
			Intent localIntent = new Intent();
			localIntent.setClass(activity, MainStateDetailActivity.class);
			Bundle localBundle = new Bundle();
			// List position 1 is element 0 of dynamicList because of the header row. The list must
			// not fall behind the adapter, or get throws IndexOutOfBoundsException.
			localBundle.putSerializable("LIST_ITEM", activity.dynamicList
					.get(paramInt - 1));
			localIntent.putExtras(localBundle);
			// Request code 2 marks results that come back from the detail screen.
			activity.startActivityForResult(localIntent, 2);
			activity.overridePendingTransition(R.anim.in_righttoleft,
					R.anim.out_righttoleft);
		}
	}
}
