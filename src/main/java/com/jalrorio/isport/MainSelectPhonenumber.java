/*
 * Shows the phone's contact book. onCreate wires the title bar, the search field, the search
 * button and the clear icon. It then reads display names and numbers from the contacts provider
 * into two lists and starts CheckContactsTask through loadContacts. fetchUrl is a blocking HTTP
 * GET helper that returns the response body as text.
 */
package com.jalrorio.isport;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrorio.isport.adapter.ContactAdapter;
import com.jalrorio.isport.bean.Contacts;
import com.jalrorio.isport.db.Contact;
import com.jalrorio.isport.util.ApplicationUtil;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainSelectPhonenumber extends BaseActivity<Object> {
	private TextView titleText;
	private Button leftButton, rightButton;
	EditText searchEdit;
	private Button searchButton;
	private ImageView clearImage;
	ProgressBar progressBar;
	Contacts contacts;
	ArrayList<String> names;
	ArrayList<String> phoneNumbers;
	ArrayList<Contact> friendItems;
	ListView contactList;
	ContactAdapter contactAdapter;
	/**
	 * The column order here sets the indices, with DISPLAY_NAME at 0 and NUMBER at 1. Reordering
	 * it requires changing NAME_COLUMN and PHONE_COLUMN to match.
	 */
	private static final String[] PROJECTION = new String[]{Phone.DISPLAY_NAME,Phone.NUMBER};
	// 表示[0]的结果为联系人的姓名
    private static final int NAME_COLUMN = 0;
    // 表示[1]的结果为联系人的电话号码
    private static final int PHONE_COLUMN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this); 
		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.discover_select_phone_friend);
		titleText = (TextView) findViewById(R.id.TitleBar_Title);
		titleText.setText("手机通讯录");
		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new SelectPhoneBackClickListener(this));
		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_waiting);
		// 获取列表
		contactList = (ListView) findViewById(R.id.listView_contact_book);
		// Names and numbers come from two separate queries. Each runs synchronously on the UI
		// thread before loadContacts starts the task.
		names = readDisplayNames();
		phoneNumbers = readPhoneNumbers();
		searchEdit = (EditText) findViewById(R.id.editText_search_discover_select_phone_number);
		searchButton = (Button) findViewById(R.id.phone_number_list_search_but);
		searchButton.setOnClickListener(new SearchContactsClickListener(this));
		searchEdit.addTextChangedListener(new ContactsSearchWatcher(this));
		clearImage = (ImageView) findViewById(R.id.imageView_clear_discover_select_phone_number);
		clearImage.setOnClickListener(new ClearContactsSearchClickListener(this));
    	loadContacts();
    	
	}
	final void loadContacts(){
			new CheckContactsTask(this).execute();
	}
	/**
	 * 创建网络请求
	 * 
	 * @param url
	 *            地址
	 * @return result 响应结果
	 */
	@SuppressLint("NewApi")
	final String fetchUrl(String url) {
		// The result stays null unless the status is 200. Any other status or any exception
		// returns null, so callers must handle null.
		String result = null;
		// 允许在主线程访问网络
		StrictMode
				.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites().detectNetwork()
						.penaltyLog().build());
		// Both policies are process-wide and are set again on every call. Thread violations for
		// disk and network are only logged, while a leaked SQLite object kills the process.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {

				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (Exception e) {
			result = null;
		} finally {
			// The connection manager is shut down whatever the outcome, so each call builds and
			// discards its own client.
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	/**
	 * Returns null when the provider gives no cursor, an empty list when there are no rows, and
	 * otherwise one name per phone row in cursor order. The cursor is closed after reading.
	 */
	private ArrayList<String> readDisplayNames() {
		ArrayList<String> displayNames = null;
        Cursor cursor = this.getContentResolver().query(Phone.CONTENT_URI, PROJECTION, 
        		null, null, null);
        if (cursor != null) {
        	displayNames = new ArrayList<String>();
            while (cursor.moveToNext()) {
                displayNames.add(cursor.getString(NAME_COLUMN));
            }
            cursor.close();
        }
        return displayNames;
	}

	/**
	 * Uses the same query and the same null and empty rules as readDisplayNames, but reads the
	 * number column.
	 */
	private ArrayList<String> readPhoneNumbers() {
		ArrayList<String> phoneNumbers = null;
        Cursor cursor = this.getContentResolver().query(Phone.CONTENT_URI, PROJECTION, 
        		null, null, null);
        if (cursor != null) {
        	phoneNumbers = new ArrayList<String>();
            while (cursor.moveToNext()) {
            	phoneNumbers.add(cursor.getString(PHONE_COLUMN));
            }
            cursor.close();
        }
        return phoneNumbers;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean mFlag = true;
		// Back finishes the activity with the left-to-right animation and returns true, consuming
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			mFlag = true;
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
		} else {
			mFlag = super.onKeyDown(keyCode, event);
		}
		return mFlag;
	}

}
