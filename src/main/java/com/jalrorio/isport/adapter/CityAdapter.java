/*
 * Supplies City items to a list widget, with one row per city showing the text from getCity. The
 * constructor routes the list through setCities, so the adapter always holds a non-null list.
 * getView reuses recycled rows through a holder stored as the view tag.
 */
package com.jalrorio.isport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.City;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

	/** 私有属性 市集合对象 */
	private List<City> cities;
	
	/** 布局填充器 */
	private LayoutInflater inflater;
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param cities
	 */
	public CityAdapter(Context context, List<City> cities) {
		setCities(cities);
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 设置市列表
	 * 
	 * @param cities
	 *            the cities to set
	 */
	public void setCities(List<City> cities) {
		// A null argument becomes an empty list, so getCount returns 0 instead of failing. A
		// non-null list is kept by reference, not copied.
		if(cities != null){
			this.cities = cities;
		}else{
			this.cities = new ArrayList<City>();
		}
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		// A new row is inflated and its TextView looked up once. A recycled row fetches that
		// holder back from its tag and only has its text replaced.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.listview_city, null);
			holder = new CityViewHolder();
			holder.cityName = (TextView) convertView.findViewById(R.id.textView_city);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		
		City city = this.cities.get(position);
		holder.cityName.setText(city.getCity());
		
		return convertView;
	}

	/**
	 * 市容器类
	 */
	class CityViewHolder {
		private TextView cityName;
	}
}
