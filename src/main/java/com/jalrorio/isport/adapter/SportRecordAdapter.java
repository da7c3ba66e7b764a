/*
 * Lists sport records as two kinds of row chosen by getIsTopView: 1 for a period header with its
 * count and total distance, 0 for one activity with date, type icon, distance, duration and
 * calories. A new row is inflated on every call instead of reusing convertView, so the two layouts
 * never mix, and holder fields that one layout lacks simply stay null. Any other type value leaves
 * the passed view unchanged and fills nothing.
 */
package com.jalrorio.isport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.ISportRecordItem;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.util.ArrayList;

public class SportRecordAdapter extends BaseAdapter {
		
		private ArrayList<ISportRecordItem> records;
		
		private Context context;
		private LayoutInflater inflater;
		
		final int TYPE_CONTENT = 0;
		final int TYPE_TOP = 1;
		
		class SportRecordViewHolder {
			
			public LinearLayout contentLayout;
			public TextView monthView;
			public ImageView iconView;
			public TextView countView;
			public TextView distanceView;
			public TextView durationView;
			public TextView calorieView;
			public TextView sportIdView;

		}
		
		public SportRecordAdapter(Context context,ArrayList<ISportRecordItem> records){
			
			this.records = records;
			
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			// There is no null check here, unlike in getRecord.
			return this.records.size();
		}

		@Override
		public Object getItem(int idx) {
			return getRecord(idx);
		}

		public ISportRecordItem getRecord(int idx) {
			return this.records == null ? null : this.records.get(idx);
		}

		@Override
		public long getItemId(int idx) {
			return idx;
		}
		@Override
		public View getView(int idx, View view, ViewGroup parent) {
			ISportRecordItem record = getRecord(idx);
			int type = record.getIsTopView();
			SportRecordViewHolder holder = null;
			
			switch (type) {
			case TYPE_CONTENT:
			{
				view = inflater.inflate(R.layout.isport_record_content, parent, false);
				holder = new SportRecordViewHolder();
				holder.contentLayout = (LinearLayout) view.findViewById(R.id.layout_isport_record_content);
				holder.monthView = (TextView) view.findViewById(R.id.isport_month);
				holder.iconView = (ImageView) view.findViewById(R.id.isport_type);
				holder.distanceView = (TextView) view.findViewById(R.id.isport_dis);
				holder.durationView = (TextView) view.findViewById(R.id.isport_timelength);
				holder.calorieView = (TextView) view.findViewById(R.id.isport_cal);
				holder.sportIdView = (TextView) view.findViewById(R.id.isport_sportid);
				view.setTag(holder);
				// Odd indexes get one background and even indexes the other, which gives
				// alternating row shading.
				if (idx%2==1) {
					holder.contentLayout.setBackgroundResource(R.drawable.selector_listview_item_one);
				}else
				{
					holder.contentLayout.setBackgroundResource(R.drawable.selector_listview_item_two);
				}
				
				break;
			}
			case TYPE_TOP:
			{
				view = inflater.inflate(R.layout.isport_record_top, parent, false);
				holder = new SportRecordViewHolder();
				holder.monthView = (TextView) view.findViewById(R.id.isport_month);
				holder.countView = (TextView) view.findViewById(R.id.isport_count);
				holder.distanceView = (TextView) view.findViewById(R.id.isport_dis);
				view.setTag(holder);
				break;
			}
			default:
				break;
			}
			if (type == TYPE_TOP) {
				holder.monthView.setText(record.getSportTime());
				holder.countView.setText(record.getSportCount()+"次");
				// Only distances strictly above 1000 m switch to km. For example, 1500 gives 1.5
				// before rounding to 2 places, while exactly 1000 stays in metres with 1 place.
				if (record.getDistance()>1000) {
					holder.distanceView.setText(TimeFormatUtils.roundToString(record.getDistance()/1000d,2)+" km");
				}else
				{
					holder.distanceView.setText(TimeFormatUtils.roundToString(record.getDistance(),1)+" m");
				}
				
			}
			if (type == TYPE_CONTENT) {
				// The stored time is parsed as "yyyy-MM-dd hh:mm:ss" and shown as month and day in
				// the "MM月dd日" form.
				holder.monthView.setText(TimeFormatUtils.convertDateFormat(record.getSportTime(), "yyyy-MM-dd hh:mm:ss", "MM月dd日"));
				// "走路" (walk) and "跑步" (run) get their own icons. Every other type, including an
				// empty one, gets the bike icon.
				if (record.getSportType().equals("走路")) {
					holder.iconView.setImageResource(R.drawable.sport_walk);
				}else if (record.getSportType().equals("跑步")) {
					holder.iconView.setImageResource(R.drawable.sport_run);
				}else
				{
					holder.iconView.setImageResource(R.drawable.sport_bike);
				}
				
				if (record.getDistance()>1000) {
					holder.distanceView.setText(TimeFormatUtils.roundToString(record.getDistance()/1000d,2)+" km");
				}else
				{
					holder.distanceView.setText(TimeFormatUtils.roundToString(record.getDistance(),1)+" m");
				}
				// Calories switch to kcal only above 1000, like distance.
				if (record.getSportCal()>1000) {
					holder.calorieView.setText(TimeFormatUtils.roundToString(record.getSportCal()/1000d,1)+" kcal");
				}else
				{
					holder.calorieView.setText(TimeFormatUtils.roundToString(record.getSportCal(),1)+" cal");
				}
				// The sport-id view is shown only when the id is 0.
				if (record.getSportId() == 0) {
					holder.sportIdView.setVisibility(View.VISIBLE);
				}else
				{
					holder.sportIdView.setVisibility(View.GONE);
				}
				holder.durationView.setText(TimeFormatUtils
						.formatDurationQuote(record.getTimeLength()));
				
			}
			return view;
			
		}

}
