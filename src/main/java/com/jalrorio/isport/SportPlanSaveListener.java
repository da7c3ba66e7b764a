/*
 * Validates the add or edit plan form and queues the save on the activity's work handler. Checks
 * run in order, and the first failure shows a short toast and returns: start date set, end date
 * set, for new plans a start not before today, end not before start, and target set. A flag of
 * toUpdate posts UpdatePlanRunnable and toAdd posts AddPlanRunnable, each after opening a progress
 * dialog. Any other flag passes validation and does nothing.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.Toast;

import com.jalrorio.isport.util.SportPlanAlarmScheduler;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class SportPlanSaveListener implements View.OnClickListener {
	final MainSportPlanAddActivity activity;

	SportPlanSaveListener(MainSportPlanAddActivity activity) {
		this.activity = activity;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View paramView) {
		if (activity.startDateView.getText().toString().equals("")) {
			Toast.makeText(activity.getApplicationContext(), "计划开始时间不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (activity.endDateView.getText().toString().equals("")) {
			Toast.makeText(activity.getApplicationContext(), "计划结束时间不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (activity.flag.equals("toAdd")) {
			SportPlanAlarmScheduler localSportPlanAlarmScheduler1 = new SportPlanAlarmScheduler(
					activity.getApplicationContext());

			// Dates are compared as calendars parsed by the scheduler. Note that the activity's
			// endCalendar is overwritten here with today's date, not the chosen end date.
			activity.startCalendar = localSportPlanAlarmScheduler1
					.parseDate(activity.startDateView.getText().toString());
			// 今天的日期，新建的计划不能从过去开始
			Date localDate = new Date(System.currentTimeMillis());
			String str1 = new SimpleDateFormat("yyyy-MM-dd")
					.format(localDate);
			activity.endCalendar = localSportPlanAlarmScheduler1
					.parseDate(str1);
			if (activity.startCalendar.before(activity.endCalendar)) {
				Toast.makeText(activity.getApplicationContext(),
						"计划开始时间不能为过去时间", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Both dates get a 00:00:00 time, so equal start and end days give 0 seconds and pass.
		// Only an end day earlier than the start is rejected.
		if (TimeFormatUtils.secondsBetween(
				String.valueOf(activity.startDateView.getText().toString())
						+ " 00:00:00",
				String.valueOf(activity.endDateView.getText().toString())
						+ " 00:00:00") < 0L) {
			Toast.makeText(activity.getApplicationContext(), "计划结束时间必须大于开始时间",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.targetText.getText().toString().equals("")) {
			Toast.makeText(activity.getApplicationContext(), "计划指标不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (activity.flag.equals("toUpdate")) {
			activity.showRoundProcessDialog("正在修改计划...");
			activity.workHandler
					.post(activity.new UpdatePlanRunnable());
			return;
		}
		if (activity.flag.equals("toAdd")) {
			activity.showRoundProcessDialog("正在新建计划...");
			activity.workHandler.post(activity.new AddPlanRunnable());
			return;
		}

	}
}
