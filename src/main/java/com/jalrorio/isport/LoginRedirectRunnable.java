/*
 * Routes from the login screen in the same way as LoginRedirectFallbackRunnable. Sources 1 and 3
 * open MainSportChooseActivity with FLAG_ACTIVITY_CLEAR_TOP, source 3 after setting
 * AppSession.locationReady, and all other values open nothing.
 */
package com.jalrorio.isport;

import android.content.Intent;

import com.jalrorio.isport.util.AppSession;

class LoginRedirectRunnable implements Runnable {
    final LoginActivity activity;

    LoginRedirectRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.fromSource == 1) {
            Intent intent = new Intent();
            intent.setClass(activity, MainSportChooseActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else if (activity.fromSource == 2) {
            // source 2 only closes the login screen
        } else if (activity.fromSource == 3) {
            AppSession.locationReady = true;
            Intent intent = new Intent();
            intent.setClass(activity, MainSportChooseActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        // finish runs for every source, so the login screen closes even when nothing new is
        // opened.
        activity.finish();
    }
}
