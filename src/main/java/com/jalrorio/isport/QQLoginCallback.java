/*
 * Completes a QQ login once the user info call succeeds. onSuccess fetches more user info with the
 * activity's app id, access token and open id. It then logs in to the app's server with the open
 * id as account and login type 2, and on success keeps the session in AppSession and saves the
 * account in SportDatabase. The outcome goes to the activity's uiHandler as code 201 (saved), 202
 * (server returned an error) or 500 (exception). onFail passes the SDK's message to
 * QQLoginFailRunnable on the UI thread.
 */
package com.jalrorio.isport;

import android.os.Message;

import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.UserRecord;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.AppSession;
import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

class QQLoginCallback implements Callback {
    final LoginActivity.QqUserInfoThread holder;

    QQLoginCallback(LoginActivity.QqUserInfoThread qqUserInfoThread) {
        holder = qqUserInfoThread;
    }

    public void onSuccess(Object response) {
        ApiClient localApiClient = ApiClient.getInstance();
        HashMap<String, String> localHashMap = new HashMap<>();
        localHashMap.put("oauth_consumer_key", holder.activity.QQ_Appid);
        localHashMap.put("access_token", holder.activity.QQ_AccessToken);
        localHashMap.put("openid", holder.activity.QQ_OpenId);
        localHashMap.put("format", "json");
        // trimToEmpty turns a null reply into an empty string. The result is sent as headPic
        // below.
        String str = StringUtils.trimToEmpty(localApiClient.getQqUserInfo(localHashMap));
        Message localMessage = holder.activity.uiHandler.obtainMessage();
        // The map is reused, so it is cleared to keep the info-request keys out of the login
        // request.
        localHashMap.clear();
        localHashMap.put("userAccount", holder.activity.QQ_OpenId);
        localHashMap.put("loginType", "2");
        // response is cast to UserInfo outside the try, so a cast failure is not turned into code
        // 500.
        localHashMap.put("UserName", ((UserInfo) response).getNickName());
        localHashMap.put("headPic", str);
        try {
            // currentUser is replaced even when the server reply carries an error.
            AppSession.currentUser = localApiClient.loginUser(localHashMap);
            if (AppSession.currentUser.getError() != null) {
                localMessage.what = 202;
            } else {
                AppSession.currentUser.getUser().setLoginType(2);
                AppSession.currentUser.setLoginType(User.LoginType.LOGIN);
                UserRecord localUserRecord = new UserRecord();
                localUserRecord.setLoginType("2");
                localUserRecord.setUserId("" + AppSession.currentUser.getUser().getUserId());
                localUserRecord.setUserName(((UserInfo) response).getNickName());
                localUserRecord.setUserAccount(holder.activity.QQ_OpenId);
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
            // Any exception from login or saving gives code 500, and the message is still sent
            // below.
            localMessage.what = 500;
        }
        holder.activity.uiHandler.sendMessage(localMessage);
    }

    public void onFail(int i, String str) {
        holder.activity.runOnUiThread(new QQLoginFailRunnable(this, str));
    }
}
