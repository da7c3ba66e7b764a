/*
 * Logs the user out from the settings screen and exits the app. A non-empty "SPORT_KEY" preference
 * blocks the logout with a toast. Otherwise it stops the two sport services if running, resets
 * ISportData, nulls the byte arrays held in AppSession, deletes the current user from
 * SportDatabase and, only if that delete succeeds, clears the user's fields, then finishes all
 * activities.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.jalrorio.isport.bean.ISportData;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.service.ISportMapService;
import com.jalrorio.isport.service.ISportService;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;

/**
 * . <br>
 * 功能描述: 注销的监听事件 <br>
 * 使用说明: <br>
 */
class SetLogoutClickListener implements OnClickListener {
	/**
	 * 设置页面全局变量
	 */
	final MainMeSetActivity activity;

	/**
	 * 注销按钮的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	SetLogoutClickListener(MainMeSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 判断运动的状态
		if (!activity.sharedPreferences.getString("SPORT_KEY", "").equals("")) {
			Toast.makeText(activity.getApplicationContext(), "正在运动中不可注销~",
					Toast.LENGTH_SHORT).show();
		} else {
			// 判断服务
			if (activity.isServiceRunning(activity,
					ISportService.class.getName())) {
				// Each service is stopped only when isServiceRunning finds it, so a service that
				// never started is left alone.
				activity.stopService(new Intent(activity, ISportService.class));
			}

			if (activity.isServiceRunning(activity,
					ISportMapService.class.getName())) {
				activity.stopService(new Intent(activity, ISportMapService.class));
			}

			// 对数据进行初始化
			ISportData.initAll();
			// 清空系统static字节
			AppSession.tagBytes = null;
			AppSession.code1Bytes = null;
			AppSession.code2Bytes = null;
			AppSession.code3Bytes = null;
			AppSession.code4Bytes = null;
			AppSession.code5Bytes = null;
			AppSession.randomKeyBytes = null;
			AppSession.placeholderBytes = null;
			// 将数据库中的用户数据删除
			if (SportDatabase.getInstance(activity).deleteUser(
					AppSession.currentUser.getUser().getUserId() + "")) {
				// Fields are cleared only after the database row is gone; on a failed delete the
				// in-memory user stays as it was. The id is passed as its string form, so 42
				// becomes "42".
				AppSession.currentUser.getUser().setUserId(0);
				AppSession.currentUser.getUser().setLoginType(null);
				AppSession.currentUser.getUser().setUserAccount(null);
				AppSession.currentUser.getUser().setUserName(null);
				AppSession.currentUser.getUser().setUserNick(null);
				AppSession.currentUser.getUser().setUserSex(null);
				AppSession.currentUser.getUser().setHeadPic(null);
				AppSession.currentUser.getUser().setUserAge(null);
				AppSession.currentUser.getUser().setUserWeight(null);
				AppSession.currentUser.getUser().setUserHeight(null);
				AppSession.currentUser.getUser().setUserMobile(null);
				AppSession.currentUser.getUser().setUserMail(null);
				AppSession.currentUser.getUser().setUserLocation(null);
			}

			// 退出程序
			System.gc();
			// Reached on both delete outcomes, so the app exits either way once logout is allowed.
			ApplicationUtil.getInstance().finishAllAndExit();

		}
	}
}
