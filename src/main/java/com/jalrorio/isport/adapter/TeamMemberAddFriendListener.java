/*
 * Opens MainExerciseMemberFriendAddActivity for the member captured at bind time, passing the
 * extras "type" set to "member" and "userId" set to that member's id.
 */
package com.jalrorio.isport.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrorio.isport.MainExerciseMemberFriendAddActivity;
import com.jalrorio.isport.bean.ActivitPersonInfo;

class TeamMemberAddFriendListener implements View.OnClickListener {
	final TeamMemberAdapter adapter;
	private final ActivitPersonInfo member;

	TeamMemberAddFriendListener(TeamMemberAdapter adapter, ActivitPersonInfo member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, MainExerciseMemberFriendAddActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "member");
		// The id is converted to a String before putSerializable, so the screen that reads this
		// extra gets a String rather than a number.
		bundle.putSerializable("userId", member.getPersonUserId() + "");
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
	}
}
