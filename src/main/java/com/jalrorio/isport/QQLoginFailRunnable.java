/*
 * Reports a failed QQ info request on the UI thread. It cancels the activity's loading dialog if
 * one exists, then shows the SDK's message through TDebug.msg.
 */
package com.jalrorio.isport;

import com.tencent.tauth.http.TDebug;

class QQLoginFailRunnable implements Runnable {
    final QQLoginCallback holder;
    private final String message;

    QQLoginFailRunnable(QQLoginCallback qQLoginCallback, String str) {
        holder = qQLoginCallback;
        message = str;
    }

    public void run() {
        if (holder.holder.activity.loadingDialog != null) {
            holder.holder.activity.loadingDialog.cancel();
        }
        TDebug.msg(message, holder.holder.activity.getApplicationContext());
    }
}
