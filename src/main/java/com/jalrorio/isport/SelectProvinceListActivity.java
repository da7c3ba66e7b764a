/*
 * Lets the user pick a province from CityDatabase. onCreate copies every province row into the
 * provinces array, wraps column 1 of each row in a Province for ProvinceAdapter, and wires up the
 * search, clear and item listeners. Search results are kept separately in searchResults and
 * searchCount, which getLikeData reads. Any province and city a child activity sends back through
 * onActivityResult are forwarded to this screen's caller with RESULT_OK, which also closes the
 * screen.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrorio.isport.adapter.ProvinceAdapter;
import com.jalrorio.isport.bean.Province;
import com.jalrorio.isport.db2.CityDatabase;
import com.jalrorio.isport.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectProvinceListActivity extends Activity {

	Context context;
	/**
	 * Rows of two strings copied from the cursor's first two columns; provinceCount is the row
	 * count and bounds every loop over this array.
	 */
	String[][] provinces;
	int provinceCount=0;
	
	String[][] searchResults;
	/**
	 * Must match the number of filled rows in searchResults, since asLikeList relies on it instead
	 * of the array length.
	 */
	int searchCount=0;
	
	ProvinceAdapter adapter;
	ListView listView;
	
	CityDatabase dbHelper;
	/**
	 * A separate helper used for searches; both helpers are closed in onDestroy when non-null.
	 */
	CityDatabase searchDbHelper;
	
	EditText searchEdit;
	Button searchButton;
	ImageView clearButton;
	
	private TextView titleText;
	private Button leftButton;
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(dbHelper!=null){
			dbHelper.close();
		}
		
		if(searchDbHelper!=null){
			searchDbHelper.close();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_provincelist);
		
		this.titleText=(TextView)this.findViewById(R.id.TitleBar_Title);
		this.titleText.setText(this.getString(R.string.titlebar_exercise_citylist));
		this.leftButton=(Button)this.findViewById(R.id.TitleBar_Left);
		this.leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		this.leftButton.setOnClickListener(new SelectProvinceCancelListener(this));
		
		context=this;
		listView=(ListView)this.findViewById(R.id.listview_province);
		dbHelper=new CityDatabase(this);
		Cursor cursor=dbHelper.queryProvinces();
		provinceCount=cursor.getCount();
		provinces=new String[provinceCount][2];
		// Each pass reads the current row and then advances, so queryProvinces has to return a
		// cursor already positioned on its first row.
		for(int i=0;i<provinceCount;i++){
			provinces[i][0]=cursor.getString(0);
			provinces[i][1]=cursor.getString(1);
			cursor.moveToNext();
		}
		// Read into the array: closed here (left open, the app's StrictMode policy ends it when collected).
		cursor.close();
		
		searchEdit=(EditText)this.findViewById(R.id.editText_search_provincelist);
		searchDbHelper=new CityDatabase(this);
		searchButton=(Button)this.findViewById(R.id.province_list_search_but);
		searchButton.setOnClickListener(new ProvinceSearchClickListener(this));
		searchEdit.addTextChangedListener(new ProvinceSearchTextWatcher(this));
		
		this.clearButton=(ImageView)this.findViewById(R.id.imageView_clear_provincelist);
		this.clearButton.setOnClickListener(new ProvinceClearClickListener(this));
		
		adapter=new ProvinceAdapter(context, getData());
		listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProvinceItemClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null reply is forwarded, whatever its request code or result code; a null reply
		// leaves this screen open.
		if(data != null){
			String city=data.getStringExtra("cityname");
			String province=data.getStringExtra("provincename");
			this.returnResult(province, city);
		}
	}
	
	/**
	 * Puts province and city under "provincename" and "cityname", sets RESULT_OK and finishes.
	 */
	void returnResult(String province, String city){
		Intent intent=new Intent();
		intent.putExtra("provincename", province);
		intent.putExtra("cityname", city);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	public List<Province> getLikeData(){
        List<Province> list=new ArrayList<Province>();  
        list=asLikeList(this.searchResults);
        return list;
	}
	
	/**
	 * Builds one Province per row up to searchCount, setting only column 1. A null name still adds
	 * an empty Province, so list positions stay aligned with the array rows.
	 */
	public List<Province> asLikeList(String[][] data){
        List<Province> result=new ArrayList<Province>(); 
        for(int i=0;i<this.searchCount;i++){  
        	Province province=new Province();
            if(data[i][1]!=null) province.setProvince(data[i][1]);
            result.add(province);  
        }
        return result;
	}
	
    public List<Province> getData(){  
        List<Province> list=new ArrayList<Province>();  
        list=asList(this.provinces);
        return list;  
    }  
    
    /**
     * Works like asLikeList but over provinceCount rows; data needs at least that many rows or the
     * indexing fails.
     */
    public List<Province> asList(String[][] data){
        List<Province> result=new ArrayList<Province>(); 
        for(int i=0;i<this.provinceCount;i++){  
        	Province province=new Province();
            if(data[i][1]!=null) province.setProvince(data[i][1]);
            result.add(province);  
        }
        return result;
    }
}
