package isport.stub;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory data of part 2 of the stand-in for the app's sport server (not part of the app):
 * friendships, friend requests, invitations, states ("dynamics") with their pictures, praises,
 * treads, comments and replies, group exercises with their participants, the chat messages kept
 * for users who are not connected, and the per-user counters the chat server reports. Users are
 * those of {@link Store}, referred to by id. Everything is read and written while holding the
 * Store's lock (HTTP handlers run under it; the chat server takes it).
 */
final class SocialStore {

	private SocialStore() {
	}

	/** A friend request (socket 005, infoType 8): status 0 pending, 1 accepted. */
	static final class FriendRequest {
		int id;
		int srcUserId;
		int desUserId;
		String text;
		String dateTime;
		int status;
	}

	/** An invitation sent to a phone contact (sendMessageToUser). */
	static final class Invitation {
		int id;
		int userId;
		String contact;
		String time;
	}

	/** A state; shareTime/shareUrl/sharePic are set for a shared record (Store.shares). */
	static final class Dynamic {
		int dynamicId;
		int userId;
		String dynamicContent = "";
		String createTime;
		List<String> pics = new ArrayList<String>();
		Set<Integer> praises = new LinkedHashSet<Integer>();
		Set<Integer> treads = new LinkedHashSet<Integer>();
		List<Comment> comments = new ArrayList<Comment>();
		String shareTime = "";
		String shareUrl = "";
		String sharePic = "";
		boolean deleted;
	}

	/** A comment on a state, with its replies. */
	static final class Comment {
		int dynamicCommentsId;
		int dynamicId;
		int userId;
		String content;
		String addTime;
		List<Reply> replies = new ArrayList<Reply>();
		boolean deleted;
	}

	/** A reply to a comment. */
	static final class Reply {
		int commentsReplyId;
		int dynamicCommentsId;
		int userId;
		String content;
		String addTime;
	}

	/** A group exercise; times "yyyy-MM-dd HH:mm:ss"; ratingForm 1 distance, 2 duration. */
	static final class Exercise {
		int activitId;
		int userId;
		String activitName = "";
		String activitProvince = "";
		String activitArea = "";
		String detailAddress = "";
		int particPerson;
		int ratingForm = 1;
		String startTime;
		String endTime;
		String sportTypeName = "";
		String activitDescription = "";
		String exchangeTime;
		boolean deleted;
		/** Participant id → join time, in joining order (the founder first). */
		Map<Integer, String> participants = new LinkedHashMap<Integer, String>();
	}

	/** A chat message or notice kept for a recipient who is not connected (infoType 1 text, 2 picture, 8 friend request). */
	static final class Pending {
		int srcUserId;
		int desUserId;
		String dateTime;
		String text = "";
		String picture = "";
		String infoType;
	}

	/** Friends of each user (kept symmetric). */
	static final Map<Integer, Set<Integer>> friends = new LinkedHashMap<Integer, Set<Integer>>();
	static final List<FriendRequest> requests = new ArrayList<FriendRequest>();
	static final List<Invitation> invitations = new ArrayList<Invitation>();
	static final Map<Integer, Dynamic> dynamics = new LinkedHashMap<Integer, Dynamic>();
	static final Map<Integer, Comment> comments = new LinkedHashMap<Integer, Comment>();
	static final Map<Integer, Exercise> exercises = new LinkedHashMap<Integer, Exercise>();
	/** Messages waiting for the recipient's next 001 summary, by recipient. */
	static final Map<Integer, List<Pending>> pending = new LinkedHashMap<Integer, List<Pending>>();
	/** Friends' new states since the user last asked (socket 006): the summary's CountOfDynamicInfo. */
	static final Map<Integer, Integer> newFriendStates = new LinkedHashMap<Integer, Integer>();
	/** Comments, replies and praises addressed to the user since socket 008: the summary's RelevantInfo. */
	static final Map<Integer, Integer> relevant = new LinkedHashMap<Integer, Integer>();
	/** Store.shares already mirrored as states (by identity of the share map). */
	static final Map<Object, Integer> mirroredShares = new java.util.IdentityHashMap<Object, Integer>();

	/** Empties everything (called by Store.reset). */
	static void reset() {
		synchronized (Store.class) {
			ChatServer.forget(); // first: what its connections still held goes back to pending, emptied below
			friends.clear();
			requests.clear();
			invitations.clear();
			dynamics.clear();
			comments.clear();
			exercises.clear();
			pending.clear();
			newFriendStates.clear();
			relevant.clear();
			mirroredShares.clear();
		}
	}

	static Set<Integer> friendsOf(int userId) {
		Set<Integer> s = friends.get(userId);
		return s == null ? new LinkedHashSet<Integer>() : s;
	}

	static boolean areFriends(int a, int b) {
		return friendsOf(a).contains(b);
	}

	static void befriend(int a, int b) {
		friends.computeIfAbsent(a, k -> new LinkedHashSet<Integer>()).add(b);
		friends.computeIfAbsent(b, k -> new LinkedHashSet<Integer>()).add(a);
	}

	/** Drops the friend request from srcUserId that still waits for desUserId's next summary. */
	static void dropWaitingRequest(int desUserId, int srcUserId) {
		List<Pending> kept = pending.get(desUserId);
		if (kept != null) {
			kept.removeIf(p -> p.srcUserId == srcUserId && "8".equals(p.infoType));
		}
	}

	static void unfriend(int a, int b) {
		friendsOf(a).remove(b);
		friendsOf(b).remove(a);
	}

	static void count(Map<Integer, Integer> counter, int userId) {
		counter.merge(userId, 1, Integer::sum);
	}

	/** Stores a new state and counts it as new for each of its author's friends. */
	static void addDynamic(Dynamic d) {
		dynamics.put(d.dynamicId, d);
		for (Integer f : friendsOf(d.userId)) {
			count(newFriendStates, f);
		}
	}

	/** The ids of an idLists parameter ("3" or "3,5"), in order; what is not a number is left out. */
	static List<Integer> ids(String idLists) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String s : idLists.split(",")) {
			try {
				ids.add(Integer.parseInt(s.trim()));
			} catch (NumberFormatException e) {
				// not an id
			}
		}
		return ids;
	}

	/** Reads a counter and sets it back to 0. */
	static int take(Map<Integer, Integer> counter, int userId) {
		Integer n = counter.remove(userId);
		return n == null ? 0 : n;
	}

	/** A user's head picture, or "" (the app treats "" and ".../default.png" as no picture). */
	static String head(Store.User u) {
		return u == null || u.headPic == null ? "" : u.headPic;
	}

	static String name(Store.User u) {
		return u == null || u.userName == null ? "" : u.userName;
	}

	/** Distance in m of the user's stored records of a sport type that started at or after since. */
	static double distanceSince(int userId, String sportType, Date since) {
		double sum = 0;
		for (Store.Record rec : Store.records.values()) {
			Date start = Store.parse(rec.startTime);
			if (rec.userId == userId && sportType.equals(rec.sportTypeName) && start != null && !start.before(since)) {
				sum += rec.activitDistance;
			}
		}
		return sum;
	}

	/** One month back from now. */
	static Date monthAgo() {
		return new Date(System.currentTimeMillis() - 30L * 86400000L);
	}

	/** Great-circle distance in m. */
	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A number as the app's string fields want it: "0" for zero, else the plain value rounded to 2 places. */
	static String num(double d) {
		double r = Store.round2(d);
		if (r == 0) {
			return "0";
		}
		return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
	}

	/** A page of list (1-based page number, size per page). */
	static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(size, 0));
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + Math.max(size, 0))));
	}
}
