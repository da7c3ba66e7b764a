/*
 * Saves, clears and loads a token and its expiry time in the com_weibo_sdk_android
 * SharedPreferences file. loadToken always returns a new token object; when nothing was saved it
 * holds the getString and getLong defaults. Callers must therefore judge the token's validity
 * themselves.
 */
package com.jalrorio.isport.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/*
 * 微博token存储
 */
public class WeiboTokenStore {
    private static final String prefsName = "com_weibo_sdk_android";
    
    public static void saveToken(Context ctx, Oauth2AccessToken token) {
        SharedPreferences pref = ctx.getSharedPreferences(prefsName, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", token.getToken());
        editor.putLong("expiresTime", token.getExpiresTime());
        // commit writes synchronously before returning, so a loadToken right after sees the new
        // values.
        editor.commit();
    }
    
    public static void clearToken(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(prefsName, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // clear removes every key in this preferences file, not only the two written by saveToken.
        editor.clear();
        editor.commit();
    }
    
    public static Oauth2AccessToken loadToken(Context ctx) {
		Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = ctx.getSharedPreferences(prefsName, Context.MODE_APPEND);
        token.setToken(pref.getString("token", ""));
        token.setExpiresTime(pref.getLong("expiresTime", 0));
        return token;
    }
}
