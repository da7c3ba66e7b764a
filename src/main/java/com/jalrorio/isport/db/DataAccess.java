package com.jalrorio.isport.db;

import java.util.ArrayList;

/**
 * Storage contract for the app's local data: friends, sport plans, chat sessions and messages,
 * notices, contacts, the account and settings. Several of its record types are mapped by the Table
 * classes in this package.
 */
public interface DataAccess {
	
	public boolean saveFriend(SportRecord record);
	
	public boolean deleteNoticeById(int recordId);
	public boolean deleteFriend(SportRecord user);
	public boolean removeFriend(SportRecord user);
	public boolean removeSportPlan(String oppenId);
	public boolean removeSportPlanRecord(SportPlanRecord planRecord);
	public boolean removeSportPlans(String sportPlanId);
	/**
	 * removeSportPlanRecord is overloaded. One version takes a SportPlanRecord and the other a String,
	 * and the compiler picks between them by argument type.
	 */
	public boolean removeSportPlanRecord(String oppenId);
	
	public boolean deleteChatMessage(ChatMessage record);
	
	public boolean deleteSportPlan(SportPlanRecord record);
	public boolean deleteUser(String userId);
	/**
	 * Overload of deleteChatMessage that takes an int row id instead of the whole record.
	 */
	public boolean deleteChatMessage(int rowId);
	
	public boolean updateFriend(SportRecord record);
	public boolean updateNotice(SessionNotice notice);
	public boolean updateChatMessage(ChatMessage record);
	
	public SportRecord getFriendByName(String friendName);
	public SportRecord getFriendByNumber(String number);
	public SportRecord getFriendById(String friendId);
	public SportRecord getFriend(String oppenId);

	public SportPlanRecord getSportPlanByTime(String time, long timelong);
	public SportPlanRecord getSportPlan(String time);
	public ArrayList<SportPlanRecord> getSportPlans(String userMobile);
	public ArrayList<SportPlanRecord> getSportPlansByStatus(String status);
	public ArrayList<SportPlanRecord> getSportPlansByDate(String status);
	public ArrayList<SportPlanRecord> getSportPlansByType(String planType);
	
	public ChatMessage getChatMessage(String messageId);
	public ArrayList<ChatMessage> getChatMessages(String sessionID);
	
	public UserRecord getAccount(); 
	public boolean hasContact(String oppenID);
	

	
	
	public ArrayList<ActivityRecord> getChatSessions();
	public ArrayList<ActivityRecord> getAllChatSessions(); 
	public ArrayList<Contact> getAllContacts();
	public ArrayList<SportRecord> getFriends(String refreshTime);
	
	public boolean isEmpty();
	public boolean isOpen();
	public boolean isLocked();
	public boolean isInitialized();
	public boolean isWritable();
	public boolean isBlocked(String openID);
	
	
	public boolean isSportPlanStored(SportPlanRecord planRecord);
	public boolean isSportPlanSaved(String sportPlanId);
	
	public boolean isFriend(String openID);

	public boolean saveContact(Contact record);
	public boolean saveAccount(UserRecord record);
	public boolean saveChatSession(ActivityRecord record);
	public boolean updateChatSession(ActivityRecord record);
	public boolean saveChatMessage(ChatMessage record);
	public boolean saveSportPlan(SportPlanRecord record);
	public boolean updateSportPlan(SportPlanRecord record);
	public boolean saveNotice(SessionNotice notice);
	public ArrayList<SessionNotice> getNotices();
	public boolean updateAccount(UserRecord record);
	
	public boolean saveContactFuzzy(ContactFuzzy record);
	public Contact getContact(String openID);
	public ContactFuzzy getContactFuzzy(String contactFuzzyId);
	public ArrayList<ContactFuzzy> getAllContactFuzzy();
	public ArrayList<ChatMessage> getChatMessagesBySession(String sessionID);
	
	public SportPlanRecord getLatestSportPlan(String lastplanTime);
	/**
	 * operatingType is an int here, while the stored operating fields on Contact and ContactFuzzy
	 * are Strings.
	 */
	public ArrayList<SportRecord> getContacts(String openId, int operatingType);
	
	
	
	public String getUserSex(String userId);
	public String getUserName(String userId);
	public String getUserNickname(String userId);
	public String getUserAvatar(String userId);
	
	
	public String getCurrentUserId();
	public ArrayList<String> getSessionIds(String sessionID);
	public ArrayList<String> getPlanDates(String userMobile);
	
	public boolean saveUserProfile(VelocityRecord profile);
	public VelocityRecord getUserProfile(String userId);
	public String getSetting(String key, String defaultValue);
	/**
	 * Returns a String, unlike the save and update methods, which return boolean.
	 */
	public String updateSetting(String key, String value);

	public boolean clearAll();
	public boolean isSyncing();
	public boolean hasUnread(String sessionId);
	public boolean hasSession(String sessionId);
	
	public boolean isSyncEnabled();
	public boolean isConnected();
}
