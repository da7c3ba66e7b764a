/*
 * Binds ActivitInfo records to rows of a layout chosen by the caller, turning each record's times,
 * name, participant count, attest value, sport type, area and state into text and icons. getCount
 * and getActivityInfo both treat a null list as empty. getView inflates a new row on every call
 * and fills a holder that is set as the row's tag. Time values pass through trimOrEmpty before
 * being cut into month and day text.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.ActivitInfo;

import java.util.List;

public class ExerciseAdapter extends BaseAdapter {

	/**
	 * Delegates to getActivityInfo, so a null list yields null here.
	 */
	public Object getItem(int position) {

		return getActivityInfo(position);
	}

	class ExerciseViewHolder {
		public TextView titleText;

		public TextView subtitleText;

		public TextView beginTimeText;
		public TextView endTimeText;

		public TextView nameText;

		public ImageView styleIcon;

		public TextView areaText;
		public TextView participantsText;

		public TextView stateText;
		public ImageView attestIcon;
		public LinearLayout layout;
	}

	private LayoutInflater inflater = null;
	/**
	 * Kept by reference, so the adapter reads whatever the caller later puts in this list.
	 */
	List<ActivitInfo> activities = null;
	Activity activity = null;
	private int layoutResId;

	public ExerciseAdapter(Activity act, List<ActivitInfo> acvitis, int resId) {
		activities = acvitis;
		activity = act;
		this.layoutResId = resId;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ActivitInfo activitInfo = getActivityInfo(position);

		// convertView is ignored and replaced, so every row starts from the layout's default
		// state. Hiding the attest icon below therefore needs no undo for other rows.
		convertView = inflater.inflate(layoutResId, null);

		ExerciseViewHolder holder = new ExerciseViewHolder();

		holder.beginTimeText = (TextView) convertView.findViewById(R.id.exercise_begin_time);
		holder.endTimeText = (TextView) convertView.findViewById(R.id.exercise_end_time);

		holder.nameText = (TextView) convertView.findViewById(R.id.exercise_name);

		holder.stateText = (TextView) convertView.findViewById(R.id.textView_exercise_state);
		
		holder.styleIcon = (ImageView) convertView.findViewById(R.id.exercise_style);

		holder.areaText = (TextView) convertView.findViewById(R.id.exercise_area);
		holder.participantsText = (TextView) convertView.findViewById(R.id.exercise_number_participants);

		holder.attestIcon = (ImageView) convertView.findViewById(R.id.imageView_exercise_attest_type);
		holder.layout = (LinearLayout) convertView.findViewById(R.id.view_listview_exercise);

		convertView.setTag(holder);

		// Odd and even positions get different background selectors, which alternates the shading
		// of the rows.
		if (position % 2 == 1) {
			holder.layout.setBackgroundResource(R.drawable.selector_listview_item_one);
		} else {
			holder.layout.setBackgroundResource(R.drawable.selector_listview_item_two);
		}

		if (activitInfo != null) {

			// Expects text shaped like "yyyy-MM-dd HH:mm". Characters 5 to 7 give the month, and
			// characters from 8 up to the first space give the day, so the label reads "MM月dd日".
			// Text with no space leaves the label empty; this includes blank text, which
			// trimOrEmpty turns into "".
			String beginTimeStr = trimOrEmpty(activitInfo.getStartTime().toString());
			if (beginTimeStr.indexOf(" ") == -1) {
				holder.beginTimeText.setText("");
			} else {
				holder.beginTimeText.setText(beginTimeStr.substring(5, 7) + "月" + beginTimeStr.substring(8, beginTimeStr.indexOf(" ")) + "日");
			}

			String endTimeStr = trimOrEmpty(activitInfo.getEndTime().toString());
			if (endTimeStr.indexOf(" ") == -1) {
				holder.endTimeText.setText("");
			} else {
				holder.endTimeText.setText(endTimeStr.substring(5, 7) + "月" + endTimeStr.substring(8, endTimeStr.indexOf(" ")) + "日");
			}

			holder.nameText.setText(activitInfo.getActivitName().toString());
			holder.participantsText.setText("参与 " + activitInfo.getParticCount() + " 人");
			// The values 1 and 2 pick different badge drawables; any other value hides the badge.
			if (activitInfo.getIsAttest() == 1) {
				holder.attestIcon.setBackgroundResource(R.drawable.maing_official);
			} else if (activitInfo.getIsAttest() == 2) {
				holder.attestIcon.setBackgroundResource(R.drawable.main_gottalent);

			} else {
				holder.attestIcon.setVisibility(View.GONE);
			}
			String sportTypeName = activitInfo.getSportTypeName().toString();

			// Only these five names set an icon; any other name leaves the layout's default.
			if (sportTypeName.equals("走路")) {
				holder.styleIcon.setBackgroundResource(R.drawable.sport_walk);
			} else if (sportTypeName.equals("跑步")) {
				holder.styleIcon.setBackgroundResource(R.drawable.sport_run);
			} else if (sportTypeName.equals("骑行")) {

				holder.styleIcon.setBackgroundResource(R.drawable.sport_bike);
			} else if (sportTypeName.equals("滑冰")) {
				holder.styleIcon.setBackgroundResource(R.drawable.sport_skating);

			} else if (sportTypeName.equals("滑雪")) {

				holder.styleIcon.setBackgroundResource(R.drawable.sport_skiing);

			}

			StringBuffer area = new StringBuffer();
			// When particPerson is 0, the text is "全国". When it is 1, the province is written,
			// then the area, unless the area equals the province; for example, province "A" and
			// area "B" give "AB". When both province and area are empty, any value gives "全国". For
			// values other than 0 or 1 with a non-empty province or area, the text stays empty.
			if (activitInfo.getParticPerson() == 0) {
				area.append("全国");
			} else if (activitInfo.getActivitProvince().toString().length() == 0 && activitInfo.getActivitArea().toString().length() == 0) {
				area.append("全国");
			}

			if (activitInfo.getActivitProvince().toString().length() > 0 && activitInfo.getParticPerson() == 1) {
				area.append(activitInfo.getActivitProvince().toString());
			}

			if (activitInfo.getActivitArea().toString().length() > 0 && activitInfo.getParticPerson() == 1) {
				if (!activitInfo.getActivitArea().toString().equals(activitInfo.getActivitProvince().toString())) {
					area.append(activitInfo.getActivitArea().toString());
				}
			}

			holder.areaText.setText(area.toString());

			// isEnd values 0, 1 and 2 map to the noBegin, sporting and end strings; any other
			// value leaves the layout's text.
			if (activitInfo.getIsEnd() == 0) {
				holder.stateText.setText(R.string.exercise_state_noBegin);
			} else if (activitInfo.getIsEnd() == 1) {
				holder.stateText.setText(R.string.exercise_state_sporting);
			} else if (activitInfo.getIsEnd() == 2) {
				holder.stateText.setText(R.string.exercise_state_end);
			}

		}

		return convertView;

	}

	public ActivitInfo getActivityInfo(int position) {
		// Returns null for a null list. Positions are passed straight to List.get.
		return activities == null ? null : activities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 集合数据个数
	 * 
	 * @return 集合长度或0
	 */
	public int getCount() {
		return activities == null ? 0 : activities.size();
	}

	/**
	 * 去空格，空或空字符串返回空字符串
	 * 
	 * @param str
	 * @return
	 */
	private String trimOrEmpty(String str) {
		// Null or whitespace-only input gives ""; any other input has its leading and trailing
		// whitespace removed.
		return isBlank(str) ? "" : str.trim();
	}

	/**
	 * 判空
	 * 
	 * @param str
	 * @return
	 */
	private boolean isBlank(String str) {
		return (str == null) || (str.trim().length() == 0);
	}
}
