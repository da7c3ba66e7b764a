/*
 * Shows a running session on a 2D AMap map and keeps it updated from shared static state in
 * ISportData and from broadcasts. onCreate points the map SDK at an offline-data folder on
 * external storage, registers a receiver for the MapLatLngReceiver action, binds the distance and
 * calorie views and configures map gestures. Each onResume centres the camera on the first
 * recorded position, adds a start marker, draws the stored route and restarts a one-second timer.
 * While the activity exists, each broadcast rewrites the distance and calorie text and redraws the
 * route when movement is reported; onDestroy unregisters the receiver and stops the timer.
 */
package com.jalrorio.isport;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.jalrorio.isport.bean.ISportData;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.TimeFormatUtils;
import com.jalrorio.isport.util.map.MapHelper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MainSportDetail2DMapActivity extends BaseFragmentActivity<Object> {

	private final int pageSize = 4;
    private TextView  ruleText,ruleUnitText; //中间部分
    TextView timeLengthText;//底部左侧部分
    private TextView kcalText, kcalUnitText; //底部右侧部分
    private Button 	  dataButton; //底部部分界面切换按钮
    Button 		  map3dButton;//底部中间按钮
    private  LinearLayout flowDataLayout; //底部跑步运动时数据的布局
	private  UiSettings uiSettings;
	private SportReceiver sportReceiver;
	public MainSportDetail2DMapActivity() {
	}
	/**
	 * Obtained once in onCreate from the map fragment; every later drawing call checks it for null
	 * first.
	 */
	AMap aMap = null;
	/**
	 * Created together by startTimer and set back to null by stopTimer, because a cancelled Timer
	 * or TimerTask cannot be scheduled again.
	 */
	Timer timer = null;
	TimerTask timerTask = null;
	// 画路线图
	PolylineOptions routeOptions = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new MapTimeHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		//设置地图使用的离线数据路径
		MapsInitializer.sdcardDir = getSdcardDir(this);
		//去除顶部的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_sport_detail_2dmap);
		sportReceiver = new SportReceiver();
		IntentFilter filter = new IntentFilter();
		// Senders must broadcast this exact action string for SportReceiver to get updates.
		filter.addAction("android.intent.action.MapLatLngReceiver");
		//动态注册广播接收器
		registerReceiver(sportReceiver, filter);
		flowDataLayout = (LinearLayout)findViewById(R.id.flowDataLayout);
		//设置背景颜色的透明度
		flowDataLayout.getBackground().setAlpha(210);
		//中间部分的公里数
		ruleText = (TextView)findViewById(R.id.sport_detail_rule);
		ruleUnitText = (TextView)findViewById(R.id.sport_detail_rule_unit);
		//底部的相关数据
		timeLengthText = (TextView)findViewById(R.id.sport_detail_timeLenght);
		kcalText = (TextView)findViewById(R.id.sport_detail_kcal);
		kcalUnitText = (TextView)findViewById(R.id.sport_detail_kcal_unit);
		dataButton = (Button)findViewById(R.id.sport_detail_data);
		dataButton.setOnClickListener(new FinishClickListener(MainSportDetail2DMapActivity.this));
        //中间按钮
		map3dButton = (Button)findViewById(R.id.sport_detail_3dMap);
		map3dButton.setBackgroundResource(R.drawable.sport_detail_3dmap);
		// The tag is stored on the button for MapTypeToggleListener, marking this screen's map as
		// the 2D one.
		map3dButton.setTag("2d");
        map3dButton.setOnClickListener(new MapTypeToggleListener(MainSportDetail2DMapActivity.this));
		//初始化地图
		if(aMap == null) {
			aMap =((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView))
					.getMap();
			//判断地图是否可用
			if(!MapHelper.checkReady(MainSportDetail2DMapActivity.this,aMap)){
				// Returning here leaves uiSettings null and the map unconfigured, but aMap is
				// already assigned, so onResume still draws on it.
				return;
			}
			//得到对aMap中的ui进行设置的实例
			uiSettings = aMap.getUiSettings();
			//设置比例尺是否显示 True 显示当前地图比例尺, false 不显示地图比例尺。
			uiSettings.setScaleControlsEnabled(true);
			// 去掉放大缩小按钮
			uiSettings.setZoomControlsEnabled(false);
			//设置指南针是否显示 True 显示当前地图指南针, false 不显示地图指南针。
			uiSettings.setCompassEnabled(false);
			//设置定位按钮是否显示 True 显示定位按钮, false 不显示定位按钮。
			uiSettings.setMyLocationButtonEnabled(false);
			//设置地图是否可以通过手势拖动地图中心点。
			//设置为 true 表示启用手势操作地图移动，设置为 false 表示禁用手势操作地图移动。
			uiSettings.setScrollGesturesEnabled(true);
			//设置地图是否可以通过手势放大缩小。
			//设置为 true 表示启用手势缩放地图，设置为 false 表示禁用手势缩放地图。
			uiSettings.setZoomGesturesEnabled(true);
			//设置地图是否可以通过手势倾斜地图。设置为 true 表示启用 手势倾斜地图，设置为 false 表示禁用 手势倾斜地图。
			uiSettings.setTiltGesturesEnabled(false);
			//设置是否允许地图顺时针或者逆时针旋转。设置为 true 表示启用地图旋转手势，设置为 false 表示禁用地图旋转手势。
			uiSettings.setRotateGesturesEnabled(false);
			//是否显示定位层并且可以触发 定位
			aMap.setMyLocationEnabled(false);
			//设置地图的显示类型
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		}
	}
	//当Activity显示出来后，每次 都会调用onResume方法。
	@Override
	protected void onResume() {
		super.onResume();
		// A GPS start point takes priority; the LBS one is used only when no GPS fix exists. Zoom
		// level 16 is applied in both cases.
		if (aMap != null && ISportData.FirstLatLngByGPS != null) {
			aMap.moveCamera(CameraUpdateFactory
					.newLatLngZoom(ISportData.FirstLatLngByGPS, 16));
			aMap.addMarker(new MarkerOptions()
					.position(ISportData.FirstLatLngByGPS).snippet("起点位置")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.start)));
		} else if (aMap != null && ISportData.FirstLatLngByLBS != null) {
			aMap.moveCamera(CameraUpdateFactory
					.newLatLngZoom(ISportData.FirstLatLngByLBS, 16));
			aMap.addMarker(new MarkerOptions()
					.position(ISportData.FirstLatLngByLBS).snippet("起点位置")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.start)));
		}
		//画路线图
		if (aMap != null && ISportData.LatLng_Lists.size() >= 2) {
			// 画路线图
			routeOptions = null;
			routeOptions = new PolylineOptions();
			routeOptions.addAll(ISportData.LatLng_Lists);
			routeOptions.width(5).color(Color.BLUE);
			aMap.addPolyline(routeOptions);
		}
		//重新开始定时器
		stopTimer();
		startTimer();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so updates keep arriving while the activity is
		// paused.
		unregisterReceiver(sportReceiver);//移除广播
		stopTimer();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
    //接收运动数据广播，更新显示的数据并画路线
    private class SportReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The casts expect every key to be present; if isMoved is missing, unboxing null
			// throws.
			Bundle bundle = intent.getExtras();
			//总里程
			Double Sport_TotalDistance = (Double) bundle
					.getSerializable("mSport_TotalDistance");
			//均速
			String Sport_AveragePeisu = (String) bundle
					.getSerializable("mSport_Junsu");
			//配速
			String Sport_Peisu = (String) bundle
					.getSerializable("mSport_Peisu");
			//卡路里
			Double Sport_Cal = (Double) bundle.getSerializable("mSport_Cal");
			//用于判断是否移动
			boolean isMoved = (Boolean) bundle.getSerializable("isMoved");
			// Distances are in kilometres: 1.234 is passed to roundToString with 2 and labelled
			// km, while 0.5 becomes 500.0 metres, passed with 1 and labelled m.
			if (Sport_TotalDistance >= 1) {
				ruleText.setText(TimeFormatUtils.roundToString(
						Sport_TotalDistance, 2));
				ruleUnitText.setText("km");
			} else {
				ruleText.setText(TimeFormatUtils
						.roundToString(Sport_TotalDistance * 1000, 1));
				ruleUnitText.setText("m");
			}
			// Calorie values are in cal: 1500 becomes 1.5 labelled kcal, while 850 stays as cal.
			if(Sport_Cal >= 1000){
				kcalText.setText(TimeFormatUtils.roundToString(Sport_Cal / 1000, 1));
				kcalUnitText.setText("kcal");
			}else{
				kcalText.setText(TimeFormatUtils.roundToString(Sport_Cal, 1));
				kcalUnitText.setText("cal");
			}
			//画路线
			if (isMoved) {
				if (aMap != null && ISportData.LatLng_Lists.size() >= 2) {
					// 画路线图
					routeOptions = null;
					routeOptions = new PolylineOptions();
					routeOptions.addAll(ISportData.LatLng_Lists);
					routeOptions.width(5).color(Color.BLUE);
					aMap.addPolyline(routeOptions);
				}
			}
		}
	}

    /**
     * 开启定时器
     * */
    private void startTimer(){
    	// Reuses existing instances if present; stopTimer has normally cleared both just before
    	// this runs.
    	if(timer == null){
    		timer = new Timer();
    	}
    	if(timerTask == null){
    		 timerTask = new MapTimerTask(this);
    	}
    	if(timer !=null && timerTask !=null){
    		// Runs the task at once, then every 1000 ms.
    		timer.schedule(timerTask, 0, 1000);
    	}
    }
    /**
     * 关闭定时器
     * */
    private void stopTimer(){
        if (timer != null) {
            // Cancelling the Timer discards any scheduled tasks; the task itself is also cancelled
            // below so it cannot run again.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask=null;
        }
    } 
    
	//复写返回按钮事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean isConsumed = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // Returns the original intent with RESULT_CANCELED to the caller.
	        setResult(RESULT_CANCELED, getIntent());
			finish();
			// Must run after finish so the left-to-right exit animation replaces the default
			// transition.
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
	    } else {
	        // Other keys get the default handling; the back key is reported as not consumed even
	        // though it was handled.
	        isConsumed = super.onKeyDown(keyCode, event);
	    }
	    return isConsumed;
	}
	
	/**
     * 获取sd卡地址
     * */
	private String getSdcardDir(Context context) {
        String sdcardExist = Environment.getExternalStorageState();
        String sdcardPath = null;
        // Folders are created only when external storage is mounted; otherwise the method returns
        // null.
        if ( sdcardExist.equals(Environment.MEDIA_MOUNTED) ) {
            File sdcardDir=Environment.getExternalStorageDirectory();
            //得到一个路径，内容是sdcard的文件夹路径和名字
            File companyDir= new File(sdcardDir,"companyname");
            if(!companyDir.exists()) {
                companyDir.mkdir();
            }
            File objectDir =new File(companyDir,"objectname");
            if(!objectDir.exists()) {
                objectDir.mkdir();
            }
            //离线地图文件夹的路径，以/结尾
            sdcardPath=objectDir.toString()+"/";
        }
        return sdcardPath;
    }
}
