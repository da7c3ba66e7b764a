package isport.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory data of the stand-in for the app's sport server (not part of the app): users, sport
 * records with their segments, plans, feedback, verification codes and uploaded files. Every
 * handler runs while holding the Store's lock (StubServer), so plain collections are enough.
 * Part 2 keeps its own data in its own classes and reads users from here.
 */
public final class Store {

	private Store() {
	}

	/** A user. Field names are those of the app's UserInfo bean, so gson writes it as the app reads it; transient fields stay on the server. */
	public static final class User {
		public Integer userId;
		public String userName = "";
		public String userNick = "";
		public String userAccount = "0";
		public Integer loginType = 3;
		public String userSex = "0";
		public String headPic;
		public String userAge = "";
		/** A new account has the app's own defaults (its profile screen's 175 cm / 65 kg): the app parses both as numbers. */
		public Integer userHeight = 175;
		public Integer userWeight = 65;
		public String userMobile = "";
		public String userMail = "";
		public String userLocation = "";
		public String userOrgName = "";
		public int isAttest = 0;
		public transient String loginName;
		public transient String password;
		/** Last position from updateUserSeatMessage (null until sent). */
		public transient Double northLatitude;
		public transient Double eastLongitude;
		public transient String userCity;
		public transient String lastLoginTime;
	}

	/** One "#" segment of a sport record, as sent in userSportMessage.recordList (figures are totals at the segment's end). */
	public static final class Segment {
		public int activeRecordId;
		public double timeLength;
		public double activitDistance;
		public double meanVelocity;
		public double activitPace;
		public double activitCombustion;
		public int feelFrequency;
		public String northLatitude;
		public String eastLongitude;
		public String saveTime;
		/** JSON array text of {latitude, longitude}. */
		public String sportLocus = "[]";
	}

	/** A stored sport record (userSportMessage.reActivities); distance in m, time in s, speed km/h, pace min/km. */
	public static final class Record {
		public int reActivitId;
		public int userId;
		public String sportTypeName;
		public double activitCombustion;
		public double activitDistance;
		public double meanVelocity;
		public double activitPace;
		public int timeLength;
		public int feelFrequency;
		public String startTime;
		public String endTime;
		public List<Segment> segments = new ArrayList<Segment>();
	}

	/** A sport plan; field names as the app's SportPlan bean. */
	public static final class Plan {
		public Integer sportPlanId;
		public String sportTypeName;
		public Integer userId;
		public String createTime;
		/** yyyy-MM-dd */
		public String startTime;
		public String endTime;
		public Integer planType;
		public Integer isWarm;
		public String warmTime;
		public Integer planTarget;
	}

	/** A feedback message; field names as the app's FeedBackInfo bean. */
	public static final class Feedback {
		public Integer feedbackId;
		public Integer userId;
		public String feedbackTime;
		public String feedbackContent;
		public String feedbackPic;
		public int isFeedback;
		public String feedbackReTime;
		public String feedbackReConten;
		/** The user has not yet listed the reply (counted by userFeedbackCount). */
		public transient boolean replyUnread;
	}

	/** A verification code sent to an account (standing in for the SMS gateway). */
	public static final class Code {
		public int codeId;
		public int userId;
		public String account;
		public String code;
		public long createdMillis;
	}

	public static final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public static final Map<Integer, Record> records = new LinkedHashMap<Integer, Record>();
	public static final Map<Integer, Plan> plans = new LinkedHashMap<Integer, Plan>();
	public static final List<Feedback> feedback = new ArrayList<Feedback>();
	public static final Map<Integer, Code> codes = new LinkedHashMap<Integer, Code>();
	/** Uploaded or served files by path ("/files/..."). */
	public static final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	/** Appeals and shares as received (userId, text...). */
	public static final List<Map<String, Object>> appeals = new ArrayList<Map<String, Object>>();
	public static final List<Map<String, Object>> shares = new ArrayList<Map<String, Object>>();

	/** How long a code stays valid; tests may shorten it. */
	public static long codeTimeoutMillis = 10 * 60 * 1000L;

	private static int nextId = 1;

	/** A new id, unique across all kinds of data. */
	public static synchronized int newId() {
		return nextId++;
	}

	/** Empties everything (for tests). */
	public static void reset() {
		synchronized (Store.class) {
			users.clear();
			records.clear();
			plans.clear();
			feedback.clear();
			codes.clear();
			files.clear();
			appeals.clear();
			shares.clear();
			SocialStore.reset(); // part 2: its data refers to these users
			// Ids go on counting: a client still connected from before never meets a new user under its old id.
		}
	}

	public static String now() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	public static String format(Date d, String pattern) {
		return new SimpleDateFormat(pattern).format(d);
	}

	/** Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when it is neither. */
	public static Date parse(String s) {
		if (s == null) {
			return null;
		}
		for (String p : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(p);
				f.setLenient(false);
				return f.parse(s.trim());
			} catch (Exception e) {
				// next pattern
			}
		}
		return null;
	}

	public static User user(int userId) {
		return users.get(userId);
	}

	/** The user with this login name (phone or mail), or null. */
	public static User userByLoginName(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (name.equals(u.loginName) || name.equals(u.userMobile) || name.equals(u.userMail)) {
				return u;
			}
		}
		return null;
	}

	/** The QQ (loginType 2) or Weibo (1) user with this account id, or null. */
	public static User userByAccount(String account, int loginType) {
		for (User u : users.values()) {
			if (account != null && account.equals(u.userAccount) && u.loginType != null && u.loginType == loginType) {
				return u;
			}
		}
		return null;
	}

	/** Adds a user with the default head picture of the server at base ("http://host:port"). */
	public static User addUser(String loginName, String password, String base) {
		User u = new User();
		u.userId = newId();
		u.loginName = loginName;
		u.password = password;
		u.userName = loginName == null ? "" : loginName;
		if (loginName != null && loginName.contains("@")) {
			u.userMail = loginName;
		} else if (loginName != null) {
			u.userMobile = loginName;
		}
		u.headPic = base + StubServer.DEFAULT_HEAD;
		users.put(u.userId, u);
		return u;
	}

	/** The last code sent to this account (phone or mail), or null: what the SMS would have shown. */
	public static String lastCode(String account) {
		synchronized (Store.class) {
			String last = null;
			for (Code c : codes.values()) {
				if (c.account.equals(account)) {
					last = c.code;
				}
			}
			return last;
		}
	}

	/** The user's stored records, newest first. */
	public static List<Record> recordsOf(int userId) {
		List<Record> list = new ArrayList<Record>();
		for (Record r : records.values()) {
			if (r.userId == userId) {
				list.add(r);
			}
		}
		list.sort((a, b) -> {
			int c = String.valueOf(b.startTime).compareTo(String.valueOf(a.startTime));
			return c != 0 ? c : b.reActivitId - a.reActivitId;
		});
		return list;
	}

	/** The records of the page after the record offsetId (0 = first page). */
	static List<Record> pageAfter(List<Record> all, int offsetId, int size) {
		int from = 0;
		if (offsetId > 0) {
			for (int i = 0; i < all.size(); i++) {
				if (all.get(i).reActivitId == offsetId) {
					from = i + 1;
				}
			}
		}
		return new ArrayList<Record>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + Math.max(size, 0))));
	}

	/** Rounded to 2 decimal places. */
	static double round2(double d) {
		return Math.round(d * 100) / 100.0;
	}

	/** Stores a file under "/files/<dir>/<n>_<name>" and returns that path. */
	public static String putFile(String dir, String name, byte[] data) {
		String clean = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
		String path = "/files/" + dir + "/" + newId() + "_" + clean;
		files.put(path, data);
		return path;
	}
}
