/*
 * Shows a progress message and then starts a DeleteFriendThread for the friend held in friendInfo,
 * so the message is already visible while the request runs.
 */
package com.jalrorio.isport;

import android.view.View;

class SendRequestClickListener implements View.OnClickListener {
    final MainExerciseMemberFriendsInfoActivity.UiHandler owner;

    SendRequestClickListener(final MainExerciseMemberFriendsInfoActivity.UiHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.showRoundProcessDialog("正在请求...");
        this.owner.activity.new DeleteFriendThread(this.owner.activity.friendInfo).start();
    }

}
