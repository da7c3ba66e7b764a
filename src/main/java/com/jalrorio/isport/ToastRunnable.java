/*
 * Shows a message from the auth callback through TDebug.msg with the login activity's application
 * context. Wrapping it as a Runnable lets the caller pick the thread.
 */
package com.jalrorio.isport;

import com.tencent.tauth.http.TDebug;

class ToastRunnable implements Runnable {
    final TencentAuthCallback holder;
    private final String message;

    ToastRunnable(TencentAuthCallback tencentAuthCallback, String str) {
        holder = tencentAuthCallback;
        message = str;
    }

    public void run() {
        TDebug.msg(message, holder.callbackHolder.activity.getApplicationContext());
    }
}
