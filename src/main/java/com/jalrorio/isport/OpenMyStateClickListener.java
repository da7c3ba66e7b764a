/*
 * Opens MainMyStateActivity in friend mode for the member shown on the info screen, passing its
 * friendInfo. The right-to-left slide is then applied through ViewHelper.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

import com.jalrorio.isport.util.ViewHelper;

class OpenMyStateClickListener implements View.OnClickListener {
    final MainExerciseMemberFriendsInfoActivity owner;

    OpenMyStateClickListener(final MainExerciseMemberFriendsInfoActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.owner, MainMyStateActivity.class);
        // MainMyStateActivity reads "flag" (ME or FRIEND) and, for FRIEND, the friend's "userInfo".
        intent.putExtra("flag", "FRIEND");
        intent.putExtra("userInfo", this.owner.friendInfo);
        this.owner.startActivity(intent);
        ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
    }

}
