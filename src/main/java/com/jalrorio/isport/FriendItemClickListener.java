/*
 * Opens the chat screen for a tapped friend row, passing that friend's entry from friendList as
 * the serializable "UserInfo" extra and sliding the screen in from the right.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final MainFriendsActivity owner;

    FriendItemClickListener(final MainFriendsActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // 第 0 项为列表头部
        if (position > 0) {
            final Intent intent = new Intent();
            intent.setClass(this.owner, MainFriendsChatActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putSerializable("UserInfo", this.owner.friendList.get(position - 1));
            intent.putExtras(bundle);
            this.owner.startActivity(intent);
            this.owner.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
        }
    }

}
