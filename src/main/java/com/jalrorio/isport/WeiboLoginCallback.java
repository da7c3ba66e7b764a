/*
 * Completes a Weibo login once the user's profile request returns. onComplete parses the reply as
 * JSON and logs in to the app's server with SINA_uid as account, login type 1, the screen name,
 * the profile image and a sex code. On success it keeps the session in AppSession and saves the
 * account in SportDatabase. The result reaches the activity's uiHandler as code 201 (saved), 202
 * (server error) or 500 (exception). onError and onIOException only cancel the loading dialog if
 * one exists.
 */
package com.jalrorio.isport;

import android.os.Message;

import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.UserRecord;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.AppSession;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

class WeiboLoginCallback implements RequestListener {
    final LoginActivity.SinaUserInfoThread holder;

    WeiboLoginCallback(LoginActivity.SinaUserInfoThread sinaUserInfoThread) {
        holder = sinaUserInfoThread;
    }

    @Override
    public void onComplete(String str) {
        try {
            JSONObject localJSONObject = new JSONObject(str);
            ApiClient localApiClient = ApiClient.getInstance();
            HashMap<String, String> localHashMap = new HashMap<>();
            localHashMap.put("userAccount", holder.activity.SINA_uid);
            localHashMap.put("loginType", "1");
            localHashMap.put("UserName", localJSONObject.getString("screen_name"));
            localHashMap.put("headPic", localJSONObject.getString("profile_image_url"));
            // Gender "m" maps to userSex 0; any other value maps to 1.
            if (localJSONObject.getString("gender").equals("m")) {
                localHashMap.put("userSex", "0");
            } else {
                localHashMap.put("userSex", "1");
            }
            // The message is taken before login so that every outcome of the inner try sends one.
            Message localMessage = holder.activity.uiHandler.obtainMessage();
            try {
                AppSession.currentUser = localApiClient.loginUser(localHashMap);
                // currentUser is replaced even when the server reply carries an error.
                if (AppSession.currentUser.getError() != null) {
                    localMessage.what = 202;
                } else {
                    AppSession.currentUser.getUser().setLoginType(1);
                    AppSession.currentUser.setLoginType(User.LoginType.LOGIN);
                    UserRecord localUserRecord = new UserRecord();
                    localUserRecord.setLoginType("1");
                    localUserRecord.setUserId("" + AppSession.currentUser.getUser().getUserId());
                    // The stored name comes from the profile JSON, not from the server's user.
                    localUserRecord.setUserName(localJSONObject.getString("screen_name"));
                    localUserRecord.setUserAccount(holder.activity.SINA_uid);
                    // This login has no app login name or password, so both are stored as "0".
                    localUserRecord.setUserLoginName("0");
                    localUserRecord.setUserPassword("0");
                    localUserRecord.setUserSex(AppSession.currentUser.getUser().getUserSex());
                    localUserRecord.setUserHead(AppSession.currentUser.getUser().getHeadPic());
                    localUserRecord.setUserAge(AppSession.currentUser.getUser().getUserAge());
                    localUserRecord.setUserWeight("" + AppSession.currentUser.getUser().getUserWeight());
                    localUserRecord.setUserHeight("" + AppSession.currentUser.getUser().getUserHeight());
                    localUserRecord.setUserMobile(AppSession.currentUser.getUser().getUserMobile());
                    localUserRecord.setUserMail(AppSession.currentUser.getUser().getUserMail());
                    localUserRecord.setUserLocation(AppSession.currentUser.getUser().getUserLocation());
                    localUserRecord.setUserOrgName(AppSession.currentUser.getOrgName());
                    SportDatabase.getInstance(holder.activity).saveAccount(localUserRecord);
                    localMessage.what = 201;
                }
            } catch (Exception localException) {
                // Exceptions from login or saving give code 500, and the message is still sent.
                localMessage.what = 500;
            }
            holder.activity.uiHandler.sendMessage(localMessage);
        } catch (Exception localException) {
            // A parse failure, or a missing screen_name, profile_image_url or gender key, lands
            // here: nothing is sent to uiHandler, and the loading dialog stays open.
            localException.printStackTrace();
        }
    }

    @Override
    public void onError(WeiboException error) {
        if (holder.activity.loadingDialog != null) {
            holder.activity.loadingDialog.cancel();
        }
    }

    @Override
    public void onIOException(IOException ioException) {
        if (holder.activity.loadingDialog != null) {
            holder.activity.loadingDialog.cancel();
        }
    }
}
