/*
 * Continues the QQ login once the open id arrives. It shows a loading dialog with the given text,
 * stores the open id in QQ_OpenId, then posts a new QqUserInfoThread to workerHandler.
 */
package com.jalrorio.isport;

import com.tencent.tauth.bean.OpenId;

class QQOpenIdRunnable implements Runnable {
    final TencentAuthCallback holder;
    private final Object response;

    QQOpenIdRunnable(TencentAuthCallback tencentAuthCallback, Object o) {
        holder = tencentAuthCallback;
        response = o;
    }

    public void run() {
        holder.callbackHolder.activity.showLoading("正在加载...");
        // Set before posting, because QQLoginCallback reads QQ_OpenId for both requests.
        holder.callbackHolder.activity.QQ_OpenId = ((OpenId) response).getOpenId();
        LoginActivity.QqUserInfoThread localQqUserInfoThread = holder.callbackHolder.activity.new QqUserInfoThread();
        holder.callbackHolder.activity.workerHandler.post(localQqUserInfoThread);
    }
}
