/*
 * Opens the detail screen for a tapped entry in the state list. It passes the entry as the
 * Serializable "LIST_ITEM" under request code 2 and slides the new screen in from the right.
 */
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
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// 第 0 行是列表头部
		if (position > 0) {
			Intent intent = new Intent();
			intent.setClass(activity, MainStateDetailActivity.class);
			Bundle bundle = new Bundle();
			// Subtracting one maps list rows after the header onto dynamicList, so row 3 is item
			// 2.
			bundle.putSerializable("LIST_ITEM", activity.dynamicList
					.get(position - 1));
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 2);
			activity.overridePendingTransition(R.anim.in_righttoleft,
					R.anim.out_righttoleft);
		}
	}
}
