/*
 * Lists a user's sport plans, one row per plan, each with a delete button. Clicking delete runs
 * DeleteSportPlanThread off the UI thread. The thread checks for a network, asks ApiClient to
 * delete the plan, and on success removes the plan's local database rows and cancels its alarms.
 * It then posts a result message to DeleteSportPlanHandler, which closes progressDialog and either
 * drops the plan from the shared plans list and refreshes the list, or shows a toast. Because of
 * this, the plans list is changed only from the handler's looper thread.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.R;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.bean.Result;
import com.jalrorio.isport.bean.SportPlan;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportPlanRecord;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.SportPlanAlarmScheduler;

import java.util.ArrayList;
import java.util.HashMap;

public class SportPlanAdapter extends BaseAdapter {

	ArrayList<SportPlan> plans = null;
	Activity activity = null;
	private LayoutInflater inflater = null;
	/**
	 * Set by callers; every result message cancels it if it is non-null.
	 */
	public Dialog progressDialog;

	private int layoutId;

	/**
	 * The what code for a successful delete. It has to stay distinct from the failure codes 403,
	 * 404 and 500 used in the same switch.
	 */
	public final int successWhat = 80;
	public final int stateFlag = 2;

	@Override
	public Object getItem(int i) {
		return getPlan(i);
	}

	public SportPlanAdapter(Activity activity, ArrayList<SportPlan> plans, int layoutId) {
		this.plans = plans;
		this.activity = activity;
		this.layoutId = layoutId;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Requires a non-null plans list.
		return plans.size();
	}

	public SportPlan getPlan(int i) {
		return plans.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		SportPlan record = getPlan(i);
		SportPlanViewHolder holder = new SportPlanViewHolder();
		// A new row is inflated on every call and convertView is ignored, so every row gets fresh
		// views and a fresh delete listener.
		convertView = inflater.inflate(layoutId, null);

		holder.timeView = (TextView) convertView.findViewById(R.id.sport_plan_time);
		holder.typeView = (TextView) convertView.findViewById(R.id.sport_plan_type);
		holder.daysView = (TextView) convertView.findViewById(R.id.sport_plan_days);
		holder.completeDaysView = (TextView) convertView.findViewById(R.id.sport_plan_complete_days);
		holder.deleteButton = ((Button) convertView.findViewById(R.id.delBtn));

		if (record != null) {

			String time = record.getStartTime();

			// A start time shaped like yyyy-MM-dd HH:mm:ss gives "MM月dd日". The day runs from index
			// 8 up to the first space, so a string without a space throws.
			holder.timeView.setText(time.substring(5, 7) + "月"
					+ time.substring(8, time.indexOf(" ")) + "日");

			holder.typeView.setText(record.getSportTypeName());

			holder.daysView.setText(String.valueOf(record.getPlanDays()) + "天");

			holder.completeDaysView.setText("已坚持" + record.getCpDays() + "天");

		}

		// The listener captures the plan and its position at bind time.
		holder.deleteButton.setOnClickListener(new SportPlanDeleteClickListener(this, record, i));

		return convertView;
	}

	class DeleteSportPlanThread extends Thread {
		private DeleteSportPlanHandler handler;
		private SportPlan plan;
		private int position;

		DeleteSportPlanThread(SportPlan plan, int position) {
			super();
			this.plan = plan;
			this.position = position;
		}

		@Override
		public void run() {
			// A plain Thread has no looper unless prepare was called, so here the handler falls
			// back to the main looper and its toasts and list changes run on the UI thread.
			if (Looper.myLooper() != null) {
				handler = new DeleteSportPlanHandler(Looper.myLooper());
			} else {
				handler = new DeleteSportPlanHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			try {
				if (isNetworkAvailable(activity)) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("sportPlanId", plan.getSportPlanId().toString());
					map.put("userID", AppSession.currentUser.getUser().getUserId().toString());
					ApiClient apiClient = new ApiClient();
					Result result = apiClient.deleteUserSportPlan(map);
					// The delete counts as successful only when success is set and error is null.
					if (result.getSuccess() != null && result.getError() == null) {

						// Local rows and alarms are removed only after the server reports success.
						SportDatabase.getInstance(activity).deleteAlarmPlan(
								plan.getSportPlanId().toString());
						SportDatabase.getInstance(activity).deleteAllPlan(
								plan.getSportPlanId().toString());

						// 计划提醒 删除
						SportPlanRecord planRecord = new SportPlanRecord();
						planRecord.setStartTime(plan.getStartTime());
						planRecord.setEndTime(plan.getEndTime());

						planRecord.setSportPlanId(plan.getSportPlanId() + "");

						// Alarms are cancelled through a SportPlanRecord that carries only the start,
						// end and plan id.
						SportPlanAlarmScheduler scheduler = new SportPlanAlarmScheduler(activity);
						scheduler.cancelAlarms(planRecord);

						// obj carries the deleted plan, which the handler removes from the list.
						Message msg = handler.obtainMessage(successWhat, 0, position, plan);
						handler.sendMessage(msg);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("error", result.getError());
						// 403 carries the delete result's error text, 404 means no connected
						// network, and 500 covers any exception.
						Message msg = handler.obtainMessage(403, 0, 0, null);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage(404, 0, 0, null);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// This also catches failures in the database or alarm steps that come after a
				// successful server delete, and they are reported as 500 too.
				Message msg = handler.obtainMessage(500, 0, 0, null);
				handler.sendMessage(msg);
			}
		}
	}

	class DeleteSportPlanHandler extends Handler {
		public DeleteSportPlanHandler(Looper looper) {
			super(looper);
		}

		public DeleteSportPlanHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed for every outcome, including unknown what codes.
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case successWhat:
				if (msg.obj != null) {
					SportPlan removedPlan = (SportPlan) msg.obj;
					// Removes the deleted plan itself, so later shifts in the list do not matter.
					plans.remove(removedPlan);
					Toast.makeText(activity, "删除计划成功!", Toast.LENGTH_SHORT).show();
					// Triggers getView again for the shortened list.
					notifyDataSetChanged();
				}
				break;

			case 403:
				Bundle data = msg.getData();
				String error = data.getString("error");
				Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
				break;
			case 404:
				Toast.makeText(activity, activity.getString(R.string.NetworkException), Toast.LENGTH_SHORT).show();
				break;
			case 500:
				Toast.makeText(activity, activity.getString(R.string.Exception), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Returns true as soon as any network reported by the ConnectivityManager is connected. It
	 * returns false when the service is unavailable, when the info array is null, or when nothing
	 * is connected.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * A new holder is built on every getView call and is never stored as a tag.
	 */
	class SportPlanViewHolder {
		private TextView timeView;
		private TextView typeView;
		private TextView daysView;
		private TextView completeDaysView;
		private Button deleteButton;
	}

}
