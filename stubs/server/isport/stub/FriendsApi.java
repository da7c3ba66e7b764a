package isport.stub;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the friends part of the app's sport server (/adsport/ under all its host names,
 * not part of the app): my friends (paged by the last friend's id, or searched by id or name), all
 * users (searched, paged), the friendship check, accepting a friend request (addUserFriends,
 * which tells the requester over the chat socket: 005 infoType 80) and deleting friends, the
 * phone-contact match (checkUserUserMobile: isCheck 1 already a friend, 2 not registered =
 * invite, 3 registered = add), invitations (sendMessageToUser), recommended users (sharing an
 * exercise or a friend), the same-city participants of an exercise with their positions, and a
 * user's run/walk/ride distance over the past month from the stored sport records.
 *
 * Friend requests themselves arrive over the chat socket (ChatServer, 005 infoType 8).
 */
final class FriendsApi {

	private FriendsApi() {
	}

	static void register() {
		StubServer.api("interfaceGetMyFriends", FriendsApi::myFriends);
		StubServer.api("interfaceGetAllUser", FriendsApi::allUsers);
		StubServer.api("checkWhetherFriends", FriendsApi::checkFriends);
		StubServer.api("addUserFriends", FriendsApi::addFriend);
		StubServer.api("deleteUserFriends", FriendsApi::deleteFriends);
		StubServer.api("checkUserUserMobile", FriendsApi::checkMobiles);
		StubServer.api("sendMessageToUser", FriendsApi::invite);
		StubServer.api("findInterrelatedFriend", FriendsApi::interrelated);
		StubServer.api("findActiveFriendList", FriendsApi::activeFriends);
		StubServer.api("findFriendMessageList", FriendsApi::monthDistances);
	}

	/** The search of the friends screens: all digits are sent as friendsID (an id or phone number), anything else as userName. */
	private static boolean matches(Store.User u, Http.Request r) {
		String id = r.p("friendsID");
		String name = r.p("userName");
		if (id != null && id.trim().length() > 0) {
			id = id.trim();
			return String.valueOf(u.userId).equals(id) || (u.userMobile != null && u.userMobile.contains(id));
		}
		if (name != null && name.trim().length() > 0) {
			String n = name.trim().toLowerCase();
			return (u.userName != null && u.userName.toLowerCase().contains(n))
					|| (u.userNick != null && u.userNick.toLowerCase().contains(n));
		}
		return true;
	}

	private static boolean searching(Http.Request r) {
		return r.params.containsKey("friendsID") || r.params.containsKey("userName");
	}

	/** bean MyFriendsList: {userList: [UserInfo]}; friends in id order, the page after offsetid, or a searched page. */
	private static Object myFriends(Http.Request r) {
		int me = r.i("userID", -1);
		if (Store.user(me) == null) {
			return Http.error("10002");
		}
		int size = r.i("pagesizenum", 10);
		List<Store.User> list = new ArrayList<Store.User>();
		for (Integer id : SocialStore.friendsOf(me)) {
			Store.User u = Store.user(id);
			if (u != null && (!searching(r) || matches(u, r))) {
				list.add(u);
			}
		}
		list.sort((a, b) -> Integer.compare(a.userId, b.userId));
		List<Store.User> page;
		if (searching(r)) {
			page = SocialStore.page(list, r.i("page", 1), size);
		} else {
			int offset = r.i("offsetid", 0);
			page = new ArrayList<Store.User>();
			for (Store.User u : list) {
				if (u.userId > offset && page.size() < size) {
					page.add(u);
				}
			}
		}
		return Http.obj("userList", page);
	}

	/** bean MyFriendsList: the users (not me) matching friendsID or userName, page by page. */
	private static Object allUsers(Http.Request r) {
		int me = r.i("userID", -1);
		List<Store.User> list = new ArrayList<Store.User>();
		for (Store.User u : Store.users.values()) {
			if (u.userId != me && matches(u, r)) {
				list.add(u);
			}
		}
		return Http.obj("userList", SocialStore.page(list, r.i("page", 1), r.i("pagesizenum", 10)));
	}

	/** bean Result: success 10000 friends, 10001 not friends; error 10002 unknown user. */
	private static Object checkFriends(Http.Request r) {
		Store.User me = Store.user(r.i("userID", -1));
		Store.User other = Store.user(r.i("friendsID", -1));
		if (me == null || other == null) {
			return Http.error("10002");
		}
		return Http.obj("success", SocialStore.areFriends(me.userId, other.userId) ? AccountApi.OK : "10001");
	}

	/**
	 * Accepts the friend request friendsID sent to userID: bean AddFriends (a Result), success
	 * 10000 (also when already friends); 10001 no such request, 10002 unknown user. The requester
	 * is told over the chat socket (005, infoType 80) when connected.
	 */
	private static Object addFriend(Http.Request r) {
		Store.User me = Store.user(r.i("userID", -1));
		Store.User other = Store.user(r.i("friendsID", -1));
		if (me == null || other == null || me == other) {
			return Http.obj("success", "10002", "error", "10002");
		}
		if (SocialStore.areFriends(me.userId, other.userId)) {
			return Http.obj("success", AccountApi.OK);
		}
		boolean asked = false;
		for (SocialStore.FriendRequest q : SocialStore.requests) {
			asked |= q.status == 0 && q.srcUserId == other.userId && q.desUserId == me.userId;
		}
		if (!asked) {
			return Http.obj("success", "10001", "error", "10001");
		}
		for (SocialStore.FriendRequest q : SocialStore.requests) {
			if ((q.srcUserId == other.userId && q.desUserId == me.userId) || (q.srcUserId == me.userId && q.desUserId == other.userId)) {
				q.status = 1;
			}
		}
		// the accepted requests leave both users' waiting lists
		SocialStore.dropWaitingRequest(me.userId, other.userId);
		SocialStore.dropWaitingRequest(other.userId, me.userId);
		SocialStore.befriend(me.userId, other.userId);
		ChatServer.notice(me, other.userId, "80", "");
		return Http.obj("success", AccountApi.OK);
	}

	/** Deletes the friends in idLists ("3" or "3,5"): bean AddFriends, success 10000; each removed friend is told (005, 80). */
	private static Object deleteFriends(Http.Request r) {
		Store.User me = Store.user(r.i("userID", -1));
		if (me == null) {
			return Http.obj("success", "10002", "error", "10002");
		}
		int removed = 0;
		for (int id : SocialStore.ids(r.p("idLists", ""))) {
			if (SocialStore.areFriends(me.userId, id)) {
				SocialStore.unfriend(me.userId, id);
				ChatServer.notice(me, id, "80", "");
				removed++;
			}
		}
		return removed > 0 ? Http.obj("success", AccountApi.OK) : Http.obj("success", "10001", "error", "10001");
	}

	/** {mobileList: [{isCheck, userMobile, userID}]}, one entry per given number, in the given order. */
	private static Object checkMobiles(Http.Request r) {
		int me = r.i("userID", -1);
		if (Store.user(me) == null) {
			return Http.error("10002");
		}
		List<Object> list = new ArrayList<Object>();
		String all = r.p("userMobile", "");
		if (all.length() > 0) {
			for (String number : all.split(",", -1)) {
				String n = number.trim();
				Store.User u = null;
				for (Store.User c : Store.users.values()) {
					if (n.length() > 0 && n.equals(c.userMobile)) {
						u = c;
						break;
					}
				}
				int check = u == null ? 2 : u.userId == me || SocialStore.areFriends(me, u.userId) ? 1 : 3;
				list.add(Http.obj("isCheck", check, "userMobile", n, "userID", u == null ? 0 : u.userId));
			}
		}
		return Http.obj("mobileList", list);
	}

	/** Records an invitation to a contact: success 10000; error 10000 no userID, 10001 unknown user. */
	private static Object invite(Http.Request r) {
		if (r.p("userID", "").length() == 0) {
			return Http.error("10000");
		}
		Store.User me = Store.user(r.i("userID", -1));
		if (me == null) {
			return Http.error("10001");
		}
		SocialStore.Invitation inv = new SocialStore.Invitation();
		inv.id = Store.newId();
		inv.userId = me.userId;
		inv.contact = r.p("userContacts", "");
		inv.time = Store.now();
		SocialStore.invitations.add(inv);
		StubServer.log("SMS invitation from user " + me.userId + " to " + inv.contact);
		return Http.obj("success", AccountApi.OK);
	}

	/**
	 * {friends: [{headPic, userId, userName}]}: users who are not yet my friends but share an
	 * exercise or a friend with me, most links first.
	 */
	private static Object interrelated(Http.Request r) {
		int me = r.i("userID", -1);
		if (Store.user(me) == null) {
			return Http.error("10001");
		}
		Map<Integer, Integer> links = new LinkedHashMap<Integer, Integer>();
		for (Integer f : SocialStore.friendsOf(me)) {
			for (Integer ff : SocialStore.friendsOf(f)) {
				links.merge(ff, 1, Integer::sum);
			}
		}
		for (SocialStore.Exercise e : SocialStore.exercises.values()) {
			if (!e.deleted && e.participants.containsKey(me)) {
				for (Integer p : e.participants.keySet()) {
					links.merge(p, 1, Integer::sum);
				}
			}
		}
		List<Map.Entry<Integer, Integer>> order = new ArrayList<Map.Entry<Integer, Integer>>(links.entrySet());
		order.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<Integer, Integer> e : order) {
			Store.User u = Store.user(e.getKey());
			if (u != null && u.userId != me && !SocialStore.areFriends(me, u.userId)) {
				list.add(Http.obj("headPic", SocialStore.head(u), "userId", String.valueOf(u.userId), "userName", SocialStore.name(u)));
			}
		}
		return Http.obj("friends", list);
	}

	/**
	 * {friends: [{userId, northLatitude, eastLongitude, headPic}]}: the other participants of the
	 * exercise reActivitId who are in my city (by the positions of updateUserSeatMessage). With
	 * nobody the reply is {"friends":[null]}, the form ActiveFriendTask takes for an empty list.
	 */
	private static Object activeFriends(Http.Request r) {
		Store.User me = Store.user(r.i("userID", -1));
		SocialStore.Exercise e = SocialStore.exercises.get(r.i("reActivitId", -1));
		List<Object> list = new ArrayList<Object>();
		if (me != null && e != null && !e.deleted && me.userCity != null && me.userCity.length() > 0) {
			for (Integer id : e.participants.keySet()) {
				Store.User u = Store.user(id);
				if (u != null && u != me && u.northLatitude != null && u.eastLongitude != null && me.userCity.equals(u.userCity)) {
					list.add(Http.obj("userId", String.valueOf(u.userId), "northLatitude", String.valueOf(u.northLatitude),
							"eastLongitude", String.valueOf(u.eastLongitude), "headPic", SocialStore.head(u)));
				}
			}
		}
		if (list.isEmpty()) {
			return "{\"friends\":[null]}";
		}
		return Http.obj("friends", list);
	}

	/** {friends: [{ridingCount, runCount, walkCount}]}: the user's distance in m per sport over the past month. */
	private static Object monthDistances(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		if (u == null) {
			return Http.error("10001");
		}
		Date since = SocialStore.monthAgo();
		return Http.obj("friends", java.util.Collections.singletonList(Http.obj(
				"ridingCount", Store.round2(SocialStore.distanceSince(u.userId, "骑行", since)),
				"runCount", Store.round2(SocialStore.distanceSince(u.userId, "跑步", since)),
				"walkCount", Store.round2(SocialStore.distanceSince(u.userId, "走路", since)))));
	}
}
