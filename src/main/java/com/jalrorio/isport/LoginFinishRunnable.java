/*
 * Ends LoginActivity after a login and chooses where to go by fromSource. Values 1 and 3 bring
 * MainSportChooseActivity to the front, and 3 also sets AppSession.locationReady first. Value 2
 * and any other value only finish.
 */
package com.jalrorio.isport;

import android.content.Intent;

import com.jalrorio.isport.util.AppSession;

class LoginFinishRunnable implements Runnable {
    final LoginActivity.LoginResultHandler holder;

    LoginFinishRunnable(LoginActivity.LoginResultHandler loginResultHandler) {
        holder = loginResultHandler;
    }

    public void run() {
        if (holder.activity.fromSource == 1) {
            Intent intent = new Intent();
            intent.setClass(holder.activity, MainSportChooseActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainSportChooseActivity and drops the
            // screens above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            holder.activity.startActivity(intent);
        } else if (holder.activity.fromSource != 2) {
            if (holder.activity.fromSource == 3) {
                AppSession.locationReady = true;
                Intent intent = new Intent();
                intent.setClass(holder.activity, MainSportChooseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                holder.activity.startActivity(intent);
            }
        }
        // Reached on every path, so LoginActivity always closes.
        holder.activity.finish();
    }
}
