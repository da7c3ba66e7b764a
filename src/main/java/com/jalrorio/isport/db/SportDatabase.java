/*
 * Stores the app's local data in one SQLite database: the logged-in user, activity lists,
 * contacts, friend-request notices, chat history, each chat session's latest message, sport
 * records, locus/velocity records and several kinds of sport plan. A single instance from
 * getInstance opens the writable database in its constructor, and every DataAccess method then
 * runs against that one shared handle. Each write turns a model object into ContentValues through
 * a mapper class, and each read walks a Cursor back through the same kind of mapper, closing the
 * cursor before returning. Several queries bind the id of AppSession.currentUser's user, so the
 * session must hold a user before they run. Write methods report success as an inserted row id or
 * an affected-row count above zero.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalrorio.isport.BaseActivity;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;

import java.util.ArrayList;

/**
 * Serves both as the SQLiteOpenHelper that creates and upgrades the schema and as the DataAccess
 * implementation callers use for reads and writes. Because the constructor is private, the only
 * way to get an instance is getInstance.
 */
public class SportDatabase extends SQLiteOpenHelper implements DataAccess{
	
	private Context context;
	
	/**
	 * Table names used by every create, drop and query statement below. Renaming a constant points
	 * all of them at a different physical table, and onCreate only builds that table on a first
	 * install or an upgrade.
	 */
	public static final String USERINFO_TABLE = "USERINFO";
	public static final String ALL_ACTIVITY_TABLE = "ALLACTIVIT";
	public static final String MY_ACTIVITY_TABLE = "MYACTIVIT";
	public static final String CONTACT_TABLE = "CONTACT";
	public static final String CONTACT_FUZZY_TABLE = "CONTACTFUZZY";
	public static final String FRIEND_REQUEST_TABLE = "FRIEND_REQUEST";
	public static final String CHAT_RECORD_TABLE = "CHAT_RECORD";
	public static final String CHAT_NEW_RECORD_TABLE = "CHAT_NEW_RECORD";
	public static final String ISPORT_RECORD_TABLE = "ISPORT_RECORD";
	
	public static final String NEW_PLAN_TABLE = "NEWPLAN";
	public static final String STRONG_PLAN_TABLE = "STRONGPLAN";
	public static final String ALL_PLAN_TABLE = "ALLPLAN";
	public static final String PLAN_DETAIL_TABLE = "PLANDETAIL";
	public static final String ISPORT_LOCUS_TABLE = "ISPORT_LOCUS";
	
	
	/**
	 * File name of the database. The constructor passes this constant to SQLiteOpenHelper in place
	 * of its own name argument.
	 */
	private static final String DATABASE_NAME = "IDONG_ISPORT";

	/**
	 * Schema version handed to SQLiteOpenHelper. Raising it makes the next open of an existing
	 * database call onUpgrade, which drops and rebuilds most tables.
	 */
	private static final int DATABASE_VERSION = 60;

	/**
	 * The shared helper. It is set on the first getInstance call and then kept for the life of the
	 * process.
	 */
	private static SportDatabase instance = null;
	
	/**
	 * Writable handle opened once in the constructor. Every data method uses it, and none of them
	 * reopens or closes it.
	 */
	private SQLiteDatabase database = null;

	/**
	 * The name and version parameters are ignored in favour of DATABASE_NAME and DATABASE_VERSION.
	 * Calling getWritableDatabase here opens the file during construction, so onCreate or
	 * onUpgrade runs inside the first getInstance call rather than on the first query.
	 */
	private SportDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
		this.context = context;
		this.database=this.getWritableDatabase();
	}

	/**
	 * Builds the helper on the first call and returns that same object afterwards. Later calls do
	 * not use the context they pass in.
	 */
	public static SportDatabase getInstance(Context applicationContext) {
		if (instance == null) {
			instance = new SportDatabase(applicationContext, null, null, 0);
		}
		return instance;
	}

	/**
	 * Creates every table with CREATE TABLE IF NOT EXISTS, so running it again from onUpgrade
	 * leaves surviving tables untouched with their existing columns and recreates only the dropped
	 * ones. In each table, "id integer primary key" aliases SQLite's rowid: insert returns that
	 * id, and updates or deletes by id hit at most one row.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Locus/velocity table; its id column is the key that getVelocityRecord looks up.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ISPORT_LOCUS_TABLE
				+ " (id integer primary key,"
				+ "isFlag varchar,"
				+ "meanVelocity varchar,"
				+ "sportLocus varchar"
				+ ");"
				);
		
		// Holds the logged-in user. getAccount reads only the first row, and deleteUser removes
		// rows by the userId column.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + USERINFO_TABLE
				+ " (id integer primary key,"
				+ "userId varchar,"
				+ "userName varchar,"
				+ "userLoginName varchar,"
				+ "userPassword varchar,"
				+ "loginType varchar,"
				+ "userAccount varchar,"
				+ "userHead varchar,"
				+ "userSex varchar,"
				+ "userWeight varchar,"
				+ "userHeight varchar,"
				+ "userAge varchar,"
				+ "userMail varchar,"
				+ "userMobile varchar,"
				+ "userLocation varchar,"
				+ "userOrgName varchar"
				+ ");"
				);
		
		// ALL_ACTIVITY and MY_ACTIVITY have identical column lists, so ActivityMapper's
		// buildValues and readActivity work on either table.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ALL_ACTIVITY_TABLE
				+ " (id integer primary key,"
				+ "activitArea varchar,"
				+ "activitDescription varchar,"
				+ "activitId varchar,"
				+ "activitName varchar,"
				+ "activitProvince varchar,"
				+ "detailAddress varchar,"
				+ "endTime varchar,"
				+ "exchangeTime varchar,"
				+ "founderMember varchar,"
				+ "isAttest varchar,"
				+ "isCancel varchar,"
				+ "isDelete varchar,"
				+ "isEnd varchar,"
				+ "isJoin varchar,"
				+ "isPass varchar,"
				+ "particCount varchar,"
				+ "particPerson varchar,"
				+ "ratingForm varchar,"
				+ "sportDistance varchar,"
				+ "sportTypeName varchar,"
				+ "startTime varchar,"
				+ "userId varchar,"
				+ "userName varchar"
				+ ");"
				);
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + MY_ACTIVITY_TABLE
				+ " (id integer primary key,"
				+ "activitArea varchar,"
				+ "activitDescription varchar,"
				+ "activitId varchar,"
				+ "activitName varchar,"
				+ "activitProvince varchar,"
				+ "detailAddress varchar,"
				+ "endTime varchar,"
				+ "exchangeTime varchar,"
				+ "founderMember varchar,"
				+ "isAttest varchar,"
				+ "isCancel varchar,"
				+ "isDelete varchar,"
				+ "isEnd varchar,"
				+ "isJoin varchar,"
				+ "isPass varchar,"
				+ "particCount varchar,"
				+ "particPerson varchar,"
				+ "ratingForm varchar,"
				+ "sportDistance varchar,"
				+ "sportTypeName varchar,"
				+ "startTime varchar,"
				+ "userId varchar,"
				+ "userName varchar"
				+ ");"
				);
		
		// Contact and fuzzy-contact tables are searched by name: exactly in getContact and
		// getContactFuzzy, and with LIKE in the find methods.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CONTACT_TABLE
				+ " (id integer primary key,"
				+ "contactHead varchar,"
				+ "contactId varchar,"
				+ "contactName varchar,"
				+ "contactNumber varchar,"
				+ "contactOperating varchar"
				+ ");"
				);
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CONTACT_FUZZY_TABLE
				+ " (id integer primary key,"
				+ "contactFuzzyId varchar,"
				+ "contactFuzzyName varchar,"
				+ "contactFuzzyNumber varchar,"
				+ "contactFuzzyOperating varchar"
				+ ");"
				);
		
		// Notice rows. sessionID holds the owning user's id, since getNotices, deleteMyNotices,
		// markNoticesRead and getUnreadNoticeCount all filter it by the session user's id. isread
		// is compared with 0 when counting unread notices and set to "1" when marking them read.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + FRIEND_REQUEST_TABLE
				+ " (id integer primary key,"
				+ "sessionID varchar,"
				+ "srcuserID varchar,"
				+ "srcHeadPic varchar,"
				+ "srcUserName varchar,"
				+ "text varchar,"
				+ "srcUserSex varchar,"
				+ "dateTime varchar,"
				+ "status varchar,"
				+ "isread varchar,"
				+ "infoType varchar"
				+ ");"
				);
		
		// Full chat history, one row per message, read back per sessionID in id order.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CHAT_RECORD_TABLE
				+ " (id integer primary key,"
				+ "sessionID varchar,"
				+ "srcuserID varchar,"
				+ "desuserID varchar,"
				+ "picture varchar,"
				+ "isImg varchar,"
				+ "text varchar,"
				+ "type varchar,"
				+ "dateTime varchar"
				+ ");"
				);
		
		// One row per chat session holding its latest message. msgSum is declared integer so that
		// getUnreadMessageCount can SUM it across a user's sessions.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CHAT_NEW_RECORD_TABLE
				+ " (id integer primary key,"
				+ "sessionID varchar,"
				+ "srcuserID varchar,"
				+ "desuserID varchar,"
				+ "desUserName varchar,"
				+ "desHeadPic varchar,"
				+ "picture varchar,"
				+ "isImg varchar,"
				+ "text varchar,"
				+ "type varchar,"
				+ "msgSum integer,"
				+ "srcHeadPic varchar,"
				+ "srcUserName varchar,"
				+ "userId varchar,"
				+ "dateTime varchar"
				+ ");"
				);
		
		// SportDistance and SportCal are double and TimeLength is integer, so the sum queries
		// below get numeric totals. IsSaved is varchar, so the literal 1 in the queries is
		// compared as the text '1' under the column's text affinity.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ISPORT_RECORD_TABLE
				+ " (id integer primary key,"
				+ "UserId varchar,"
				+ "SportTypeName varchar,"
				+ "SportLocus varchar,"
				+ "SportBlockData varchar,"
				+ "SportDistance double,"
				+ "SportId varchar,"
				+ "SaveTime varchar,"
				+ "CompleteTime varchar,"
				+ "SportVelocity varchar,"
				+ "SportPace varchar,"
				+ "SportCal double,"
				+ "FeelFrequency varchar,"
				+ "SportKey varchar,"
				+ "YearMonth varchar,"
				+ "IsFull varchar,"
				+ "TimeLength integer,"
				+ "ExceptionTime varchar,"
				+ "ExceptionDistance varchar,"
				+ "ExceptionSportLocus varchar,"
				+ "IsSaved varchar,"
				+ "SpeedPercent varchar"
				+ ");"
				);
		
		// Plan table behind the alarm methods. Unlike the other plan tables it also has
		// tdSportTimeInMillis and tdAlertTimeInMillis, which setPlanSportTime, setPlanAlertTime
		// and updateSportPlan write. The millis columns are declared long, which gives them
		// NUMERIC affinity, so the string arguments in getSportPlanByTime are compared as numbers.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + NEW_PLAN_TABLE
				+ " (id integer primary key,"
				+ "UserId varchar,"
				+ "sportPlanId varchar,"
				+ "planType varchar,"
				+ "planTarget varchar,"
				+ "SportTypeName varchar,"
				+ "createTime varchar,"
				+ "startTime varchar,"
				+ "startTimeInMillis long,"				//日期转换成毫秒数
				+ "endTimeInMillis long,"
				+ "tdSportTimeInMillis long,"
				+ "tdAlertTimeInMillis long,"
				+ "endTime varchar,"
				+ "isWarm varchar,"
				+ "warmTime varchar,"
				+ "planDays varchar,"
				+ "cpDays varchar,"
				+ "cpRate varchar,"
				+ "timeLength varchar,"
				+ "sportDistance varchar,"
				+ "activitCombustion varchar,"
				+ "meanVelocity varchar"
				+ ");"
				);
		
		// STRONG_PLAN, ALL_PLAN and PLAN_DETAIL hold the same set of columns as NEW_PLAN minus the
		// two td columns, in differing orders. Inserts go through ContentValues keyed by column
		// name, so the order does not affect them.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + STRONG_PLAN_TABLE
				+ " (id integer primary key,"
				+ "UserId varchar,"
				+ "sportPlanId varchar,"
				+ "planType varchar,"
				+ "planTarget varchar,"
				+ "SportTypeName varchar,"
				+ "createTime varchar,"
				+ "startTime varchar,"
				+ "startTimeInMillis long,"			//日期转换成毫秒数
				+ "endTimeInMillis long,"
				+ "endTime varchar,"
				+ "isWarm varchar,"
				+ "warmTime varchar,"
				+ "planDays varchar,"
				+ "cpDays varchar,"
				+ "cpRate varchar,"
				+ "timeLength varchar,"
				+ "sportDistance varchar,"
				+ "activitCombustion varchar,"
				+ "meanVelocity varchar"
				+ ");"
				);
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ALL_PLAN_TABLE
				+ " (id integer primary key,"
				+ "UserId varchar,"
				+ "sportPlanId varchar,"
				+ "planType varchar,"
				+ "planTarget varchar,"
				+ "SportTypeName varchar,"
				+ "createTime varchar,"
				+ "startTime varchar,"
				+ "endTime varchar,"
				+ "isWarm varchar,"
				+ "startTimeInMillis long,"
				+ "endTimeInMillis long,"
				+ "warmTime varchar,"
				+ "planDays varchar,"
				+ "cpDays varchar,"
				+ "cpRate varchar,"
				+ "timeLength varchar,"
				+ "sportDistance varchar,"
				+ "activitCombustion varchar,"
				+ "meanVelocity varchar"
				+ ");"
				);
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + PLAN_DETAIL_TABLE
				+ " (id integer primary key,"
				+ "UserId varchar,"
				+ "sportPlanId varchar,"
				+ "createTime varchar,"
				+ "planType varchar,"
				+ "planTarget varchar,"
				+ "SportTypeName varchar,"
				+ "startTime varchar,"
				+ "startTimeInMillis long,"
				+ "endTimeInMillis long,"
				+ "endTime varchar,"
				+ "isWarm varchar,"
				+ "warmTime varchar,"
				+ "planDays varchar,"
				+ "cpDays varchar,"
				+ "cpRate varchar,"
				+ "timeLength varchar,"
				+ "sportDistance varchar,"
				+ "activitCombustion varchar,"
				+ "meanVelocity varchar"
				+ ");"
				);

	}
	
	/**
	 * needUpgrade(DATABASE_VERSION) is true while the stored version is below 60, and
	 * SQLiteOpenHelper only records the new version after this method returns, so on a normal
	 * upgrade the drops run. MY_ACTIVITY, CONTACT, CONTACT_FUZZY and ISPORT_LOCUS are not dropped.
	 * Their rows survive, and onCreate keeps their old schemas because of IF NOT EXISTS.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(db.needUpgrade(DATABASE_VERSION)){
			db.execSQL("DROP TABLE IF EXISTS " + USERINFO_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + ALL_ACTIVITY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + ISPORT_RECORD_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + CHAT_NEW_RECORD_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + CHAT_RECORD_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + FRIEND_REQUEST_TABLE);
			
			db.execSQL("DROP TABLE IF EXISTS " + NEW_PLAN_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + STRONG_PLAN_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + ALL_PLAN_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + PLAN_DETAIL_TABLE);

			// Also drops a table named image, which onCreate never recreates.
			db.execSQL("DROP TABLE IF EXISTS " + "image");
			// Passes AppConstants.appDir to BaseActivity.deleteDir as part of the same upgrade.
			BaseActivity.deleteDir(AppConstants.appDir);
		}
		
		// Runs whether or not the drops ran: it rebuilds the dropped tables and leaves the
		// existing ones alone.
		onCreate(db);

	}

	/**
	 * 保存已登录用户信息
	 * 
	 * @return 总是 true
	 */
	@Override
	public boolean saveAccount(UserRecord user) {
		// initialize the content values
		ContentValues newValues = new ContentValues();
		// UserMapper turns the record into column values. insert adds a new row on every call, so
		// saving twice without deleteUser leaves two user rows, and getAccount returns whichever
		// one the query yields first.
		UserMapper userMapper = new UserMapper();
		ContentValues buildValues = userMapper.buildValues(user);
		newValues.putAll(buildValues);
		// insert the row for the record
		database.insert(USERINFO_TABLE, null, newValues);
		return true;
	}
	
	/**
	 * 更新已登录用户
	 */
	@Override
	public boolean updateAccount(UserRecord user) {
		// set up the where clause
		String where = "id= ?";
		// specify the where arguments
		String[] whereArgs = { user.getId() + "" };
		// initialize the content values
		ContentValues values = new ContentValues();
		
		// The row is matched on the primary key from user.getId(), so the record must carry the id
		// of an existing USERINFO row; otherwise nothing is updated and the method returns false.
		UserMapper userMapper = new UserMapper();
		ContentValues buildValues = userMapper.buildValues(user);
		values.putAll(buildValues);
		
		// execute the update
		int updated = database.update(USERINFO_TABLE, values, where, whereArgs);
		// return the status
		return updated > 0;
	}
	
	/**
	 * 登出用户
	 */
	@Override
	public boolean deleteUser(String  userId){
		// Removes rows whose userId equals the id of AppSession.currentUser's user. That session
		// object must hold a user when this runs, and the userId parameter is not bound into the
		// query.
		String where = "userId= ?";
		// specify the where arguments
		String[] whereArgs = {AppSession.currentUser.getUser().getUserId()+""};
		// execute the delete
		int deleted = database.delete(USERINFO_TABLE, where, whereArgs);
		// return the status
		return deleted > 0;
	}

	/**
	 * 获取已登录的用户
	 * 
	 * @return 已登录的用户，没有则为 null
	 */
	@Override
	public UserRecord getAccount() {
		// Queries with no filter or order and maps only the row moveToFirst lands on. If the table
		// is empty, isAfterLast is already true after moveToFirst, and the method returns null.
		UserRecord user = null;
		Cursor cursor = database.query(USERINFO_TABLE, null, null, null, null,
				null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			if(!cursor.isAfterLast()){
				UserMapper userMapper = new UserMapper();
				user = userMapper.readUser(cursor);
			}
		}
		cursor.close();
		return user;
	}
	
	
	@Override
	public ArrayList<SessionNotice> getNotices(){
		// Lists the session user's notices newest first. id DESC puts the highest row id first,
		// which for rows added by insert is the latest one.
		ArrayList<SessionNotice> notices = new ArrayList<SessionNotice>();
		String where = "sessionID= ?";
		String[] whereArgs = {AppSession.currentUser.getUser().getUserId()+""};
		String orderBy = "id DESC";
		Cursor cursor = database.query(FRIEND_REQUEST_TABLE, null, where, whereArgs, null, null,
				orderBy);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				SessionNoticeTable notice = new SessionNoticeTable();
				notices.add(notice.readSessionNotice(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return notices;
	}
	@Override
	public boolean saveNotice(SessionNotice notice){
		// Upserts on the pair (srcuserID, sessionID). An empty cursor leads to an insert;
		// otherwise every row with that pair is overwritten with the same values. insert returns
		// the new row id or -1, and update returns a count, so both feed the same > 0 test. For
		// example, one matching row gives 1 and true.
		String where = "srcuserID= ? AND sessionID= ?";
		String[] whereArgs = { notice.getSrcUserId(),notice.getSessionId()};
		Cursor c = database.query(FRIEND_REQUEST_TABLE, null, where,
				whereArgs, null, null, null);
		long row_id = 0;
		if (c != null) {
			c.moveToFirst();
			ContentValues values = new ContentValues();
			SessionNoticeTable mapper = new SessionNoticeTable();
			ContentValues buildValues = mapper.toContentValues(notice);
			values.putAll(buildValues);
			if(c.isAfterLast()){
				row_id = database.insert(FRIEND_REQUEST_TABLE,null, values);
			}else{
				int update = database.update(FRIEND_REQUEST_TABLE,values, where, whereArgs);
				row_id = update;
			}
		}
		c.close();
		return row_id > 0;
	}
	
	@Override
	public boolean updateNotice(SessionNotice notice) {
		// set up the where clause
		String where = "id= ?";
		// specify the where arguments
		String[] whereArgs = { notice.getRowId() + "" };
		// initialize the content values
		ContentValues newValues = new ContentValues();
		
		SessionNoticeTable mapper = new SessionNoticeTable();
		ContentValues buildValues = mapper.toContentValues(notice);
		newValues.putAll(buildValues);

		// execute the update
		int updated = database.update(FRIEND_REQUEST_TABLE, newValues, where, whereArgs);
		// return the status
		return updated > 0;
	}
	
	@Override
	public boolean deleteNotice(int rowId) {
		// Deletes by primary key; the int is bound as text, and the integer key's affinity
		// compares it as a number.
		String where = "id= ?";
		String[] whereArgs = {rowId + ""};
		// execute the delete
		int deleted = database.delete(FRIEND_REQUEST_TABLE, where, whereArgs);
		// return the status
		return deleted > 0;
	}
	
	@Override
	public boolean deleteMyNotices(){
		// Clears every notice of the session user. It returns false when there were none, as well
		// as when the delete fails.
		String where = "sessionID= ?";
		String[] whereArgs = {AppSession.currentUser.getUser().getUserId()+""};
		int deleted = database.delete(FRIEND_REQUEST_TABLE, where, whereArgs);
		return deleted > 0;
	}
	
	
	// 查询某个会话下的消息，根据 sessionId
	@Override
	public ArrayList<ChatMessage> getChatMessages(
			String sessionId) {
		// id ASC returns a session's messages in the order saveChatMessage inserted them, oldest
		// first.
		ArrayList<ChatMessage> chats = new ArrayList<ChatMessage>();
		String where = "sessionID= ?";
		String[] whereArgs = { sessionId};
		String orderBy = "id ASC";
		Cursor cursor = database.query(CHAT_RECORD_TABLE, null, where, whereArgs, null, null,
				orderBy);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ChatMessageTable mapper = new ChatMessageTable();
				chats.add(mapper.readChatMessage(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return chats;
	}
	
	@Override
	public boolean saveChatMessage(ChatMessage chat){
		
		// Always appends a row, so the same message saved twice appears twice in getChatMessages.
		ContentValues values = new ContentValues();
		ChatMessageTable mapper = new ChatMessageTable();
		ContentValues buildValues = mapper.toContentValues(chat);
		values.putAll(buildValues);
		
		long row_id = database.insert(CHAT_RECORD_TABLE,null, values);
		return row_id > 0;
	}

	@Override
	public boolean deleteChatMessages(String sessionID) {
		// Removes a session's whole history in CHAT_RECORD; the session's row in CHAT_NEW_RECORD
		// is handled separately by deleteLatestMessage.
		String where = "sessionID= ?";
		String[] whereArgs = { sessionID };
		int deleted = database.delete(CHAT_RECORD_TABLE, where, whereArgs);
		// return the status
		return deleted > 0;
	}

	@Override
	public boolean saveSportRecord(SportRecord sportRecord) {
		
		// Plain insert of a new sport record with no duplicate check, so rows can share a SportKey
		// or SportId. The by-key and by-id readers then return the last row their cursor yields.
		ContentValues values = new ContentValues();
		SportRecordDao mapper = new SportRecordDao();
		ContentValues buildValues = mapper.toContentValues(sportRecord);
		values.putAll(buildValues);
		
		long row_id = database.insert(ISPORT_RECORD_TABLE,null, values);
		return row_id > 0;
	}

	@Override
	public boolean updateSportRecord(SportRecord sportRecord) {
		// set up the where clause
		String where = "id= ?";
		// specify the where arguments
		String[] whereArgs = { sportRecord.getId() + "" };
		// initialize the content values
		ContentValues newValues = new ContentValues();
		SportRecordDao mapper = new SportRecordDao();
		ContentValues buildValues = mapper.toContentValues(sportRecord);
		newValues.putAll(buildValues);
		// execute the update
		int updated = database.update(ISPORT_RECORD_TABLE, newValues, where, whereArgs);
		// return the status
		return updated > 0;
	}

	@Override
	public boolean deleteSportRecordByKey(String sportKey) {
		// Deletes every record that shares the given SportKey, not just one.
		String where = "SportKey= ?";
		String[] whereArgs = { sportKey };
		int deleted = database.delete(ISPORT_RECORD_TABLE, where, whereArgs);
		// return the status
		
		return deleted > 0;
	}
	@Override
	public boolean updateSportRecordByKey(SportRecord sportRecord) {
		
		// Rewrites every row whose SportKey equals the record's key with the full mapped values.
		// The + "" turns a null key into the text "null", which then matches only rows that store
		// that exact text.
		String where = "SportKey= ?";
		String[] whereArgs = {sportRecord.getSportKey() + "" };
		// initialize the content values
		ContentValues newValues = new ContentValues();
		SportRecordDao mapper = new SportRecordDao();
		ContentValues buildValues = mapper.toContentValues(sportRecord);
		newValues.putAll(buildValues);
		// execute the update
		int updated = database.update(ISPORT_RECORD_TABLE, newValues, where, whereArgs);
		// return the status
		return updated > 0;
	}

	@Override
	public ArrayList<SportRecord> getSportRecords(String userId) {
		ArrayList<SportRecord> sportRecords = new ArrayList<SportRecord>();
		// UserId is varchar, so the literal 0 is compared as the text '0'. Rows saved under user
		// id 0 are returned together with the current user's rows. Requires AppSession.currentUser
		// to hold a user; the userId argument is not what is bound.
		String where = "UserId= ? OR UserId= 0";
		String[] whereArgs = {AppSession.currentUser.getUser().getUserId()+""};
		// CompleteTime is varchar, so DESC sorts by text. Newest-first order holds only while the
		// stored times share one fixed-width format.
		String orderBy = "CompleteTime DESC";
		Cursor cursor = database.query(ISPORT_RECORD_TABLE, null, where, whereArgs, null, null,
				orderBy);

		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				SportRecordDao mapper = new SportRecordDao();
				sportRecords.add(mapper.readRecord(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return sportRecords;
	}

	@Override
	public boolean updateBlockData(SportRecord sportRecord) {
		// set up the where clause
		String where = "SportKey= ?";
		// specify the where arguments
		String[] whereArgs = {sportRecord.getSportKey() + "" };
		// initialize the content values
		ContentValues newValues = new ContentValues();
		SportRecordDao mapper = new SportRecordDao();
		ContentValues buildValues = mapper.toBlockDataValues(sportRecord);
		newValues.putAll(buildValues);
		// execute the update
		int updated = database.update(ISPORT_RECORD_TABLE, newValues, where, whereArgs);
		// return the status
		return updated > 0;
	}

	@Override
	public SportRecord getBlockDataByKey(String sportKey) {
		// Reads each matching row through readKeyAndBlock and keeps the last one read, so with
		// duplicate keys the result is whichever row the unordered query yields last. Returns null
		// when nothing matches.
		String where = "SportKey= ?";
		String[] whereArgs = {sportKey};
		Cursor cursor = database.query(ISPORT_RECORD_TABLE, null, where, whereArgs, null, null, null);
		SportRecord sportRecord = null;
  	
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				SportRecordDao mapper = new SportRecordDao();
				sportRecord = mapper.readKeyAndBlock(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return sportRecord;
	}

	@Override
	public SportRecord getSportRecordById(String sportId) {
		// Same last-row-wins lookup as the by-key readers, keyed on SportId and mapped with the
		// full readRecord.
		String where = "SportId= ?";
		String[] whereArgs = {sportId};
		Cursor cursor = database.query(ISPORT_RECORD_TABLE, null, where, whereArgs, null, null, null);
		SportRecord sportRecord = null;
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				SportRecordDao mapper = new SportRecordDao();
				
				sportRecord = mapper.readRecord(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return sportRecord;
	}

	@Override
	public ArrayList<SportRecord> getSavedSportRecords(String userId, int position) {
		ArrayList<SportRecord> sportRecords = new ArrayList<SportRecord>();
		String where = "UserId= ? AND IsSaved=1";
		String[] whereArgs = {userId};
		String orderBy = "SaveTime DESC";
		Cursor cursor = database.query(ISPORT_RECORD_TABLE, null, where, whereArgs, null, null,
				orderBy);
		if (cursor != null) {
			if(position == 0){
				cursor.moveToFirst();
			}else{
				cursor.moveToPosition(position);
			}
			
			// 每次最多读取 10 条
			while (!cursor.isAfterLast()) {
				SportRecordDao mapper = new SportRecordDao();
				sportRecords.add(mapper.readRecord(cursor));
				// The break comes before moveToNext, so the tenth row added is the last one read.
				if(sportRecords.size() >= 10){
					break;
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		return sportRecords;
	}

	@Override
	public SportRecord getSportRecordByKey(String sportKey) {
		SportRecord sportRecord = null;
		String where = "SportKey= ?";
		String[] whereArgs = { sportKey};
		Cursor c = database.query(ISPORT_RECORD_TABLE, null, where,
				whereArgs, null, null, null);
		if (c != null) {
			c.moveToFirst();
			while(!c.isAfterLast()){
				SportRecordDao mapper = new SportRecordDao();
				sportRecord = mapper.readRecord(c);
				c.moveToNext();
			}
		}
		c.close();
		return sportRecord;
	}

	@Override
	public SportRecord getLatestSavedSportRecord(String UserId) {
		SportRecord sportRecord = null;
		
		String where = "UserId= ? AND IsSaved=1";
		String[] whereArgs = {UserId};
		String orderBy = "SaveTime DESC";
		Cursor cursor = database.query(ISPORT_RECORD_TABLE, null, where, whereArgs, null, null,
				orderBy);
		if (cursor != null) {
			cursor.moveToFirst();
			
			if(!cursor.isAfterLast()) {
				SportRecordDao mapper = new SportRecordDao();
				sportRecord = mapper.readRecord(cursor);
			}
			
		}
		cursor.close();
		return sportRecord;
	}
	
	
	@Override
	public boolean deleteSportRecordById(int rowId) {
		// Deletes by primary key, matching at most one record.
		String where = "id= ?";
		String[] whereArgs = {rowId + ""};
		// execute the delete
		int deleted = database.delete(ISPORT_RECORD_TABLE, where, whereArgs);
		// return the status
		return deleted > 0;
	}
	@Override
	public boolean deleteSportRecordBySportId(String SportId) {
		// Removes every record whose SportId equals the argument.
		String where = "SportId=?";
		String[] whereArgs = {SportId + ""};
		// execute the delete
		int deleted = database.delete(ISPORT_RECORD_TABLE, where, whereArgs);
		// return the status
		return deleted > 0;
	}
	
	
	
	
	@Override
	public boolean saveActivity(ActivityRecord chat){		
		ContentValues values = new ContentValues();
		ActivityMapper mapper = new ActivityMapper();
		ContentValues buildValues = mapper.buildValues(chat);
		values.putAll(buildValues);
		long row_id = database.insert(ALL_ACTIVITY_TABLE,null, values);
		return row_id > 0;
	}
	
	@Override
	public boolean deleteActivities() {
		// Empties the whole table for all users. It returns false when the table was already
		// empty.
		int deleted = database.delete(ALL_ACTIVITY_TABLE, null, null);
		return deleted > 0;
	}



	@Override
	public ArrayList<ActivityRecord> getActivities() {
		ArrayList<ActivityRecord> chat = new ArrayList<ActivityRecord>();
		Cursor cursor = database.query(ALL_ACTIVITY_TABLE, null, null, null, null, null,null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ActivityMapper mapper = new ActivityMapper();
				chat.add(mapper.readActivity(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return chat;
	}



	@Override
	public boolean saveMyActivity(ActivityRecord chat) {
		ContentValues values = new ContentValues();
		ActivityMapper mapper = new ActivityMapper();
		ContentValues buildValues = mapper.buildValues(chat);
		values.putAll(buildValues);
		long row_id = database.insert(MY_ACTIVITY_TABLE,null, values);
		return row_id > 0;
	}



	@Override
	public boolean deleteMyActivities() {
		// Empties MY_ACTIVITY entirely; false if it held no rows.
		int deleted = database.delete(MY_ACTIVITY_TABLE, null, null);
		return deleted > 0;
	}



	@Override
	public ArrayList<ActivityRecord> getMyActivities() {
		ArrayList<ActivityRecord> chat = new ArrayList<ActivityRecord>();
		Cursor cursor = database.query(MY_ACTIVITY_TABLE, null, null, null, null, null,null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ActivityMapper mapper = new ActivityMapper();
				chat.add(mapper.readActivity(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return chat;
	}
	
	@Override
	public String getMonthRecordCount(String userId, String yearMonth) {
		String cTableName = ISPORT_RECORD_TABLE; //指定需要统计的表
  	
  			Cursor cursor = database.rawQuery("select count(*) from "+ cTableName+" where UserId = ? AND YearMonth = ? AND IsSaved = 1", new String[] { "" + userId, "" + yearMonth });   
  	
		int count = 0;
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		return count + "";
	}
	@Override
	public String getMonthDistance(String userId, String yearMonth) {
		String cTableName = ISPORT_RECORD_TABLE; //指定需要统计的表
        String cCol = "SportDistance" ; //指定需要统计的字段名
  	
  			Cursor cursor = database.rawQuery("select sum(" + cCol+ ") from "+ cTableName+" where UserId = ? AND YearMonth = ? AND IsSaved = 1", new String[] { "" + userId, "" + yearMonth });   

		double count = 0;
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getDouble(0);
		}
		cursor.close();
		return count + "";
	}

	@Override
	public String getSavedRecordCount(String userId) {
		Cursor cursor = database.rawQuery("select count(*) from " + ISPORT_RECORD_TABLE + " where UserId = ? AND IsSaved = 1", new String[] { "" + userId });

		int count = 0;
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		return count + "";
	}

	@Override
	public String getTotalDistance(String userId) {
		Cursor cursor = database.rawQuery("select sum(SportDistance) from " + ISPORT_RECORD_TABLE + " where UserId = ? AND IsSaved = 1", new String[] { "" + userId });

		double count = 0;
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getDouble(0);
		}
		cursor.close();
		return count + "";
	}

	@Override
	public String getTotalTimeLength(String userId) {
		Cursor cursor = database.rawQuery("select sum(TimeLength) from " + ISPORT_RECORD_TABLE + " where UserId = ? AND IsSaved=1", new String[] { "" + userId });

		int count = 0;
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		return count + "";
	}

	@Override
	public String getUnreadNoticeCount() {
        int count = 0;
        Cursor cursor = database.rawQuery("select count(*) from "+ FRIEND_REQUEST_TABLE +" where sessionID = ? AND isread=0", new String[] { "" + AppSession.currentUser.getUser().getUserId() });
  		if(cursor != null) { 
  			cursor.moveToFirst();
  			count = cursor.getInt(0); 
  		} 
		cursor.close();
		return count + "";
	}

	@Override
	public boolean markNoticesRead() {
		String where = "sessionID= ?";
		String[] whereArgs = {AppSession.currentUser.getUser().getUserId()+""};
		// initialize the content values
		ContentValues newValues = new ContentValues();
		newValues.put("isread", "1");
		int update = database.update(FRIEND_REQUEST_TABLE, newValues, where, whereArgs);
		return update >0;
	}

	@Override
	public String getUnreadMessageCount(String userId) {
		String cTableName = CHAT_NEW_RECORD_TABLE; //指定需要统计的表
        String cCol = "msgSum" ; //指定需要统计的字段名	
  	
  		Cursor cursor = database.rawQuery("select sum(" + cCol+ ") from "+ cTableName+" where userId = ?", new String[] { "" + userId });   

		int count = 0;
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		return count + "";
	}

	@Override
	public boolean saveLatestMessage(ChatMessage Message) {
		
		String selections = "sessionID= ? ";
		String[] loginArgs = {Message.getSessionId()};
		
		Cursor cursor = database.query(CHAT_NEW_RECORD_TABLE, null, selections, loginArgs,
				null, null, null);
		
		long row_id = 0;
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				MessageMapper mapper = new MessageMapper();
				ChatMessage contact = mapper.readMessage(cursor);	
				
				// Increments the stored count: an existing row whose message reads back with
				// voiceLength "3" makes the new message carry "4". parseInt requires the stored
				// value to be a decimal integer string.
				int voiceLength = Integer.parseInt((contact.getVoiceLength())) +1;
				
				Message.setVoiceLength(voiceLength+"");
				ContentValues newChat = new ContentValues();
				MessageMapper mapperValues = new MessageMapper();
				ContentValues buildValues = mapperValues.buildValues(Message);
				newChat.putAll(buildValues);
				// The update is keyed on sessionID, like the lookup, so every row of that session
				// receives the new values.
				int update = database.update(CHAT_NEW_RECORD_TABLE,newChat, selections, loginArgs);
				row_id = update;
				// 更新 voiceLength
				//查询出voiceLength  voiceLength+1  
				
			}else {
				// The first message of a session starts the count at 1.
				Message.setVoiceLength("1");
				ContentValues newChat = new ContentValues();
				MessageMapper mapper = new MessageMapper();
				ContentValues buildValues = mapper.buildValues(Message);
				newChat.putAll(buildValues);
				row_id = database.insert(CHAT_NEW_RECORD_TABLE,null, newChat);
			}
			
		}
		cursor.close();
		return row_id > 0;
	}

	@Override
	public ArrayList<ChatMessage> getLatestMessages(String userId) {
		// dateTime is varchar, so DESC orders the user's sessions by text, newest first only while
		// the stored times share one sortable format.
		String selection = "userId= ?";
		String[] loginArgs = {userId};
		String orderBy = "dateTime DESC";
		ArrayList<ChatMessage> chat = new ArrayList<ChatMessage>();
		Cursor cursor = database
				.query(CHAT_NEW_RECORD_TABLE, null, selection, loginArgs, null, null,
						orderBy);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MessageMapper mapper = new MessageMapper();
				chat.add(mapper.readMessage(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return chat;
	}

	@Override
	public ChatMessage getLatestMessage(String sessionId) {
		// saveLatestMessage updates instead of inserting when a row exists, so a session normally
		// has one row. If there are several, the last one read is returned; if there are none,
		// null.
		String where = "sessionID= ?";
		String[] whereArgs = { sessionId};
		Cursor cursor = database.query(CHAT_NEW_RECORD_TABLE, null, where, whereArgs, null, null, null);
		ChatMessage chatMessage = null;
		
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MessageMapper mapper = new MessageMapper();
				chatMessage = mapper.readMessage(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return chatMessage;
	}
	
	@Override
	public boolean deleteLatestMessage(String sessionId) {
		// Removes the session's latest-message row, which also drops its msgSum from
		// getUnreadMessageCount.
		String where = "sessionID= ?";
		String[] whereArgs = { sessionId };
		int deleted = database.delete(CHAT_NEW_RECORD_TABLE, where, whereArgs);
		return deleted > 0;
	}

	@Override
	public boolean updateLatestMessage(ChatMessage Message) {		
		// set up the where clause
		String where = "sessionID= ?";
		// specify the where arguments
		String[] whereArgs = { Message.getSessionId() + ""};
		// initialize the content values
		ContentValues newValues = new ContentValues();
		MessageMapper mapper = new MessageMapper();
		ContentValues buildValues = mapper.buildValues(Message);
		newValues.putAll(buildValues);

		// execute the update
		int updated = database.update(CHAT_NEW_RECORD_TABLE, newValues, where, whereArgs);
		// return the status
		return updated > 0;
	}

	@Override
	public boolean saveContact(Contact contact) {
		
		// Appends a contact with no duplicate check. getContact returns the last of several rows
		// with the same name.
		ContentValues values = new ContentValues();
		ContactTable mapper = new ContactTable();
		ContentValues buildValues = mapper.toContentValues(contact);
		values.putAll(buildValues);
		
		long row_id = database.insert(CONTACT_TABLE,null, values);
		return row_id > 0;
	}

	@Override
	public boolean deleteContacts() {
		// Clears the whole contact table; false if it was already empty.
		int deleted = database.delete(CONTACT_TABLE, null, null);
		return deleted > 0;
	}

	@Override
	public ArrayList<Contact> getAllContacts() {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		// Reads all contacts unordered through ContactTable.
		Cursor cursor = database.query(CONTACT_TABLE, null, null, null, null, null,null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ContactTable mapper = new ContactTable();
				contacts.add(mapper.readContact(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return contacts;
	}

	@Override
	public Contact getContact(String contactName) {
		// Exact name match; returns the last matching row read, or null.
		String Where = "contactName=?";
		String[] Condition = { contactName };
		Cursor cursor=database.query(CONTACT_TABLE,null, Where, Condition,null,null,null);
		Contact contact = null;
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ContactTable mapper = new ContactTable();
				contact = mapper.readContact(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return contact;
	}

	@Override
	public ArrayList<String> findContactNames(String str) {
		ArrayList<String> strings = new ArrayList<String>();
		// The argument is wrapped in % on both sides, so any % or _ inside str also acts as a
		// wildcard, and SQLite's LIKE ignores case for ASCII letters. An empty str gives "%%",
		// which matches every non-null name.
		String selection ="contactName like ?";
		String[] selectionArgs = { "%" + str + "%" };
		Cursor cursor=database.query(CONTACT_TABLE,null,selection, selectionArgs,null,null,null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ContactTable mapper = new ContactTable();
				String contactName = mapper.readContact(cursor).getContactName();
				strings.add(contactName);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return strings;
	}

	@Override
	public boolean saveContactFuzzy(ContactFuzzy contactFuzzy) {
		// Appends a fuzzy-contact row with no duplicate check.
		ContentValues values = new ContentValues();
		ContactFuzzyTable mapper = new ContactFuzzyTable();
		ContentValues buildValues = mapper.toContentValues(contactFuzzy);
		values.putAll(buildValues);
		
		long row_id = database.insert(CONTACT_FUZZY_TABLE,null, values);
		return row_id > 0;
	}

	@Override
	public boolean deleteContactFuzzies() {
		// Clears the whole fuzzy-contact table; false if it was already empty.
		int deleted = database.delete(CONTACT_FUZZY_TABLE, null, null);
		return deleted > 0;
	}

	@Override
	public ArrayList<ContactFuzzy> getAllContactFuzzy() {
		ArrayList<ContactFuzzy> contactFuzzys = new ArrayList<ContactFuzzy>();
		// Reads all fuzzy-contact rows unordered.
		Cursor cursor = database.query(CONTACT_FUZZY_TABLE, null, null, null, null, null,null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ContactFuzzyTable mapper = new ContactFuzzyTable();
				contactFuzzys.add(mapper.readContactFuzzy(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return contactFuzzys;
	}

	@Override
	public ContactFuzzy getContactFuzzy(String contactFuzzyName) {
		// Exact match on contactFuzzyName; the last matching row read wins, or null.
		String Where = "contactFuzzyName=?";
		String[] Condition = { contactFuzzyName };
		Cursor cursor=database.query(CONTACT_FUZZY_TABLE,null, Where, Condition,null,null,null);
		ContactFuzzy contactFuzzy = null;
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ContactFuzzyTable mapper = new ContactFuzzyTable();
				contactFuzzy = mapper.readContactFuzzy(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return contactFuzzy;
	}

	@Override
	public ArrayList<String> findContactFuzzyNames(String str) {
		ArrayList<String> strings = new ArrayList<String>();
		// Same substring search as findContactNames, with the same wildcard and empty-string
		// behaviour, over contactFuzzyName.
		String Where ="contactFuzzyName like ?" ;
		String[] Condition = { "%" + str + "%" };
		Cursor cursor=database.query(CONTACT_FUZZY_TABLE,null,Where, Condition,null,null,null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ContactFuzzyTable mapper = new ContactFuzzyTable();
				String contactFuzzyName = mapper.readContactFuzzy(cursor).getContactFuzzyName();
				strings.add(contactFuzzyName);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return strings;
	}

	@Override
	public boolean saveVelocityRecord(VelocityRecord velocityRecord) {
		// Inserts a locus row; its generated primary key is what getVelocityRecord later looks up.
		ContentValues values = new ContentValues();
		VelocityRecordDao mapper = new VelocityRecordDao();
		ContentValues buildValues = mapper.toContentValues(velocityRecord);
		values.putAll(buildValues);
		
		long row_id = database.insert(ISPORT_LOCUS_TABLE,null, values);
		return row_id > 0;
	}

	@Override
	public VelocityRecord getVelocityRecord(String id) {
		// The id arrives as text, but the integer primary key's affinity compares it as a number,
		// so "5" finds row 5. Only the first row is mapped, or null if none matches.
		String where = "id=?";
		String[] whereArgs = { id };
		Cursor cursor=database.query(ISPORT_LOCUS_TABLE,null, where, whereArgs,null,null,null);
		VelocityRecord velocityRecord = null;
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				VelocityRecordDao mapper = new VelocityRecordDao();
				velocityRecord = mapper.readRecord(cursor);
			}	
		}
		cursor.close();
		return velocityRecord;
	}

	@Override
	public boolean saveSportPlan(SportPlanRecord sportPlan) {
		// Inserts into NEW_PLAN, the table the alarm methods read.
		ContentValues values = new ContentValues();
		SportPlanTable mapper = new SportPlanTable();
		ContentValues buildValues = mapper.toContentValues(sportPlan);
		values.putAll(buildValues);
		
		long row_id = database.insert(NEW_PLAN_TABLE,null, values);
		return row_id > 0;
	}
	
	@Override
	public boolean deleteAlarmPlan(String sportPlanId) {
		// Deletes every NEW_PLAN row with that sportPlanId.
		String where = "sportPlanId= ?";
		String[] whereArgs = {sportPlanId+""};
		int deleted = database.delete(NEW_PLAN_TABLE, where, whereArgs);
		// return the status
		return deleted > 0;
	}

	@Override
	public boolean setPlanSportTime(String sportPlanId) {
		// set up the where clause
		String where = "sportPlanId= ?";
		// specify the where arguments
		String[] whereArgs = {sportPlanId + "" };
		// initialize the content values
		ContentValues newValues = new ContentValues();
		newValues.put("tdSportTimeInMillis", System.currentTimeMillis());
		// execute the update
		int updated = database.update(NEW_PLAN_TABLE, newValues, where, whereArgs);
		// return the status
		return updated > 0;
	}

	@Override
	public boolean setPlanAlertTime(String sportPlanId) {
		// set up the where clause
		String where = "sportPlanId= ?";
		// specify the where arguments
		String[] whereArgs = {sportPlanId + "" };
		// initialize the content values
		ContentValues newValues = new ContentValues();
		newValues.put("tdAlertTimeInMillis", System.currentTimeMillis());
		// execute the update
		int updated = database.update(NEW_PLAN_TABLE, newValues, where, whereArgs);
		// return the status
		return updated > 0;
	}
	
	@Override
	public boolean saveStrongPlan(SportPlanRecord sportPlan) {
		// Inserts into STRONG_PLAN with the same mapper as the other plan tables.
		ContentValues values = new ContentValues();
		SportPlanTable mapper = new SportPlanTable();
		ContentValues buildValues = mapper.toContentValues(sportPlan);
		values.putAll(buildValues);
		
		long row_id = database.insert(STRONG_PLAN_TABLE,null, values);
		return row_id > 0;
	}
	
	@Override
	public boolean deleteStrongPlans() {
		// Empties STRONG_PLAN for all users.
		int deleted = database.delete(STRONG_PLAN_TABLE, null, null);
		return deleted > 0;
	}
	
	@Override
	public boolean deleteStrongPlan(String sportPlanId) {
		// Deletes every STRONG_PLAN row with that sportPlanId.
		String where = "sportPlanId= ?";
		String[] whereArgs = {sportPlanId + ""};
		int deleted = database.delete(STRONG_PLAN_TABLE, where, whereArgs);
		// return the status
		return deleted > 0;
	}
	
	@Override
	public SportPlanRecord getAlarmPlan(String sportPlanId) {
		// Returns the last NEW_PLAN row read for the id, or null.
		String where = "sportPlanId= ?";
		String[] whereArgs = {sportPlanId}; 
		SportPlanRecord sportPlan = null;
		Cursor cursor=database.query(NEW_PLAN_TABLE,null, where, whereArgs,null,null,null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				SportPlanTable mapper = new SportPlanTable();
				sportPlan = mapper.readSportPlan(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return sportPlan;
	}
	
	@Override
	public SportPlanRecord getSportPlanByTime(String sportTypeName,
			long startTimeInMillis) {
		// The time is bound twice to find a plan of this sport type whose range strictly contains
		// it. With start 1000 and end 2000, 1500 matches, but 1000 and 2000 do not. Only the first
		// matching row is mapped.
		String selectionArgs[] ={sportTypeName,startTimeInMillis+"",startTimeInMillis+""};
		Cursor cursor=database.query(NEW_PLAN_TABLE,null,"SportTypeName= ? and startTimeInMillis< ? and endTimeInMillis> ?",selectionArgs,null,null,null);
		SportPlanRecord plan = null;
		if (cursor != null && cursor.moveToFirst()) {
				SportPlanTable mapper = new SportPlanTable();
				plan = mapper.readSportPlan(cursor);
		}
		cursor.close();
		return plan;
	}

	@Override
	public ArrayList<SportPlanRecord> getAlarmPlans(String UserId) {
		ArrayList<SportPlanRecord> sportPaln = new ArrayList<SportPlanRecord>();
		// Binds the UserId argument. Because UserId is varchar, the literal 0 is compared as the
		// text '0', so plans stored under user id 0 are returned as well. The Log line records the
		// id used.
		String where = "UserId= ? OR UserId= 0";
		String[] whereArgs = {UserId+""};
		Log.i("通知", "sql中userId="+UserId);
		Cursor cursor = database.query(NEW_PLAN_TABLE, null, where, whereArgs, null, null, null);

		// iterate the result set to generate items
		if (cursor != null) {
			cursor.moveToFirst();
			// loop through the results
			while (!cursor.isAfterLast()) {
				SportPlanTable mapper = new SportPlanTable();
				sportPaln.add(mapper.readSportPlan(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return sportPaln;
	}
	

	@Override
	public ArrayList<SportPlanRecord> getStrongPlans(String UserId) {
		ArrayList<SportPlanRecord> sportPaln = new ArrayList<SportPlanRecord>();
		// Same user-or-0 filter as getAlarmPlans, but it binds the id of AppSession.currentUser's
		// user rather than the parameter, so a user must be set in the session.
		String where = "UserId= ? OR UserId= 0";
		String[] whereArgs = {AppSession.currentUser.getUser().getUserId()+""};
		Cursor cursor = database.query(STRONG_PLAN_TABLE, null, where, whereArgs, null, null, null);

		// iterate the result set to generate items
		if (cursor != null) {
			cursor.moveToFirst();
			// loop through the results
			while (!cursor.isAfterLast()) {
				SportPlanTable mapper = new SportPlanTable();
				sportPaln.add(mapper.readSportPlan(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return sportPaln;
	}
	
	@Override
	public boolean updateSportPlan(SportPlanRecord sportPlan) {
		// set up the where clause
		String where = "sportPlanId= ?";
		// specify the where arguments
		String[] whereArgs = {sportPlan.getSportPlanId() + "" };
		// initialize the content values
		ContentValues newValues = new ContentValues();
		SportPlanTable mapper = new SportPlanTable();
		ContentValues buildValues = mapper.toContentValues(sportPlan);
		newValues.putAll(buildValues);
		newValues.put("tdAlertTimeInMillis", sportPlan.getTdAlertTimeInMillis());
		// execute the update
		int updated = database.update(NEW_PLAN_TABLE, newValues, where, whereArgs);
		// return the status
		return updated > 0;
	}


	
	@Override
	public SportPlanRecord getStrongPlan(String sportPlanId) {
		// Returns the last STRONG_PLAN row read for the id, or null.
		String where = "sportPlanId= ?";
		String[] whereArgs = {sportPlanId}; 
		SportPlanRecord sportPlan = null;
		Cursor cursor=database.query(STRONG_PLAN_TABLE,null, where, whereArgs,null,null,null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				SportPlanTable mapper = new SportPlanTable();
				sportPlan = mapper.readSportPlan(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return sportPlan;
	}

	@Override
	public boolean saveAllPlan(SportPlanRecord sportPlan) {
		// Appends to ALL_PLAN; deleteAllPlans clears it again.
		ContentValues values = new ContentValues();
		SportPlanTable mapper = new SportPlanTable();
		ContentValues buildValues = mapper.toContentValues(sportPlan);
		values.putAll(buildValues);
		
		long row_id = database.insert(ALL_PLAN_TABLE,null, values);
		return row_id > 0;
	}

	@Override
	public boolean deleteAllPlans() {
		// Empties ALL_PLAN for all users.
		int deleted = database.delete(ALL_PLAN_TABLE, null, null);
		return deleted > 0;
	}

	@Override
	public ArrayList<SportPlanRecord> getAllPlans(String UserId) {
		ArrayList<SportPlanRecord> sportPaln = new ArrayList<SportPlanRecord>();
		// Filters by the session user's id or the text '0', like getStrongPlans.
		String where = "UserId= ? OR UserId= 0";
		String[] whereArgs = {AppSession.currentUser.getUser().getUserId()+""};
		Cursor cursor = database.query(ALL_PLAN_TABLE, null, where, whereArgs, null, null, null);

		// iterate the result set to generate items
		if (cursor != null) {
			cursor.moveToFirst();
			// loop through the results
			while (!cursor.isAfterLast()) {
				SportPlanTable mapper = new SportPlanTable();
				sportPaln.add(mapper.readSportPlan(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return sportPaln;
	}

	@Override
	public boolean deleteAllPlan(String sportPlanId) {
		// Deletes every ALL_PLAN row with that sportPlanId.
		String where = "sportPlanId= ?";
		String[] whereArgs = {sportPlanId};
		int deleted = database.delete(ALL_PLAN_TABLE, where, whereArgs);
		return deleted > 0;
	}

	@Override
	public boolean savePlanDetail(SportPlanRecord sportPlan) {
		ContentValues values = new ContentValues();
		SportPlanTable mapper = new SportPlanTable();
		ContentValues buildValues = mapper.toContentValues(sportPlan);
		values.putAll(buildValues);
		long row_id = database.insert(PLAN_DETAIL_TABLE,null, values);
		return row_id > 0;
	}

	@Override
	public boolean deletePlanDetails() {
		// Empties PLAN_DETAIL for all users.
		int deleted = database.delete(PLAN_DETAIL_TABLE, null, null);
		return deleted > 0;
	}

	@Override
	public ArrayList<SportPlanRecord> getPlanDetails(String  UserId) {
		ArrayList<SportPlanRecord> sportPaln = new ArrayList<SportPlanRecord>();
		// Filters by the session user's id or the text '0'; the UserId parameter is not bound.
		String where = "UserId= ? OR UserId= 0";
		String[] whereArgs = {AppSession.currentUser.getUser().getUserId()+""};
		Cursor cursor = database.query(PLAN_DETAIL_TABLE, null, where, whereArgs, null, null, null);

		// iterate the result set to generate items
		if (cursor != null) {
			cursor.moveToFirst();
			// loop through the results
			while (!cursor.isAfterLast()) {
				SportPlanTable mapper = new SportPlanTable();
				sportPaln.add(mapper.readSportPlan(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return sportPaln;
	}

}
