/*
 * Reacts to the bottom control bar's radio selection by switching the tab host to the matching tag
 * and setting newMessageImage's background. ISport is the only choice that sets the hov drawable;
 * every other choice sets nor. Friends and Discover need a signed-in user: a user id of 0 shows
 * the login prompt instead of switching tabs.
 */
package com.jalrorio.isport;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalrorio.isport.util.AppSession;

class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MainTabActivity activity;

    MainTabCheckListener(MainTabActivity mainTabActivity) {
        activity = mainTabActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
        switch (paramInt) {
            // Ids not listed leave the tab and image unchanged.
            default:
                return;

            case R.id.ControlBar_Friends:
                // Only the Friends branch guards the user lookup. Any exception there shows a
                // short generic error toast, and the tab does not change.
                try {
                    if (AppSession.currentUser.getUser().getUserId() == 0) {
                        activity.newMessageImage.setBackgroundResource(R.drawable.controlbar_sport_nor);
                        activity.showLoginPrompt();
                        return;
                    }
                    activity.tabHost.setCurrentTabByTag("Friends");
                    activity.newMessageImage.setBackgroundResource(R.drawable.controlbar_sport_nor);
                    return;
                } catch (Exception exception) {
                    Toast.makeText(activity, activity.getString(R.string.Exception), Toast.LENGTH_SHORT).show();
                    return;
                }

            case R.id.ControlBar_ISport:
                activity.tabHost.setCurrentTabByTag("ISport");
                activity.newMessageImage.setBackgroundResource(R.drawable.controlbar_sport_hov);
                return;

            case R.id.ControlBar_Exercise:
                activity.tabHost.setCurrentTabByTag("Exercise");
                activity.newMessageImage.setBackgroundResource(R.drawable.controlbar_sport_nor);
                return;

            case R.id.ControlBar_Discover:
                if (AppSession.currentUser.getUser().getUserId() == 0) {
                    activity.newMessageImage.setBackgroundResource(R.drawable.controlbar_sport_nor);
                    activity.showLoginPrompt();
                    return;
                }
                activity.tabHost.setCurrentTabByTag("Discover");
                activity.newMessageImage.setBackgroundResource(R.drawable.controlbar_sport_nor);
                return;

            // Mine has no body and falls out of the switch into the two lines below. It is the
            // only case that reaches them.
            case R.id.ControlBar_Mine:
        }
        activity.tabHost.setCurrentTabByTag("Mine");
        activity.newMessageImage.setBackgroundResource(R.drawable.controlbar_sport_nor);
    }
}
