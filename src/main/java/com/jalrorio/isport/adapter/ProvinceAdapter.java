/*
 * Supplies Province items to a list widget, with one row per province showing the text from
 * getProvince. The constructor passes the list through setProvinces, which swaps null for an empty
 * list. getView reuses recycled rows through a holder kept as the view tag.
 */
package com.jalrorio.isport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

	/** 私有属性 省集合对象 */
	private List<Province> provinces;
	
	/** 布局填充器 */
	private LayoutInflater inflater;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param provinces
	 */
	public ProvinceAdapter(Context context, List<Province> provinces) {
		setProvinces(provinces);
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置省集合对象
	 * 
	 * @param provinces
	 *            the provinces to set
	 */
	public void setProvinces(List<Province> provinces) {
		// A non-null list is kept by reference, so later changes to it appear after the owner
		// calls notifyDataSetChanged. Null becomes an empty list, so getCount returns 0.
		if (provinces != null) {
			this.provinces = provinces;
		} else {
			this.provinces = new ArrayList<Province>();
		}
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceViewHolder holder;
		// Inflation and findViewById run only for a new row. A recycled row gets its holder back
		// from the tag and only has its text replaced.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.listview_province, null);
			holder = new ProvinceViewHolder();
			holder.provinceName = (TextView) convertView.findViewById(R.id.textView_province);
			convertView.setTag(holder);
		} else {
			holder = (ProvinceViewHolder) convertView.getTag();
		}

		Province province = this.provinces.get(position);
		holder.provinceName.setText(province.getProvince());

		return convertView;
	}

	/**
	 * 省容器类
	 */
	class ProvinceViewHolder {
		private TextView provinceName;
	}
}
