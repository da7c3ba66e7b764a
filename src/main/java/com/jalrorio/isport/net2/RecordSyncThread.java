/*
 * Syncs one user's sport records both ways between the local SportDatabase and the server on its
 * own thread. It first uploads each saved local record that has no server id yet and stores the
 * returned id. It then asks the server for the user's total record count and, if that exceeds the
 * local count, downloads the full list and inserts summary rows for records missing locally.
 * Optional latches let a caller hold the start until startLatch is counted down, and learn of the
 * end through finishLatch, which is counted down on every exit path.
 */
package com.jalrorio.isport.net2;

import android.content.Context;

import com.jalrorio.isport.bean.AllRecordInfo;
import com.jalrorio.isport.bean.DayRecord;
import com.jalrorio.isport.bean.MonthRecord;
import com.jalrorio.isport.bean.MonthTotalInfo;
import com.jalrorio.isport.bean.PersonSportRecord;
import com.jalrorio.isport.bean.SaveReActivities;
import com.jalrorio.isport.bean.TotalMovement;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportRecord;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class RecordSyncThread extends Thread {

	Context context;
	/**
	 * The upload phase skips every record while this is "0".
	 */
	String userId = "0";
	private  CountDownLatch startLatch;
	private  CountDownLatch finishLatch;
	public RecordSyncThread(Context context,String userId) {
		 this.context = context;
		 this.userId = userId;
	}
	
	
	
	public void run() {
		try {			
			// Blocks until the holder of startLatch counts it down; without a latch the sync
			// begins at once.
			if(startLatch != null)
				startLatch.await();
			
			// Fetched once; its size is reused later as the local count compared with the server
			// total.
			ArrayList<SportRecord> sportRecordList2 = SportDatabase.getInstance(context).getSportRecords(userId);
			for(int i=0;i<sportRecordList2.size();i++){
				SportRecord record = sportRecordList2.get(i);
				// Only saved records that still carry server id "0" are sent. A successful upload
				// replaces that id, so each record goes up once.
				if(record.getSportId().equals("0") && !userId.equals("0") && record.getIsSaved().equals("1")){
					HashMap<String, String> values = new HashMap<String, String>();
					// Each upload has its own try, so one failing record does not stop the rest.
					try {
						values.put("userID", userId);
						// Builds the JSON text by hand as {"reActivities":{summary
						// fields},"recordList":[one object per segment]}. String values are
						// wrapped in quotes as given, and numeric ones are appended bare.
						StringBuffer sportMessage = new StringBuffer();
						sportMessage.append("{");
						sportMessage.append("\"reActivities\":");
						sportMessage.append("{");
						sportMessage.append("\"userID\":").append(userId);
						sportMessage.append(",");
						sportMessage.append("\"sportTypeName\":").append("\"").append(record.getSportTypeName()).append("\"").append(",");
						sportMessage.append("\"activitCombustion\":").append(TimeFormatUtils.parseRounded(record.getSportCal(), 2));
						sportMessage.append(",");
						sportMessage.append("\"activitDistance\":").append(TimeFormatUtils.parseRounded(record.getSportDistance(), 2));
						sportMessage.append(",");
						sportMessage.append("\"meanVelocity\":").append(TimeFormatUtils.parseRounded(record.getSportVelocity(), 2));
						sportMessage.append(",");
						sportMessage.append("\"activitPace\":").append(TimeFormatUtils.parseRounded(record.getSportPace(), 2));
						sportMessage.append(",");
						sportMessage.append("\"timeLength\":").append(record.getTimeLength());
						sportMessage.append(",");
						sportMessage.append("\"feelFrequency\":").append(record.getFeelFrequency());
						sportMessage.append(",");
						sportMessage.append("\"startTime\":").append("\"").append(record.getSaveTime()).append("\"").append(",");
						sportMessage.append("\"endTime\":").append("\"").append(record.getCompleteTime()).append("\"");
						sportMessage.append("}");
						
						sportMessage.append(",");
						
						sportMessage.append("\"recordList\":");
						sportMessage.append("[");
						String sportLocus = record.getSportLocus(); 
						
						// Locus and block data hold one "#"-separated entry per recorded segment
						String[] locusSplit = sportLocus.split("#");
						String sportBlockData = record.getSportBlockData();
						String[] blockDataSplit = sportBlockData.split("#");
						// Entry j of the locus pairs with entry j of the block data. The locus
						// entry is placed unchanged inside [...] as that segment's sportLocus
						// array.
						for(int j=0;j<locusSplit.length;j++){
							String locus = locusSplit[j].toString();																										
							String blockData = blockDataSplit[j].toString();
							// Each block entry holds nine comma-separated fields in a fixed order:
							// save time, time length, distance, combustion, feel frequency,
							// latitude, longitude, pace and velocity. For
							// "t,60,1.2,80,0,lat,lon,5.0,12.0" the segment gets timeLength 60, and
							// its distance comes from "1.2".
							String[] blockDatas = blockData.split(",");
							String saveTime = blockDatas[0];
							String timeLength = blockDatas[1];
							String activitDistance = blockDatas[2];
							String activitCombustion = blockDatas[3];
							String feelFrequency = blockDatas[4];
							String northLatitude = blockDatas[5];
							String eastLongitude = blockDatas[6];
							String activitPace = blockDatas[7];
							String meanVelocity = blockDatas[8];				
							
							sportMessage.append("{");
							sportMessage.append("\"timeLength\":").append(timeLength);
							sportMessage.append(",");
							sportMessage.append("\"activitDistance\":").append(TimeFormatUtils.parseRounded(activitDistance, 2));
							sportMessage.append(",");
							sportMessage.append("\"meanVelocity\":").append(TimeFormatUtils.parseRounded(meanVelocity, 2));
							sportMessage.append(",");
							sportMessage.append("\"activitPace\":").append(TimeFormatUtils.parseRounded(activitPace, 2));
							sportMessage.append(",");
							sportMessage.append("\"activitCombustion\":").append(TimeFormatUtils.parseRounded(activitCombustion, 2));
							sportMessage.append(",");
							sportMessage.append("\"userID\":").append(AppSession.currentUser.getUser().getUserId());
							sportMessage.append(",");
							sportMessage.append("\"sportTypeName\":").append("\"").append(record.getSportTypeName()).append("\"");
							sportMessage.append(",");
							sportMessage.append("\"feelFrequency\":").append(feelFrequency);
							sportMessage.append(",");
							sportMessage.append("\"northLatitude\":").append("\"").append(northLatitude).append("\"");
							sportMessage.append(",");
							sportMessage.append("\"eastLongitude\":").append("\"").append(eastLongitude).append("\"");
							sportMessage.append(",");
							sportMessage.append("\"saveTime\":").append("\"").append(saveTime).append("\"");
							
							sportMessage.append(",");
							sportMessage.append("\"sportLocus\":");
							sportMessage.append("[").append(locus).
							append("]");		
							sportMessage.append("}");
							// A comma goes between segment objects but not after the last one,
							// which keeps the array valid JSON.
							if(j<locusSplit.length-1)
								sportMessage.append(",");
						}
						sportMessage.append("]");
						sportMessage.append("}");		
						
						values.put("userSportMessage", sportMessage.toString());
						
						ApiClient api = new ApiClient();
						SaveReActivities info = api.savePersonSportRecord(values);
						
						// An empty or incomplete reply leaves the record's id at "0", so it is
						// tried again on the next run.
						if(info == null || info.getSuccess() == null || info.getReActivitId() == null)
							continue;							
						SportRecord dbRecord = SportDatabase.getInstance(context).getSportRecordByKey(record.getSportKey());
						dbRecord.setSportId( info.getReActivitId());
						dbRecord.setUserId(userId );
						SportDatabase.getInstance(context).updateSportRecordByKey(dbRecord);
						
					} catch (Exception e) {
						e.getStackTrace();
					}
				}
			}
			
			TotalMovement sportMovement = null;
			try {
				 HashMap<String, String> values = new HashMap<String, String>();
				 values.put("userID",userId );
				 ApiClient api = new ApiClient();
				 sportMovement = api.getTotalScore(values);
				 // A null reply, error "10002" or missing movement info ends the run here, and the
				 // finally block still counts down finishLatch.
				 if(sportMovement == null || sportMovement.getError().equals("10002"))
					 return;
				 
				 if(sportMovement.getMovementInfo()==null)
					 return;
				
			} catch (Exception e) {
			 e.getStackTrace();
			}
			
			int tmpTotalCount = sportMovement.getMovementInfo().getSportCount();
			int tmpLocalCount = sportRecordList2.size();
			// Downloads only when the server knows more records than exist locally. Equal or lower
			// counts skip the download even if the two sets differ.
			if(tmpTotalCount>tmpLocalCount){
				
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("userID", userId );
				values.put("offsetid", "0");
				// Requesting from offset 0 with a page size equal to the total count fetches every
				// record in one page.
				values.put("pageSize", tmpTotalCount+"" );
				
				ApiClient api = new ApiClient();
				PersonSportRecord info = api.findPersonRecordList(values);
				if(info != null){
					ArrayList<AllRecordInfo> allRecordList = info.getAllRecordList();
					if(allRecordList!=null && allRecordList.size()>0){
						// The reply nests month records inside each group and day records inside
						// each month, and each day record carries its own server id.
						for(int k=0;k<allRecordList.size();k++){
							MonthTotalInfo monthTotalInfo = allRecordList.get(k).getMonthTotalInfo();
							ArrayList<MonthRecord> monthRecordList = allRecordList.get(k).getMonthRecord();
							for(int j=0;j<monthRecordList.size();j++){
								ArrayList<DayRecord> dayRecordList = monthRecordList.get(j).getDayRecord();
								for (int i = 0; i < dayRecordList.size(); i++) {
									DayRecord dayRecord = dayRecordList.get(i);
									SportRecord sportRecordTmp = SportDatabase.getInstance(context).getSportRecordById(""+dayRecord.getReActivitId());
									// Matching by server id keeps records that were already
									// uploaded or downloaded from being inserted twice.
									if(sportRecordTmp == null){
										SportRecord record = new SportRecord();
										// The key is "ISport_" plus the date-time reformatted from
										// yyyy-MM-dd HH:mm:ss to yyyyMMddHHmmss, which drops its
										// separators.
										record.setSportKey("ISport_"+TimeFormatUtils.convertDateFormat(dayRecord.getDateTime(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
										record.setSportDistance(dayRecord.getDistance()+"");
										record.setFeelFrequency("0");
										record.setSportCal(dayRecord.getActivitCombustion()+"");
										// Downloaded rows hold summaries only: an empty locus,
										// zero pace and velocity, and isFull "0". Carrying the
										// server id as sportId keeps them out of the upload phase
										// unless that id is 0.
										record.setSportLocus("");
										record.setSportPace("0.0");
										record.setSportTypeName(dayRecord.getSportType());
										record.setSportVelocity("0.0");
										record.setTimeLength(dayRecord.getTimeLength()+"");
										record.setSportId(dayRecord.getReActivitId()+"");
										record.setSaveTime(dayRecord.getDateTime());
										record.setCompleteTime(dayRecord.getDateTime());
										record.setUserId(userId);
										record.setYearMonth(monthTotalInfo.getDateTime());
										record.setIsFull("0");
										record.setIsSaved("1");
										SportDatabase.getInstance(context).saveSportRecord(record);
									}
								}
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.getStackTrace();
		}finally{
			// Runs on every exit, including the early returns and exceptions, so a thread waiting
			// on finishLatch is always released.
			if(finishLatch !=null)
				finishLatch.countDown();
		}
		
	}

	public CountDownLatch getStartLatch() {
		return startLatch;
	}

	/**
	 * Must be set before start(), because run reads startLatch once when it begins.
	 */
	public void setStartLatch(CountDownLatch startLatch) {
		this.startLatch = startLatch;
	}



	public CountDownLatch getFinishLatch() {
		return finishLatch;
	}



	public void setFinishLatch(CountDownLatch finishLatch) {
		this.finishLatch = finishLatch;
	}
	
}
