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
        // The friend id travels under the key "flag", which MainMyStateActivity must read under
        // that name.
        intent.putExtra("flag", this.owner.friendId);
        this.owner.startActivity(intent);
        ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
    }

}
