/*
 * Renders each exercise record as a numbered row with its time span, distance, duration, average
 * speed, pace, top speed and calories, plus a red exception line when the record has overspeed or
 * touch entries. Tapping the exception button starts RecordsExceptionClickListener, which reads
 * activity, userId and requestCode from this adapter to open the exception screen for a result.
 * Those three fields are package-private for that reason, and the activity passed in receives the
 * result under requestCode.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.UserActivitRecordsInfo;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.util.ArrayList;

/** 跑步记录列表的适配器 */
public class RecordsAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	ArrayList<UserActivitRecordsInfo> records = null;
	Activity activity = null;
	/**
	 * Passed through unchanged to the exception screen as the "userId" extra.
	 */
	String userId = "";

	class RecordViewHolder extends BaseViewHolder {
		public TextView titleView;
		public TextView timeView;
		public TextView distanceView;
		public TextView durationView;
		public TextView speedView;
		public TextView paceView;
		public TextView fastestView;
		public TextView calorieView;
		public Button exceptionButton;
		private LinearLayout exceptionLayout;
	}

	public RecordsAdapter(Activity context,
			ArrayList<UserActivitRecordsInfo> records, String userId) {
		this.records = records;
		this.activity = context;
		this.userId = userId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getRecord is not called on it.
		return records == null ? 0 : this.records.size();
	}

	@Override
	public Object getItem(int idx) {
		return getRecord(idx);
	}

	public UserActivitRecordsInfo getRecord(int idx) {
		return records == null ? null : (UserActivitRecordsInfo) this.records
				.get(idx);
	}

	@Override
	public long getItemId(int idx) {
		return idx;
	}

	@Override
	public View getView(int idx, View view, ViewGroup parent) {
		UserActivitRecordsInfo record = getRecord(idx);
		RecordViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.listview_exercise_records, null);
			holder = new RecordViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.sportdetail_num);
			holder.timeView = (TextView) view.findViewById(R.id.sportdetail_time);
			holder.distanceView = (TextView) view
					.findViewById(R.id.sportdetail_rule);
			holder.durationView = (TextView) view
					.findViewById(R.id.sportdetail_timeLength);
			holder.speedView = (TextView) view
					.findViewById(R.id.sportdetail_meanVelocity);
			holder.paceView = (TextView) view.findViewById(R.id.sportdetail_pace);
			holder.fastestView = (TextView) view.findViewById(R.id.sportdetail_fast);
			holder.calorieView = (TextView) view.findViewById(R.id.sportdetail_kcal);
			holder.exceptionLayout = (LinearLayout) view.findViewById(R.id.view_records_exception);
			holder.exceptionButton = (Button) view.findViewById(R.id.records_exception);
			view.setTag(holder);
		} else {
			holder = (RecordViewHolder) view.getTag();
		}
		if (record != null) {
			// The title counts from 1, so index 0 reads "第1次运动" (exercise 1).
			holder.titleView.setText("第" + (idx + 1) + "次运动");
			holder.timeView.setText("时间： " + record.getStartTime() + " 至 "+ record.getEndTime());
			// Distances are in metres. At 1000 or more they are divided by 1000 and shown in km to
			// 2 places, so 1523 becomes 1.523 before rounding. Below 1000 they stay in m.
			if (record.getDistance() >= 1000) {
				holder.distanceView.setText("距离: "
						+ TimeFormatUtils.roundToString(
								record.getDistance() / 1000d, 2) + " km");
			} else {
				holder.distanceView.setText("距离: "
						+ TimeFormatUtils.roundToString(record.getDistance(), 2) + " m");
			}
			holder.durationView.setText("时长: "
					+ TimeFormatUtils
							.formatDurationQuote(record.getTimeLength()));
			holder.speedView.setText("均速: "
					+ TimeFormatUtils.roundToString(record.getMeanVelocity(), 1)
					+ " km/h");
			holder.paceView.setText("配速: "
					+ TimeFormatUtils.roundToString(record.getActivitPace(), 1)
					+ " min/km");
			holder.fastestView.setText("最快: "+TimeFormatUtils.roundToString(record.getActivitFastest(),1)+" km/h");
			// The same threshold applies to calories: 1000 or more is shown in kcal, and smaller
			// values in cal.
			if (record.getActivitCombustion()>=1000) {
				holder.calorieView.setText("热量: "
						+ TimeFormatUtils.roundToString(record.getActivitCombustion()/1000d, 1)
						+ " kcal");
			}else
			{
				holder.calorieView.setText("热量: "
						+ TimeFormatUtils.roundToString(record.getActivitCombustion(), 1)
						+ " cal");
			}
			// Both texts present gives one line with "超速" (overspeed) and "触感" (touch), and one
			// present gives only that part. When neither is present the layout is hidden, which
			// also clears what a recycled row showed.
			if (record.getSpeed().toString().length()>0&&record.getShake().toString().length()>0) {
				holder.exceptionLayout.setVisibility(View.VISIBLE);
				holder.exceptionButton.setText("超速"
						+ record.getSpeed() + "       "+"触感"+record.getShake());
				holder.exceptionButton.setTextColor(activity.getResources()
						.getColor(R.color.red));
			}else if(record.getSpeed().toString().length()>0)
			{
				holder.exceptionLayout.setVisibility(View.VISIBLE);
				holder.exceptionButton.setText("超速"
						+ record.getSpeed());
				holder.exceptionButton.setTextColor(activity.getResources()
						.getColor(R.color.red));
			}else if(record.getShake().toString().length()>0)
			{
				holder.exceptionLayout.setVisibility(View.VISIBLE);
				holder.exceptionButton.setText("触感"
						+ record.getShake());
				holder.exceptionButton.setTextColor(activity.getResources()
						.getColor(R.color.red));
			}else
			{
				holder.exceptionLayout.setVisibility(View.GONE);
			}

			// The listener is re-created on every bind, so a recycled row always opens the record
			// it now shows.
			holder.exceptionButton
					.setOnClickListener(new RecordsExceptionClickListener(this,record));
		}
		return view;
	}
	/**
	 * The request code under which the activity receives the exception screen's result.
	 */
	int requestCode = 90;

}
