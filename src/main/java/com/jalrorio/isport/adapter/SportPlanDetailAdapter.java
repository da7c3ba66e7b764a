/*
 * Lists the detail records of a sport plan. Each row shows the creation date, duration, distance,
 * calories, and an arrow comparing its distance with the next record in the list. Views are cached
 * in a SportPlanDetailHolder set as the tag, and recycled rows reuse it. The date and duration
 * text come from TimeFormatUtils, and distance and energy switch units at 1000.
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
import com.jalrorio.isport.bean.SportPlan;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.util.ArrayList;

public class SportPlanDetailAdapter extends BaseAdapter {

	ArrayList<SportPlan> plans = null;

	Activity activity = null;
	private LayoutInflater inflater = null;
	private int layoutId;

	@Override
	public Object getItem(int i) {
		return getPlan(i);
	}

	public SportPlanDetailAdapter(Activity activity, ArrayList<SportPlan> plans, int layoutId) {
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
		SportPlan record2 = null;

		// The last row has no following record, so record2 stays null and no arrow is drawn for
		// it.
		if (i < plans.size() - 1)
		{
			record2 = getPlan(i + 1);
		}
		// A fresh holder is created even when the view is recycled, and it is then replaced by the
		// one taken from the tag.
		SportPlanDetailHolder holder = new SportPlanDetailHolder();
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.sport_plan_detail_date);
			holder.timeView = (TextView) convertView.findViewById(R.id.sport_plan_detail_time);
			holder.ruleView = (TextView) convertView.findViewById(R.id.sport_plan_detail_rule);
			holder.directionView = (TextView) convertView
					.findViewById(R.id.sport_plan_detail_rule_direction);
			holder.kcalView = (TextView) convertView.findViewById(R.id.sport_plan_detail_kcal);

			convertView.setTag(holder);
		} else {
			holder = (SportPlanDetailHolder) convertView.getTag();
		}

		if (record != null) {

			String date = TimeFormatUtils.convertDateFormat(record.getCreatTime(),
					"yyyy-MM-dd hh:mm:ss", "MM月dd日");

			holder.dateView.setText(date);
			holder.timeView.setText(TimeFormatUtils.formatDurationQuote(record.getTimeLength()
					.intValue()));

			// For example, 2500 becomes 2.5, rounded to one place and shown as "km"; values below
			// 1000 keep metres.
			if (record.getSportDistance() >= 1000) {
				holder.ruleView.setText(TimeFormatUtils.roundToString(
						record.getSportDistance().doubleValue() / 1000, 1)
						+ " km");
			} else {
				holder.ruleView.setText(TimeFormatUtils.roundToString(record.getSportDistance()
						.doubleValue(), 1) + " m");
			}

			// Cleared first so that a recycled row which gets no arrow here does not keep an
			// earlier one.
			holder.directionView.setText("");
			if(i < plans.size() - 1)
			{
				// An up arrow in red means this record's distance is greater than the next
				// record's, a down arrow in green means it is smaller, and equal distances show
				// nothing.
				if(record2 != null && record.getSportDistance() > record2.getSportDistance())
				{
					holder.directionView.setText("↑");
					holder.directionView.setTextColor(activity.getResources().getColor(R.color.red));
				}
				else if(record2 != null && record.getSportDistance() < record2.getSportDistance())
				{
					holder.directionView.setText("↓");
					holder.directionView.setTextColor(activity.getResources().getColor(R.color.green));
				}
			}
			// Strictly greater than 1000: a value of exactly 1000 stays in cal, while 1500 shows
			// as 1.5 kcal.
			if (record.getActivitCombustion() > 1000.0) {
				holder.kcalView.setText(TimeFormatUtils.roundToString(
						record.getActivitCombustion().doubleValue() / 1000, 1)+" kcal");
			} else {
				holder.kcalView.setText(TimeFormatUtils.roundToString(record.getActivitCombustion()
						.doubleValue(), 1)+" cal");
			}

		}
		return convertView;
	}

	class SportPlanDetailHolder {
		private TextView dateView;
		private TextView timeView;
		private TextView ruleView;
		private TextView directionView;
		private TextView kcalView;
	}

}
