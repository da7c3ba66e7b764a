/*
 * Opens the exception screen for one exercise record with a slide-in animation. It passes the
 * record's id and the adapter's user id as strings, and waits for a result under the adapter's
 * requestCode.
 */
package com.jalrorio.isport.adapter;

import android.content.Intent;
import android.view.View;

import com.jalrorio.isport.MainRecordsExceptionFragment;
import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.UserActivitRecordsInfo;
import com.jalrorio.isport.util.ViewHelper;

/** 查看跑步记录的异常列表 */
class RecordsExceptionClickListener implements View.OnClickListener {
	final RecordsAdapter adapter;
	private final UserActivitRecordsInfo record;

	RecordsExceptionClickListener(RecordsAdapter adapter,UserActivitRecordsInfo record) {
		super();
		this.adapter = adapter;
		this.record = record;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, MainRecordsExceptionFragment.class);
		// Both ids are turned into strings with + "", so numeric values arrive as their decimal
		// text.
		intent.putExtra("reActivitId", record.getReActiveId()+"");
		intent.putExtra("userId", adapter.userId+"");
		adapter.activity.startActivityForResult(intent, adapter.requestCode);
		// Applied after the start call so the transition uses the right-to-left slide animations.
		ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
