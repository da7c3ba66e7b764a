/*
 * Shows one user's saved sport records as a scrolling list, with a month header row placed before
 * the first record of each month. Database reads run on a background HandlerThread: onCreate posts
 * an initial load (mode 0), onResume posts a full reload (mode 3), and the pull-down listener can
 * trigger a load-more (mode 1). Each LoadThread posts its rows to ResultHandler on the main
 * looper, with the mode as the message's what and 200 or 500 as its arg1. ResultHandler then
 * changes the records list that the adapter shares. The load methods share loadedCount as the
 * database offset, and seenKeys so that a month gets only one header across pages.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.SportRecordAdapter;
import com.jalrorio.isport.bean.ISportRecordItem;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.custom.listview.PullDownView;
import com.jalrorio.isport.custom.listview.ScrollOverListView;
import com.jalrorio.isport.db.DataAccess;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportRecord;
import com.jalrorio.isport.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

public class MainRecordsByUserActivity extends BaseActivity<Object>
{
  /**
   * Runs on the background HandlerThread made in onCreate. Every database read is posted here, so
   * the reads run one after another in posting order.
   */
  Handler workHandler;
  /**
   * Bound to the main looper, so records, the adapter and the views are changed only on the UI
   * thread.
   */
  private ResultHandler resultHandler;
  Button leftButton;
  Button rightButton;
  TextView titleView;
  /**
   * This is the same list instance the adapter renders. Header rows (isTopView 1) and record rows
   * are mixed in display order, so a list position indexes it directly.
   */
  ArrayList<ISportRecordItem> records = new ArrayList();
  UserInfo userInfo;
  SportRecordAdapter adapter = null;
  /**
   * Holds each month key already given a header, written as "#key#". It is rebuilt by loadRecords
   * and reloadRecords and only extended by loadMoreRecords, so a month that continues onto the
   * next page gets no second header.
   */
  StringBuffer seenKeys = null;
  private PullDownView pullDownView;
  private ScrollOverListView listView;
  TextView promptMessage;
  /**
   * Count of database records fetched so far, not counting header rows. It is passed as the second
   * argument of getSavedSportRecords.
   */
  int loadedCount = 0;

  /**
   * Builds the title bar and list, then starts the worker thread and queues the first load.
   * onResume runs after this, so on first start a mode 0 load and a mode 3 reload both run, in
   * that order, on the worker.
   */
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    ApplicationUtil.getInstance().addActivity(this);
    // Window features have to be requested before setContentView.
    requestWindowFeature(1);
    setContentView(R.layout.tab_records);

    Intent localIntent = getIntent();
    this.userInfo = ((UserInfo)localIntent.getSerializableExtra("userInfo"));
    this.leftButton = ((Button)findViewById(R.id.TitleBar_Left));
    this.leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
    this.leftButton.setVisibility(View.VISIBLE);
    this.leftButton.setOnClickListener(new RecordsByUserBackListener(this));

    this.titleView = ((TextView)findViewById(R.id.TitleBar_Title));
    this.titleView.setText(getString(R.string.titlebar_records));

    this.rightButton = ((Button)findViewById(R.id.TitleBar_Right));
    this.rightButton.setVisibility(View.GONE);

    this.promptMessage = ((TextView)findViewById(R.id.PromptMessage));

    this.pullDownView = ((PullDownView)findViewById(R.id.pulldownview));
    pullDownView.enableAutoFetchMore(true, 0);
    pullDownView.setShowHeader(false);
    this.listView = this.pullDownView.getListView();
    this.listView.setOnItemClickListener(new RecordItemClickListener());
    listView.setCacheColorHint(0);
    listView.setDividerHeight(0);
    listView.setFadingEdgeLength(0);
    listView.setDivider(getResources().getDrawable(R.drawable.line_horizontal_1));
    // The adapter holds this.records itself, so ResultHandler only changes that list and then
    // calls notifyDataSetChanged.
    this.adapter = new SportRecordAdapter(this, this.records);
    listView.setAdapter(this.adapter);

    pullDownView.setOnPullDownListener(new RecordsByUserRefreshListener(this));

    HandlerThread localHandlerThread = new HandlerThread("MainRecordsActivity");
    localHandlerThread.start();
    this.resultHandler = new ResultHandler(Looper.getMainLooper());
    this.workHandler = new Handler(localHandlerThread.getLooper());

    this.resultHandler.removeMessages(0);
    // LoadThread is used as a Runnable here and is never started as a thread. Its run() executes
    // on the worker looper.
    this.workHandler.post(new LoadThread(0));
  }

  /**
   * Reads the first page at the current loadedCount and then sets loadedCount to that page's size.
   * It converts each SportRecord into a row, with a month header in front of each new key.
   * Example: records with keys A, A, B become header A, record, record, header B, record.
   */
  private List<ISportRecordItem> loadRecords()
  {
    ArrayList localArrayList = SportDatabase.getInstance(this).getSavedSportRecords(""+this.userInfo.getUserId(), loadedCount);
    loadedCount = localArrayList.size();
    ArrayList localArrayList1 = new ArrayList();
    // The key set starts empty, so the first record of every month in this page gets a header.
    this.seenKeys = new StringBuffer();

    for (int i = 0; i < localArrayList.size(); i++){
      SportRecord localISportRecord = (SportRecord)localArrayList.get(i);
      String str1 = localISportRecord.getYearMonth();
      // A month header is built only the first time its key shows up. Its totals come from
      // separate database queries for the whole month, not from the rows in this page.
      if (this.seenKeys.toString().indexOf(str1) < 0){
        StringBuffer localStringBuffer = this.seenKeys;
        localStringBuffer.append("#").append(str1).append("#");
        String str2 = SportDatabase.getInstance(this).getMonthDistance(""+this.userInfo.getUserId(), str1);
        String str3 = SportDatabase.getInstance(this).getMonthRecordCount(""+this.userInfo.getUserId(), str1);
        ISportRecordItem localISportRecordItem2 = new ISportRecordItem();
        localISportRecordItem2.setIsTopView(1);
        // The header's distance and count come from getMonthDistance and getMonthRecordCount for that key. A
        // value that is null or not numeric throws here, and LoadThread turns that into a 500
        // result.
        localISportRecordItem2.setDistance(Double.parseDouble(str2));
        localISportRecordItem2.setSportCount(Integer.parseInt(str3));
        localISportRecordItem2.setSportTime(str1);
        localArrayList1.add(localISportRecordItem2);
      }
      ISportRecordItem localISportRecordItem1 = new ISportRecordItem();
      localISportRecordItem1.setIsTopView(0);
      // The numeric fields come from SportRecord as strings. A value that can't be parsed throws,
      // and the whole load is reported as a 500.
      localISportRecordItem1.setDistance(Double.parseDouble(localISportRecord.getSportDistance()));
      localISportRecordItem1.setSportCal(Double.parseDouble(localISportRecord.getSportCal()));
      localISportRecordItem1.setTimeLength(Integer.parseInt(localISportRecord.getTimeLength()));
      localISportRecordItem1.setSportTime(localISportRecord.getCompleteTime());
      localISportRecordItem1.setSportType(localISportRecord.getSportTypeName());
      localISportRecordItem1.setSportId(Integer.parseInt(localISportRecord.getSportId()));
      localISportRecordItem1.setIsFull(localISportRecord.getIsFull());
      localISportRecordItem1.setSportKey(localISportRecord.getSportKey());
      localArrayList1.add(localISportRecordItem1);
    }
    return localArrayList1;
  }

  /**
   * Does the same as loadRecords, but first sets loadedCount to 0, so it always reads from the
   * first page. ResultHandler case 3 replaces the whole list with its result.
   */
  private List<ISportRecordItem> reloadRecords()throws Exception{
    loadedCount=0;

    ArrayList localArrayList1 = new ArrayList();
    ArrayList localArrayList = SportDatabase.getInstance(this).getSavedSportRecords(""+this.userInfo.getUserId(), loadedCount);
    loadedCount = localArrayList.size();
    this.seenKeys = null;
    this.seenKeys = new StringBuffer();

    for (int i = 0; i < localArrayList.size(); i++){
      SportRecord localISportRecord = (SportRecord)localArrayList.get(i);
      String str1 = localISportRecord.getYearMonth();
      if (this.seenKeys.toString().indexOf(str1) < 0){
        StringBuffer localStringBuffer = this.seenKeys;
        localStringBuffer.append("#").append(str1).append("#");
        String str2 = SportDatabase.getInstance(this).getMonthDistance(""+this.userInfo.getUserId(), str1);
        String str3 = SportDatabase.getInstance(this).getMonthRecordCount(""+this.userInfo.getUserId(), str1);
        ISportRecordItem localISportRecordItem2 = new ISportRecordItem();
        localISportRecordItem2.setIsTopView(1);
        localISportRecordItem2.setDistance(Double.parseDouble(str2));
        localISportRecordItem2.setSportCount(Integer.parseInt(str3));
        localISportRecordItem2.setSportTime(str1);
        localArrayList1.add(localISportRecordItem2);
      }
      ISportRecordItem localISportRecordItem1 = new ISportRecordItem();
      localISportRecordItem1.setIsTopView(0);
      localISportRecordItem1.setDistance(Double.parseDouble(localISportRecord.getSportDistance()));
      localISportRecordItem1.setSportCal(Double.parseDouble(localISportRecord.getSportCal()));
      localISportRecordItem1.setTimeLength(Integer.parseInt(localISportRecord.getTimeLength()));
      localISportRecordItem1.setSportTime(localISportRecord.getCompleteTime());
      localISportRecordItem1.setSportType(localISportRecord.getSportTypeName());
      localISportRecordItem1.setSportId(Integer.parseInt(localISportRecord.getSportId()));
      localISportRecordItem1.setIsFull(localISportRecord.getIsFull());
      localISportRecordItem1.setSportKey(localISportRecord.getSportKey());
      localArrayList1.add(localISportRecordItem1);
    }
    return localArrayList1;
  }
  /**
   * Reads the next page at offset loadedCount and adds that page's size to it. Example: after a
   * first page of 10, the offset is 10, and a second page of 4 moves it to 14.
   */
  private List<ISportRecordItem> loadMoreRecords()
  throws Exception
{
  ArrayList localArrayList1 = new ArrayList();
  ArrayList localArrayList = SportDatabase.getInstance(this).getSavedSportRecords(""+this.userInfo.getUserId(), loadedCount);
  loadedCount += localArrayList.size();

  for (int i = 0; i < localArrayList.size(); i++)
  {
    SportRecord localISportRecord = (SportRecord)localArrayList.get(i);
    String str1 = localISportRecord.getYearMonth();
    // seenKeys is not reset here. A month already headed on an earlier page gets only record rows.
    if (this.seenKeys.toString().indexOf(str1) < 0){
      StringBuffer localStringBuffer = this.seenKeys;
      localStringBuffer.append("#").append(str1).append("#");
      String str2 = SportDatabase.getInstance(this).getMonthDistance(""+this.userInfo.getUserId(), str1);
      String str3 = SportDatabase.getInstance(this).getMonthRecordCount(""+this.userInfo.getUserId(), str1);
      ISportRecordItem localISportRecordItem2 = new ISportRecordItem();
      localISportRecordItem2.setIsTopView(1);
      localISportRecordItem2.setDistance(Double.parseDouble(str2));
      localISportRecordItem2.setSportCount(Integer.parseInt(str3));
      localISportRecordItem2.setSportTime(str1);
      localArrayList1.add(localISportRecordItem2);
    }
    ISportRecordItem localISportRecordItem1 = new ISportRecordItem();
    localISportRecordItem1.setIsTopView(0);
    localISportRecordItem1.setDistance(Double.parseDouble(localISportRecord.getSportDistance()));
    localISportRecordItem1.setSportCal(Double.parseDouble(localISportRecord.getSportCal()));
    localISportRecordItem1.setTimeLength(Integer.parseInt(localISportRecord.getTimeLength()));
    localISportRecordItem1.setSportTime(localISportRecord.getCompleteTime());
    localISportRecordItem1.setSportType(localISportRecord.getSportTypeName());
    localISportRecordItem1.setSportId(Integer.parseInt(localISportRecord.getSportId()));
    localISportRecordItem1.setIsFull(localISportRecord.getIsFull());
    localISportRecordItem1.setSportKey(localISportRecord.getSportKey());

    localArrayList1.add(localISportRecordItem1);
  }
  return localArrayList1;
}

  /**
   * Posts a full reload every time the activity comes back into view, so the list shows records
   * saved while another screen was open.
   */
  protected void onResume()
  {
    this.workHandler.post(new LoadThread(3));
    super.onResume();
  }

  protected void onDestroy()
  {
    // Stops the worker looper. Loads still queued on it do not run.
    this.workHandler.getLooper().quit();
    super.onDestroy();
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool;
    // Key code 4 is KEYCODE_BACK. It finishes the activity with the left-to-right exit animation
    // in place of the default back handling.
    if (paramInt == 4)
    {
      finish();
      overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
      bool = true;
    }
    else
    {
      bool = super.onKeyDown(paramInt, paramKeyEvent);
    }
    return bool;
  }

  /**
   * Opens the detail screen for a tapped record row. Taps on month header rows do nothing.
   */
  class RecordItemClickListener
    implements AdapterView.OnItemClickListener
  {
    RecordItemClickListener()
    {
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      // The position is used as a direct index into records, the same list the adapter shows.
      ISportRecordItem localISportRecordItem = (ISportRecordItem)MainRecordsByUserActivity.this.records.get(paramInt);

      if (localISportRecordItem.getIsTopView() != 1)
      {
        DataAccess db = SportDatabase.getInstance(MainRecordsByUserActivity.this);
        SportRecord rec = null;
        if(localISportRecordItem.getSportId()==0){//无主键ID时按sportKey查找
          rec = db.getSportRecordByKey(localISportRecordItem.getSportKey()+"");
        }else{
          rec = db.getSportRecordById(localISportRecordItem.getSportId()+"");
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The row holds only summary fields, so the full SportRecord is read again from the
        // database and passed under the "ISportRecord" key.
        bundle.putSerializable("ISportRecord", rec);
        intent.setClass(MainRecordsByUserActivity.this, MainRecordsDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        MainRecordsByUserActivity.this.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
      }
    }
  }

  /**
   * Runs one database load for its mode and always reports back through resultHandler, whether it
   * succeeds or fails.
   */
  class LoadThread extends Thread
  {
    private int mode;

    LoadThread(int mode)
    {
      this.mode = mode;
    }

    public void run()
    {
      List localObject = null;
      try
      {
        // Any mode other than 0, 1 or 3 leaves the list null. It still posts a 200 message, which
        // ResultHandler's default case ignores.
        if (this.mode == 0)
          localObject = MainRecordsByUserActivity.this.loadRecords();
        if (this.mode == 1)
          localObject = MainRecordsByUserActivity.this.loadMoreRecords();
        if (this.mode == 3)
          localObject = MainRecordsByUserActivity.this.reloadRecords();

        // what is the mode, arg1 is the status (200 success, 500 failure), and obj is the list of
        // rows.
        Message localMessage1 = MainRecordsByUserActivity.this.resultHandler.obtainMessage(this.mode, 200, 0, localObject);
        MainRecordsByUserActivity.this.resultHandler.sendMessage(localMessage1);
      }
      catch (Exception localMessage)
      {
        // If the load fails, obj stays null, or the list from an earlier step. ResultHandler's 500
        // branches never read it.
        Message localMessage2 = MainRecordsByUserActivity.this.resultHandler.obtainMessage(this.mode, 500, 0, localObject);
        MainRecordsByUserActivity.this.resultHandler.sendMessage(localMessage2);
      }
    }
  }

  class ResultHandler extends Handler
  {
    public ResultHandler(Looper looper)
    {
      super(looper);
    }


    /**
     * Applies a load result on the main thread. Modes 0 and 1 add to records, and mode 3 replaces
     * it. Each branch then tells pullDownView whether more data may follow.
     */
    public void handleMessage(Message msg)
    {
      switch (msg.what){
        case 0:
          if(msg.arg1==200){
            List datas = (List)msg.obj;
            // An empty first load hides the list and shows a fixed prompt text in its place.
            if(datas.size()==0){
              pullDownView.setVisibility(View.GONE);
              promptMessage.setTextColor(Color.BLACK);
              promptMessage.setText("您还没有运动记录哦");
              promptMessage.setVisibility(View.VISIBLE);
            }else{
              records.addAll(datas);
              pullDownView.setVisibility(View.VISIBLE);
              promptMessage.setVisibility(View.GONE);
              adapter.notifyDataSetChanged();

              // notifyDidLoad's argument means "no more" (the list view's reading); a full page
              // of records (loadedCount, header rows not counted) may have more.
              if(loadedCount%10!=0){
                pullDownView.notifyDidLoad(true);
              }else{
                pullDownView.notifyDidLoad(false);
              }
            }
          }
          if(msg.arg1==500){
            Toast.makeText(getApplicationContext(), MainRecordsByUserActivity.this.getString(R.string.Exception), Toast.LENGTH_SHORT).show();
            // On failure, the end flag is still worked out from loadedCount, so the pager stays in
            // the same state it would be in after a success with that count.
            pullDownView.notifyDidLoad(loadedCount%10!=0);
          }
          break;
        case 1:
          if(msg.arg1==200){
            List datas = (List)msg.obj;
            // An empty page adds nothing and falls to the else below, which marks the list as
            // ended.
            if(datas.size()>0){
              records.addAll(datas);
              adapter.notifyDataSetChanged();
            }
            // false ("not the end") after a full page of records, as for notifyDidLoad.
            if(datas.size()>0 && loadedCount%10==0){
              pullDownView.notifyDidLoadMore(false);
            }else{
              pullDownView.notifyDidLoadMore(true);
            }
          }
          if(msg.arg1==500){
            Toast.makeText(getApplicationContext(), MainRecordsByUserActivity.this.getString(R.string.Exception), Toast.LENGTH_SHORT).show();
            pullDownView.notifyDidLoadMore(loadedCount%10!=0);
          }
          break;
        case 3:
          if(msg.arg1 == 200){
            List datas = (List)msg.obj;
            // An empty reload hides the list and shows the no-data string resource. It does not
            // touch the records already held.
            if(datas.size()==0){
              pullDownView.setVisibility(View.GONE);
              promptMessage.setTextColor(Color.BLACK);
              promptMessage.setText(MainRecordsByUserActivity.this.getString(R.string.msg_no_trust_data));
              promptMessage.setVisibility(View.VISIBLE);
            }else{
              pullDownView.setVisibility(View.VISIBLE);
              promptMessage.setVisibility(View.GONE);
              // The list is cleared before the new rows are added. Rows from an earlier mode 0 or
              // mode 1 result are dropped, so the list shows only the latest first page.
              records.clear();
              records.addAll(datas);
              // Uses the same multiple-of-10 test as case 0. The reload set loadedCount to the
              // size of the first page.
              if(loadedCount%10!=0){
                pullDownView.notifyDidRefresh(true);
              }else{
                pullDownView.notifyDidRefresh(false);
              }

              adapter.notifyDataSetChanged();
            }
          }
          // A failed reload only shows a toast, and the current rows stay on screen.
          if(msg.arg1 == 500){
            Toast.makeText(getApplicationContext(), MainRecordsByUserActivity.this.getString(R.string.Exception), Toast.LENGTH_SHORT).show();
          }
          break;
        default:
          break;
      }
    }
  }
}
