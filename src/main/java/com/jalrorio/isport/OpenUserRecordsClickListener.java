/*
 * Opens MainRecordsByUserActivity for the member currently held in friendInfo and slides it in
 * from the right.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class OpenUserRecordsClickListener implements View.OnClickListener {
    final MainExerciseMemberFriendsInfoActivity owner;

    OpenUserRecordsClickListener(final MainExerciseMemberFriendsInfoActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner,
                MainRecordsByUserActivity.class);
        // MainRecordsByUserActivity reads the member as the UserInfo extra "userInfo".
        intent.putExtra("userInfo", this.owner.friendInfo);
        this.owner.startActivity(intent);
        // overridePendingTransition follows startActivity so the slide applies to this launch.
        this.owner.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
    }

}
