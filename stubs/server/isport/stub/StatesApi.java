package isport.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the states ("dynamics") part of the app's sport server (/adsport/, not part of the
 * app): publishing a state (multipart: the URL-encoded text and any number of "file" pictures,
 * which are then served under /files/dynamic/), the feed of my and my friends' states, one user's
 * states, the states related to me (my states others commented on, and states where others
 * replied to my comments), comments (paged by the last comment's id) and replies, praise and
 * tread (isPraise/isTread 1 adds, 0 takes back; the counts are kept), and deleting a state (its
 * author only). Records shared with addUserShare3 (Store.shares) appear in the feeds as shared
 * states (shareTime, shareUrl and the picture set).
 *
 * Lists are newest first and paged by offsetid = the last state's id (0 = newest page). Counts in
 * a DynamicInfo: transmitCount = praises (the app shows it as such), treadCount, commentCount;
 * isPraise/isTread are those of the userID asking.
 */
final class StatesApi {

	private StatesApi() {
	}

	static void register() {
		StubServer.api("addPersonDynamic", StatesApi::publish);
		StubServer.api("getAllFriendsDynamic", r -> list(r, Scope.FRIENDS));
		StubServer.api("getAllPersonDynamic", r -> list(r, Scope.PERSON));
		StubServer.api("interrelatedMeDynamic", r -> list(r, Scope.RELATED));
		StubServer.api("getOneDynamicComments", StatesApi::comments);
		StubServer.api("addOneDynamicComment", StatesApi::addComment);
		StubServer.api("addDynamicCommentRely", StatesApi::addReply);
		StubServer.api("addDynamicPraise", r -> toggle(r, true));
		StubServer.api("addDynamicTread", r -> toggle(r, false));
		StubServer.api("deleteUserDynamic", StatesApi::delete);
	}

	private enum Scope {
		FRIENDS, PERSON, RELATED
	}

	/** Shared records (part 1's Store.shares) become states once. */
	private static void mirrorShares() {
		for (Map<String, Object> s : Store.shares) {
			if (SocialStore.mirroredShares.containsKey(s) || !(s.get("userId") instanceof Integer)) {
				continue;
			}
			SocialStore.Dynamic d = new SocialStore.Dynamic();
			d.dynamicId = Store.newId();
			d.userId = (Integer) s.get("userId");
			d.dynamicContent = String.valueOf(s.getOrDefault("shareContent", ""));
			d.createTime = String.valueOf(s.getOrDefault("shareTime", Store.now()));
			d.shareTime = d.createTime;
			d.shareUrl = String.valueOf(s.getOrDefault("shareWhere", ""));
			d.sharePic = String.valueOf(s.getOrDefault("picture", ""));
			SocialStore.addDynamic(d);
			SocialStore.mirroredShares.put(s, d.dynamicId);
		}
	}

	/** bean Dynamic: {dynamic: DynamicInfo}. */
	private static Object publish(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		if (u == null) {
			return Http.error("10002");
		}
		SocialStore.Dynamic d = new SocialStore.Dynamic();
		d.dynamicId = Store.newId();
		d.userId = u.userId;
		d.dynamicContent = Http.decode(r.p("dynamicContent", ""));
		d.createTime = Store.now();
		for (Http.Upload f : r.files) {
			if (f.data.length > 0) {
				d.pics.add(r.base() + Store.putFile("dynamic", f.fileName, f.data));
			}
		}
		SocialStore.addDynamic(d);
		return Http.obj("dynamic", info(d, u.userId));
	}

	/** bean DynamicList: {dynamicList: [DynamicInfo]}. */
	private static Object list(Http.Request r, Scope scope) {
		int me = r.i("userID", -1);
		if (Store.user(me) == null) {
			return Http.error("10002");
		}
		mirrorShares();
		int offset = r.i("offsetid", 0);
		int size = r.i("pagesizenum", 10);
		List<SocialStore.Dynamic> all = new ArrayList<SocialStore.Dynamic>(SocialStore.dynamics.values());
		all.sort((a, b) -> Integer.compare(b.dynamicId, a.dynamicId));
		List<Object> page = new ArrayList<Object>();
		for (SocialStore.Dynamic d : all) {
			if (d.deleted || (offset > 0 && d.dynamicId >= offset) || page.size() >= size || Store.user(d.userId) == null) {
				continue;
			}
			boolean in;
			if (scope == Scope.PERSON) {
				in = d.userId == me;
			} else if (scope == Scope.FRIENDS) {
				in = d.userId == me || SocialStore.areFriends(me, d.userId);
			} else {
				in = relatedTo(d, me);
			}
			if (in) {
				page.add(info(d, me));
			}
		}
		return Http.obj("dynamicList", page);
	}

	/** My state with a comment by someone else, or a state where someone else replied to my comment. */
	private static boolean relatedTo(SocialStore.Dynamic d, int me) {
		for (SocialStore.Comment c : d.comments) {
			if (c.deleted) {
				continue;
			}
			if (d.userId == me && c.userId != me) {
				return true;
			}
			if (c.userId == me) {
				for (SocialStore.Reply rep : c.replies) {
					if (rep.userId != me) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** The app's DynamicInfo for a state, as seen by viewer. */
	static Map<String, Object> info(SocialStore.Dynamic d, int viewer) {
		Store.User u = Store.user(d.userId);
		List<Object> pics = new ArrayList<Object>();
		for (String p : d.pics) {
			pics.add(Http.obj("dynamicPicName", p));
		}
		List<Object> praises = new ArrayList<Object>();
		for (Integer p : d.praises) {
			praises.add(Http.obj("praiseID", p, "dynamicID", d.dynamicId, "userID", p, "userName", SocialStore.name(Store.user(p))));
		}
		List<Object> treads = new ArrayList<Object>();
		for (Integer t : d.treads) {
			treads.add(Http.obj("dynamicID", d.dynamicId, "userID", t, "userName", SocialStore.name(Store.user(t)), "treadId", t));
		}
		List<Object> comments = new ArrayList<Object>();
		for (SocialStore.Comment c : d.comments) {
			if (!c.deleted) {
				comments.add(comment(c));
			}
		}
		Map<String, Object> m = Http.obj("dynamicId", d.dynamicId, "userId", d.userId, "dynamicContent", d.dynamicContent,
				"createTime", d.createTime, "isVoice", 0, "isDelete", 0, "isPraise", d.praises.contains(viewer) ? 1 : 0,
				"dynamicPic", d.sharePic, "transmitCount", d.praises.size(), "commentCount", comments.size(),
				"shareTime", d.shareTime, "headPic", SocialStore.head(u), "shareUrl", d.shareUrl, "userName", SocialStore.name(u));
		m.put("dynamicPicInfo", pics);
		m.put("praiseInfo", praises);
		m.put("statmpInfo", treads);
		m.put("dynamicCommentsInfo", comments);
		m.put("isTread", d.treads.contains(viewer) ? 1 : 0);
		m.put("treadCount", d.treads.size());
		return m;
	}

	/** The app's DynamicCommentsInfo, with its replies (CommentsReplyInfo) and the author as a UserInfo. */
	static Map<String, Object> comment(SocialStore.Comment c) {
		Store.User u = Store.user(c.userId);
		List<Object> replies = new ArrayList<Object>();
		for (SocialStore.Reply rep : c.replies) {
			replies.add(reply(rep));
		}
		Map<String, Object> m = Http.obj("dynamicCommentsId", c.dynamicCommentsId, "dynamicId", c.dynamicId, "userId", c.userId,
				"dynamicReContent", c.content, "isSound", 0, "isDelete", 0, "userName", SocialStore.name(u), "user", u,
				"addTime", c.addTime, "headPic", SocialStore.head(u));
		m.put("commentsReplyList", replies);
		return m;
	}

	static Map<String, Object> reply(SocialStore.Reply rep) {
		Store.User u = Store.user(rep.userId);
		return Http.obj("commentsReplyId", rep.commentsReplyId, "dynamicCommentsId", rep.dynamicCommentsId, "userId", rep.userId,
				"commentsReContent", rep.content, "isSound", 0, "isDelete", 0, "addTime", rep.addTime,
				"userName", SocialStore.name(u), "headPic", SocialStore.head(u));
	}

	private static SocialStore.Dynamic dynamic(Http.Request r) {
		SocialStore.Dynamic d = SocialStore.dynamics.get(r.i("dynamicId", -1));
		return d == null || d.deleted ? null : d;
	}

	/** bean CommentsList: {commentsList: [DynamicCommentsInfo]}, oldest first, those after offsetid. */
	private static Object comments(Http.Request r) {
		SocialStore.Dynamic d = dynamic(r);
		if (d == null) {
			return Http.error("10001");
		}
		int offset = r.i("offsetid", 0);
		int size = r.i("pagesizenum", 10);
		List<Object> list = new ArrayList<Object>();
		for (SocialStore.Comment c : d.comments) {
			if (!c.deleted && c.dynamicCommentsId > offset && list.size() < size) {
				list.add(comment(c));
			}
		}
		return Http.obj("commentsList", list);
	}

	/** bean DynamicComments: {dynamicComments: DynamicCommentsInfo}. */
	private static Object addComment(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		SocialStore.Dynamic d = dynamic(r);
		String text = r.p("dynamicReContent", "");
		if (u == null || d == null) {
			return Http.error("10001");
		}
		if (text.trim().length() == 0) {
			return Http.error("10002");
		}
		SocialStore.Comment c = new SocialStore.Comment();
		c.dynamicCommentsId = Store.newId();
		c.dynamicId = d.dynamicId;
		c.userId = u.userId;
		c.content = text;
		c.addTime = Store.now();
		d.comments.add(c);
		SocialStore.comments.put(c.dynamicCommentsId, c);
		if (d.userId != u.userId) {
			SocialStore.count(SocialStore.relevant, d.userId);
		}
		return Http.obj("dynamicComments", comment(c));
	}

	/** bean CommentsReply: {commentsReply: CommentsReplyInfo}. */
	private static Object addReply(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		SocialStore.Comment c = SocialStore.comments.get(r.i("dynamicCommentsID", -1));
		String text = r.p("commentsReContent", "");
		if (u == null || c == null || c.deleted || SocialStore.dynamics.get(c.dynamicId).deleted) {
			return Http.error("10001");
		}
		if (text.trim().length() == 0) {
			return Http.error("10002");
		}
		SocialStore.Reply rep = new SocialStore.Reply();
		rep.commentsReplyId = Store.newId();
		rep.dynamicCommentsId = c.dynamicCommentsId;
		rep.userId = u.userId;
		rep.content = text;
		rep.addTime = Store.now();
		c.replies.add(rep);
		if (c.userId != u.userId) {
			SocialStore.count(SocialStore.relevant, c.userId);
		}
		return Http.obj("commentsReply", reply(rep));
	}

	/** Praise (isPraise) or tread (isTread): 1 adds the user's, 0 takes it back; bean PraiseDynamic/StatmpDynamic {success}. */
	private static Object toggle(Http.Request r, boolean praise) {
		Store.User u = Store.user(r.i("userID", -1));
		SocialStore.Dynamic d = dynamic(r);
		if (u == null || d == null) {
			return Http.error("10001");
		}
		int flag = r.i(praise ? "isPraise" : "isTread", 1);
		java.util.Set<Integer> set = praise ? d.praises : d.treads;
		if (flag == 0) {
			set.remove(u.userId);
		} else {
			set.add(u.userId);
		}
		return Http.obj("success", AccountApi.OK);
	}

	/** Deletes the states in idLists ("3" or "3,5") of their author userID: bean Result, success 10000; 10001 otherwise. */
	private static Object delete(Http.Request r) {
		int me = r.i("userID", -1);
		int deleted = 0;
		for (int id : SocialStore.ids(r.p("idLists", ""))) {
			SocialStore.Dynamic d = SocialStore.dynamics.get(id);
			if (d != null && !d.deleted && d.userId == me) {
				d.deleted = true;
				deleted++;
			}
		}
		return deleted > 0 ? Http.obj("success", AccountApi.OK) : Http.error("10001");
	}
}
