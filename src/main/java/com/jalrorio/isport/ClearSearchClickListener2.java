package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class ClearSearchClickListener2 implements OnClickListener {

	final MainSelectPhonenumber activity;
	
	ClearSearchClickListener2(final MainSelectPhonenumber activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		// Empty text fires the attached watcher, which reloads the full list.
		activity.searchEdit.setText("");
	}

}
