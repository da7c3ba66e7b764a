/*
 * Declares the operations the rest of the app uses for local storage, with save, update, get and
 * delete methods for each record type. Every save, update, delete, set and mark method returns a
 * boolean. Queries return either a single record or an ArrayList. The aggregate lookups, such as
 * counts, totals and monthly figures, return a String rather than a number. Records are reached by
 * several kinds of key: an int row id, string ids and keys, session ids, user ids or a name.
 */
package com.jalrorio.isport.db;

import java.util.ArrayList;

/**
 * Storage contract for the app's local data: sport records and their speeds, sport plans, group
 * activities, chat messages and the latest message of each session, notices, contacts and the
 * account. Several of its record types are mapped by the Table classes in this package.
 */
public interface DataAccess {
	
	public boolean saveSportRecord(SportRecord sportRecord);
	
	/**
	 * Sport records can be removed by int row id here, by sport id string in
	 * deleteSportRecordBySportId, or by sport key in deleteSportRecordByKey.
	 */
	public boolean deleteSportRecordById(int rowId);
	public boolean updateBlockData(SportRecord sportRecord);
	public boolean updateSportRecordByKey(SportRecord sportRecord);
	public boolean deleteAllPlan(String sportPlanId);
	public boolean saveAllPlan(SportPlanRecord sportPlan);
	public boolean setPlanSportTime(String sportPlanId);
	public boolean deleteStrongPlan(String sportPlanId);
	
	/**
	 * The latest message of each session has its own save, update, get and delete methods keyed by
	 * session id, separate from the full list returned by getChatMessages. getLatestMessages lists
	 * them per user.
	 */
	public boolean updateLatestMessage(ChatMessage Message);
	
	public boolean saveStrongPlan(SportPlanRecord sportPlan);
	public boolean deleteUser(String userId);
	public boolean deleteNotice(int rowId);
	
	public boolean updateSportRecord(SportRecord sportRecord);
	public boolean updateNotice(SessionNotice notice);
	public boolean saveLatestMessage(ChatMessage Message);
	
	/**
	 * The sport-record lookups take String ids or keys, while deleteSportRecordById takes an int
	 * row id.
	 */
	public SportRecord getBlockDataByKey(String sportKey);
	public SportRecord getLatestSavedSportRecord(String UserId);
	public SportRecord getSportRecordById(String sportId);
	public SportRecord getSportRecordByKey(String sportKey);

	/**
	 * Takes the start time as a long in milliseconds, the same unit as
	 * SportPlanRecord.startTimeInMillis, together with the sport type name.
	 */
	public SportPlanRecord getSportPlanByTime(String sportTypeName, long startTimeInMillis);
	public SportPlanRecord getStrongPlan(String sportPlanId);
	public ArrayList<SportPlanRecord> getStrongPlans(String UserId);
	public ArrayList<SportPlanRecord> getAllPlans(String UserId);
	public ArrayList<SportPlanRecord> getPlanDetails(String UserId);
	public ArrayList<SportPlanRecord> getAlarmPlans(String UserId);
	
	public ChatMessage getLatestMessage(String sessionId);
	public ArrayList<ChatMessage> getChatMessages(String sessionId);
	
	/**
	 * Takes no key, unlike the other lookups. It is paired with saveAccount and updateAccount.
	 */
	public UserRecord getAccount(); 
	public boolean deleteLatestMessage(String sessionId);
	

	
	
	public ArrayList<ActivityRecord> getMyActivities();
	public ArrayList<ActivityRecord> getActivities(); 
	public ArrayList<Contact> getAllContacts();
	public ArrayList<SportRecord> getSportRecords(String userId);
	
	/**
	 * These bulk deletes take no argument and clear a whole category at once.
	 */
	public boolean deleteMyNotices();
	public boolean deleteContacts();
	public boolean deletePlanDetails();
	public boolean markNoticesRead();
	public boolean deleteActivities();
	public boolean deleteAlarmPlan(String sportPlanId);
	
	
	public boolean savePlanDetail(SportPlanRecord sportPlan);
	public boolean setPlanAlertTime(String sportPlanId);
	
	public boolean deleteChatMessages(String sessionID);

	public boolean saveContact(Contact contact);
	public boolean saveAccount(UserRecord user);
	public boolean saveActivity(ActivityRecord chat);
	public boolean saveMyActivity(ActivityRecord chat);
	public boolean saveChatMessage(ChatMessage chat);
	public boolean saveSportPlan(SportPlanRecord sportPlan);
	public boolean updateSportPlan(SportPlanRecord sportPlan);
	public boolean saveNotice(SessionNotice notice);
	public ArrayList<SessionNotice> getNotices();
	public boolean updateAccount(UserRecord user);
	
	public boolean saveContactFuzzy(ContactFuzzy contactFuzzy);
	public Contact getContact(String contactName);
	public ContactFuzzy getContactFuzzy(String contactFuzzyName);
	public ArrayList<ContactFuzzy> getAllContactFuzzy();
	public ArrayList<ChatMessage> getLatestMessages(String userId);
	
	public SportPlanRecord getAlarmPlan(String sportPlanId);
	public ArrayList<SportRecord> getSavedSportRecords(String userId, int position);
	
	
	
	/**
	 * These aggregates come back as String rather than a numeric type, so callers must parse them
	 * before doing arithmetic.
	 */
	public String getSavedRecordCount(String userId);
	public String getUnreadMessageCount(String userId);
	public String getTotalTimeLength(String userId);
	public String getTotalDistance(String userId);
	
	
	public String getUnreadNoticeCount();
	/**
	 * Both take a search text and return matching names as plain strings: one searches fuzzy
	 * contacts, the other contacts.
	 */
	public ArrayList<String> findContactFuzzyNames(String str);
	public ArrayList<String> findContactNames(String str);
	
	/**
	 * VelocityRecord is saved and fetched by a String id. No update or delete is declared for it.
	 */
	public boolean saveVelocityRecord(VelocityRecord velocityRecord);
	public VelocityRecord getVelocityRecord(String id);
	/**
	 * The monthly figures add a yearMonth String to the user id and, like the totals above, come
	 * back as String.
	 */
	public String getMonthDistance(String userId, String yearMonth);
	public String getMonthRecordCount(String userId, String yearMonth);

	public boolean deleteContactFuzzies();
	public boolean deleteMyActivities();
	public boolean deleteSportRecordBySportId(String SportId);
	public boolean deleteSportRecordByKey(String sportKey);
	
	public boolean deleteAllPlans();
	public boolean deleteStrongPlans();
}
