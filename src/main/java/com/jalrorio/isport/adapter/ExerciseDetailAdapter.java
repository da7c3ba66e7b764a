/*
 * Fills the rows of an exercise record list with times, distance, duration, average speed and
 * pace. Each row's TextViews are found once, cached in an ExerciseDetailHolder set as the view's
 * tag, and reused when the list recycles the view. Timestamps are cut out of the record strings by
 * fixed character positions, and distances are scaled to km or m, with TimeFormatUtils doing the
 * rounding and duration text.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.ActivitList;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.util.ArrayList;

public class ExerciseDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * May be null, in which case getCount reports 0 rows and getRecord returns null.
	 */
	private ArrayList<ActivitList> records = null;
	private Activity activity = null;

	@Override
	public Object getItem(int i) {
		return getRecord(i);
	}

	public ExerciseDetailAdapter(Activity activity, ArrayList<ActivitList> records) {
		this.records = records;
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	public ActivitList getRecord(int i) {
		// A non-null list still throws for an index outside its range.
		return records == null ? null : records.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ActivitList record = getRecord(i);
		ExerciseDetailHolder holder = null;
		// Only a freshly inflated view gets a holder, so a recycled view must already carry one as
		// its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_me_my_exercise_exercise_detail, null);
			holder = new ExerciseDetailHolder();
			holder.timeView = (TextView) convertView
					.findViewById(R.id.textView_me_my_exercise_exercise_detail_time);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.textView_me_my_exercise_exercise_detail_distance);
			holder.durationView = (TextView) convertView
					.findViewById(R.id.textView_me_my_exercise_exercise_detail_duration);
			holder.averageView = (TextView) convertView
					.findViewById(R.id.textView_me_my_exercise_exercise_detail_average);
			holder.paceView = (TextView) convertView
					.findViewById(R.id.textView_me_my_exercise_exercise_detail_pace);

			convertView.setTag(holder);
		} else {
			holder = (ExerciseDetailHolder) convertView.getTag();
		}

		// For a null record the recycled view keeps whatever text it showed before.
		if (record != null) {
			String saveTime = "";
			if (record.getSaveTime() != null && !record.getSaveTime().equals("")) {
				saveTime = record.getSaveTime();
				// A value shaped like yyyy-MM-dd HH:mm:ss becomes "MM月dd日 HH:mm". A non-empty
				// string shorter than 16 characters throws StringIndexOutOfBoundsException.
				saveTime = saveTime.substring(5, 7) + "月" + saveTime.substring(8, 10) + "日" + " "
						+ saveTime.substring(11, 16);
			}

			String completeTime = "";
			if (record.getCompleteTime() != null && !record.getCompleteTime().equals("")) {
				// Takes only the HH:mm part, characters 11 to 15, because the end time shares the
				// start's day.
				completeTime = record.getCompleteTime().substring(11, 16);
			}

			// When either time is missing, that side of the " - " is left blank.
			holder.timeView.setText(saveTime + " - " + completeTime);

			double distance = record.getActivitDistance();
			// 小于1000就用m为单位，大于1000用km
			if (distance >= 1000) {
				// For example, 2500 m becomes 2.5, which is rounded to two places and shown in km.
				double distance2 = distance / 1000;
				holder.distanceView.setText(TimeFormatUtils.roundToString(distance2, 2) + "km");
			} else {
				holder.distanceView.setText(TimeFormatUtils.roundToString(distance, 1) + "m");
			}

			int timeLength = record.getTimeLength();
			holder.durationView.setText(TimeFormatUtils.formatDurationQuote(timeLength));

			double avgSpeed = record.getMeanVelocity();
			// A raw double is concatenated, so there is no rounding: a speed of 3 shows as "3.0".
			holder.averageView.setText(avgSpeed + "");

			double pace = record.getActivitPace();
			holder.paceView.setText(pace + "");
		}
		return convertView;
	}

	class ExerciseDetailHolder {
		private TextView timeView;
		private TextView distanceView;
		private TextView durationView;
		private TextView averageView;
		private TextView paceView;
	}

}
