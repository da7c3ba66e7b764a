/*
 * Share button on a record's detail screen. A user whose login type is NOLONIN gets the login
 * dialog instead. Other users open MainShareActivity with the record's sportId and the text of
 * shareText as "shareString".
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.util.AppSession;

class RecordsShareListener implements View.OnClickListener {
    final MainRecordsDetailActivity activity;

    RecordsShareListener(MainRecordsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppSession.currentUser.getLoginType() == User.LoginType.NOLONIN) {
            activity.showLoginDialog();
        } else {
            Intent intent = new Intent(activity, MainShareActivity.class);
            intent.putExtra("sportId", activity.sportRecord.getSportId());
            intent.putExtra("shareString", activity.shareText.toString());
            activity.startActivity(intent);
        }
    }
}
