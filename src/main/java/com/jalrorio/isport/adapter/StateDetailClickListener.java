/*
 * Opens MainMyStateActivity when a poster's avatar is tapped. The flag is "ME" when the post's
 * user id matches the signed-in user's id, compared as strings, and "FRIEND" otherwise. The bundle
 * carries the post as "dynamicInfo" and an explicit null "userInfo".
 */
package com.jalrorio.isport.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrorio.isport.MainMyStateActivity;
import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.DynamicInfo;
import com.jalrorio.isport.util.AppSession;

class StateDetailClickListener implements View.OnClickListener {

	final DynamicStateAdapter adapter;
	private final DynamicInfo info;

	StateDetailClickListener(DynamicStateAdapter adapter, DynamicInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, MainMyStateActivity.class);
		if(info.getUserId().toString().equals(AppSession.currentUser.getUser().getUserId().toString())){
			intent.putExtra("flag", "ME");
		} else {
			intent.putExtra("flag", "FRIEND");
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("userInfo", null);
		bundle.putSerializable("dynamicInfo", info);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
		// overridePendingTransition must follow startActivity to apply the slide-in animation to
		// this launch.
		adapter.activity.overridePendingTransition(
				R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
