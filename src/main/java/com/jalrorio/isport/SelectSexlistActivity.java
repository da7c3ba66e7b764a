/*
 * A general single-choice list that reuses the province layout and adapter. The caller supplies a
 * "title" and a "data" string of key:label pairs separated by ";". onCreate parses data into
 * items, hides the search bar and shows each label, and SexItemClickListener handles a pick.
 * Replies from a child activity are passed on to the caller and close this screen.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;

import com.jalrorio.isport.adapter.ProvinceAdapter;
import com.jalrorio.isport.bean.Province;
import com.jalrorio.isport.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectSexlistActivity  extends Activity {
	
	Context context;
	private TextView titleText;
	private Button leftButton;
	private ProvinceAdapter adapter;
	ListView listView;
	int itemCount=0;
	String[][] items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_provincelist);
		
		this.titleText=(TextView)this.findViewById(R.id.TitleBar_Title);
		this.leftButton=(Button)this.findViewById(R.id.TitleBar_Left);
		this.leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		this.leftButton.setOnClickListener(new SexCancelClickListener(this));
		this.findViewById(R.id.citySearch).setVisibility(View.GONE);
		
		context=this;
		listView=(ListView)this.findViewById(R.id.listview_province);
		Intent intent=this.getIntent();
		String title=StringUtils.trimToEmpty(intent.getStringExtra("title"));
		String data=StringUtils.trimToEmpty(intent.getStringExtra("data"));
		// A missing or blank title or data, after trimming, ends creation with a
		// NullPointerException.
		if(title.length()==0||data.length()==0) throw new NullPointerException();
		this.titleText.setText(title);
		// "1:距离;2:时长" gives two entries here. A trailing ";" adds no entry, but ";;" in the middle
		// yields an empty entry that fails the check below.
		String[] array=data.split(";");
		if(array==null||array.length==0) throw new NullPointerException();
		itemCount=array.length;
		items=new String[itemCount][2];
		int index=0;
		for(String array_item:array){
			array_item=StringUtils.trimToEmpty(array_item);
			String[] item=array_item.split(":");
			// Each entry must split into exactly two parts: "1:距离" gives {"1","距离"}, while "a" or
			// "a:b:c" throws.
			if(item==null||item.length!=2) throw new NullPointerException();
			items[index][0]=item[0];
			items[index][1]=item[1];
			index++;
		}
		adapter=new ProvinceAdapter(context, getData());
		listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SexItemClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			String trainType=data.getStringExtra("cityname");
			String trainValue=data.getStringExtra("provincename");
			// trainType holds "cityname" and trainValue holds "provincename". returnResult puts
			// its first argument under "provincename", so each value leaves under the key it came
			// in with.
			this.returnResult(trainValue, trainType);
		}
	}
	
	void returnResult(String trainType, String trainValue){
		Intent intent=new Intent();
		intent.putExtra("provincename", trainType);
		intent.putExtra("cityname", trainValue);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
	
    public List<Province> getData(){  
        List<Province> list=new ArrayList<Province>();  
        list=asList(this.items);
        return list;  
    }  
    
    public List<Province> asList(String[][] data){
        List<Province> result=new ArrayList<Province>(); 
        for(int i=0;i<this.itemCount;i++){  
        	Province item=new Province();
            // Only column 1, the label, is shown; the key in column 0 stays in items.
            if(data[i][1]!=null) item.setProvince(data[i][1]);
            result.add(item);  
        }
        return result;
    }
}
