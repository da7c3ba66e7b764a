/*
 * Lists the cities of one province, read from CityDatabase using the "provinceid" extra. The
 * chosen city name and the province name go back to the caller through setResult. Query rows are
 * copied into a two-column string array, and asList turns each row into a City that carries only
 * column 1 as its name. A second database instance, searchDb, and the searchRows/searchCount pair
 * serve the search listeners; both databases are closed in onDestroy.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrorio.isport.adapter.CityAdapter;
import com.jalrorio.isport.bean.City;
import com.jalrorio.isport.db2.CityDatabase;
import com.jalrorio.isport.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择列表
 *
 */
public class SelectCityListActivity extends Activity {

	/**
	 * 标题
	 */
	private TextView titleView; // 标题
	private Button backButton; // 返回按钮

	ListView cityList;
	CityAdapter cityAdapter;
	String provinceName;

	/**
	 * 城市查询
	 */
	String[][] cityRows;
	/**
	 * asLikeList reads only the first searchCount rows, so this array and searchCount must be
	 * updated together.
	 */
	String[][] searchRows;
	CityDatabase cityDb;
	CityDatabase searchDb;
	/**
	 * Sizes cityRows, and is the bound asList loops to.
	 */
	int cityCount = 0; // 城市记录数
	int searchCount = 0; // 搜索城市记录数
	EditText searchEdit; // 搜索框
	ImageView clearButton; // 删除搜索框按钮
	Button searchButton; // 搜索按钮

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null checks cover the case where onCreate ended before the databases were opened.
		if(cityDb != null) {
			cityDb.close();
		}
		if(searchDb != null){
			searchDb.close();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		// 标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_citylist);
		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText(getString(R.string.titlebar_exercise_citylist));

		Intent intent = getIntent();
		provinceName = intent.getStringExtra("provincename");
		String provinceId = intent.getStringExtra("provinceid");
		// 返回按钮
		backButton = (Button) findViewById(R.id.TitleBar_Left);
		backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		// The back button's listener receives the launching intent, with its province extras.
		backButton.setOnClickListener(new ProvinceClickListener(this, intent));
		// 城市列表
		cityList = (ListView) findViewById(R.id.listview_city);

		// 打开数据库
		cityDb = new CityDatabase(this);
		Cursor c = cityDb.queryCities(provinceId);
		cityCount = c.getCount();
		// A province with no cities finishes at once, returning the province name as the city
		// name.
		if(cityCount==0){
			finishWithCity(intent.getStringExtra("provincename"));
		}
		cityRows = new String[cityCount][2];
		// Column 0 and column 1 of each row are copied, and only column 1 is shown later.
		for (int i = 0; i < cityCount; i++) {
			cityRows[i][0] = c.getString(0);
			cityRows[i][1] = c.getString(1);
			c.moveToNext();
		}
		// Read into the array: closed here (left open, the app's StrictMode policy ends it when collected).
		c.close();

		// 输入框
		searchEdit = (EditText) findViewById(R.id.editText_search);

		// 查询数据库
		searchDb = new CityDatabase(this);


		// 搜索按钮
		searchButton = (Button) findViewById(R.id.city_list_search_but);
		searchButton.setOnClickListener(new CitySearchClickListener(this, provinceId));

		// 输入框监听
		searchEdit.addTextChangedListener(new CitySearchTextWatcher(this));

		// 清除按钮
		clearButton = (ImageView) findViewById(R.id.imageView_clear);
		clearButton.setOnClickListener(new CityClearClickListener(this));

		// 适配
		cityAdapter = new CityAdapter(this, getData());
		cityList.setAdapter(cityAdapter); // 设置适配器
		cityList.setOnItemClickListener(new CityItemClickListener(this)); // 监听列表项

	}

	/**
	 * The result carries both "provincename" and "cityname" with RESULT_OK; callers read these two
	 * extras.
	 */
	void finishWithCity(String cityName){
		Intent intent = new Intent();
		intent.putExtra("provincename", provinceName);
		intent.putExtra("cityname", cityName);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	/**
	 * 获取搜索适配数据列表
	 */
	public List<City> getLikeData() {
		List<City> list = new ArrayList<City>();
		return asLikeList(searchRows);
	}

	/**
	 * 搜索城市数据转化为list
	 */
	public List<City> asLikeList(String[][] rows){
		List<City> list = new ArrayList<City>();
		// Rows with a null name still add a City with no name set, so list positions keep matching
		// the row indexes.
		for(int i=0; i<searchCount; i++){
			City city = new City();
			if(rows[i][1] != null){
				city.setCity(rows[i][1]);
			}
			list.add(city);
		}
		return list;
	}

	/**
	 * 获取城市适配数据列表
	 */
	public List<City> getData() {
		List<City> list = new ArrayList<City>();
		return asList(cityRows);
	}

	/**
	 * 城市数据转化为list
	 */
	public List<City> asList(String[][] rows){
		List<City> list = new ArrayList<City>();
		// Same conversion as asLikeList, but bounded by cityCount for the province's full city
		// list.
		for(int i=0; i<cityCount; i++){
			City city = new City();
			if(rows[i][1] != null){
				city.setCity(rows[i][1]);
			}
			list.add(city);
		}
		return list;
	}

}
