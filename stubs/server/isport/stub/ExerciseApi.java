package isport.stub;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the group-exercise part of the app's sport server (/adsport/, not part of the
 * app): the list of exercises (page by page, keyword over sport type, area and name), my
 * exercises (founded or joined), publishing one (its founder joins it), one exercise, deleting
 * (founder only), joining (checkCode: 10002 when already joined), the participants' ranking, and
 * one participant's result and records in an exercise.
 *
 * An exercise's results come from the participants' stored sport records (part 1's Store) of the
 * exercise's sport type that started within its period; ratingForm 1 ranks by distance, 2 by
 * duration. isEnd: 0 not started, 1 running, 2 over (from the current time).
 */
final class ExerciseApi {

	static final String[] TYPES = { "走路", "跑步", "骑行", "滑冰", "滑雪" };

	private ExerciseApi() {
	}

	static void register() {
		StubServer.api("activitList", r -> list(r, false));
		StubServer.api("allMyActivities", r -> list(r, true));
		StubServer.api("addOneActivit", ExerciseApi::add);
		StubServer.api("findOneActivit", r -> {
			SocialStore.Exercise e = exercise(r.i("activitId", r.i("activitID", -1)));
			return e == null ? Http.error("10001") : Http.obj("activitiesInfo", info(e, r.i("userID", -1)));
		});
		StubServer.api("delActivit", ExerciseApi::delete);
		StubServer.api("checkCode", ExerciseApi::join);
		StubServer.api("allActivitPerson", ExerciseApi::ranking);
		StubServer.api("personActivitBank", ExerciseApi::bank);
		StubServer.api("personActivitDetail", ExerciseApi::detail);
		StubServer.api("findPersonActivitInfo", ExerciseApi::personInfo);
		StubServer.api("findPersonActivitList", ExerciseApi::personList);
	}

	static SocialStore.Exercise exercise(int id) {
		SocialStore.Exercise e = SocialStore.exercises.get(id);
		return e == null || e.deleted ? null : e;
	}

	static int isEnd(SocialStore.Exercise e) {
		Date now = new Date();
		Date start = Store.parse(e.startTime);
		Date end = Store.parse(e.endTime);
		if (start != null && now.before(start)) {
			return 0;
		}
		return end != null && now.after(end) ? 2 : 1;
	}

	/** The app's ActivitInfo for an exercise, isJoin as seen by viewer. */
	static Map<String, Object> info(SocialStore.Exercise e, int viewer) {
		Store.User founder = Store.user(e.userId);
		int typeId = 0;
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(e.sportTypeName)) {
				typeId = i + 1;
			}
		}
		double distance = 0;
		for (double[] t : results(e).values()) {
			distance += t[0];
		}
		return Http.obj("activitProvince", e.activitProvince, "activitId", e.activitId, "activitName", e.activitName,
				"activitArea", e.activitArea, "detailAddress", e.detailAddress, "particPerson", e.particPerson,
				"sportTypeId", typeId, "ratingForm", e.ratingForm, "sportDistance", Store.round2(distance),
				"startTime", e.startTime, "endTime", e.endTime, "activitDescription", e.activitDescription,
				"userId", e.userId, "exchangeTime", e.exchangeTime, "particCount", e.participants.size(),
				"founderMember", SocialStore.name(founder), "sportTypeName", e.sportTypeName, "isEnd", isEnd(e),
				"isPass", 1, "isDelete", 0, "isCancel", 0, "userName", SocialStore.name(founder),
				"isJoin", e.participants.containsKey(viewer) ? 1 : 0, "reActivitId", e.activitId,
				"isAttest", founder == null ? 0 : founder.isAttest);
	}

	private static boolean matches(SocialStore.Exercise e, String keyword) {
		if (keyword == null || keyword.trim().length() == 0) {
			return true;
		}
		String k = keyword.trim();
		return e.sportTypeName.contains(k) || e.activitProvince.contains(k) || e.activitArea.contains(k) || e.activitName.contains(k)
				|| ((e.particPerson == 0 || (e.activitProvince.length() == 0 && e.activitArea.length() == 0)) && "全国".contains(k));
	}

	/** bean ActivitiesList: {activitList: [ActivitInfo]}, newest first; offsetid is the page number (1 first). */
	private static Object list(Http.Request r, boolean mine) {
		int me = r.i("userID", -1);
		List<SocialStore.Exercise> all = new ArrayList<SocialStore.Exercise>();
		for (SocialStore.Exercise e : SocialStore.exercises.values()) {
			if (!e.deleted && (!mine || e.participants.containsKey(me)) && matches(e, r.p("keyword"))) {
				all.add(0, e);
			}
		}
		List<Object> page = new ArrayList<Object>();
		for (SocialStore.Exercise e : SocialStore.page(all, r.i("offsetid", 1), r.i("pagesizenum", 10))) {
			page.add(info(e, me));
		}
		return Http.obj("activitList", page);
	}

	/** bean Activities: {activitiesInfo: ActivitInfo}; 10001 missing name or times, 10003 end before start. */
	private static Object add(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		if (u == null) {
			return Http.error("10002");
		}
		Date start = Store.parse(r.p("startTime"));
		Date end = Store.parse(r.p("endTime"));
		String name = r.p("activitName", "").trim();
		if (name.length() == 0 || start == null || end == null) {
			return Http.error("10001");
		}
		if (end.before(start)) {
			return Http.error("10003");
		}
		SocialStore.Exercise e = new SocialStore.Exercise();
		e.activitId = Store.newId();
		e.userId = u.userId;
		e.activitName = name;
		e.activitProvince = r.p("activitProvince", "");
		e.activitArea = r.p("activitArea", "");
		e.detailAddress = r.p("detailAddress", "");
		e.particPerson = r.i("particPerson", 0);
		e.ratingForm = r.i("ratingForm", 1);
		e.startTime = Store.format(start, "yyyy-MM-dd HH:mm:ss");
		e.endTime = Store.format(end, "yyyy-MM-dd HH:mm:ss");
		e.sportTypeName = r.p("sportTypeName", "");
		e.activitDescription = r.p("activitDescription", "");
		e.exchangeTime = Store.now();
		e.participants.put(u.userId, e.exchangeTime);
		SocialStore.exercises.put(e.activitId, e);
		return Http.obj("activitiesInfo", info(e, u.userId));
	}

	/** bean DeleteExercise: success 10000 for the founder; error 10001 otherwise (the app: not your exercise). */
	private static Object delete(Http.Request r) {
		SocialStore.Exercise e = exercise(r.i("activitId", -1));
		if (e == null || e.userId != r.i("userID", -2)) {
			return Http.error("10001");
		}
		e.deleted = true;
		return Http.obj("success", AccountApi.OK);
	}

	/** bean EnrolledIn: success 10000 joined; error 10002 already joined, 10001 unknown user or exercise. */
	private static Object join(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		SocialStore.Exercise e = exercise(r.i("activitID", r.i("activitId", -1)));
		if (u == null || e == null) {
			return Http.error("10001");
		}
		if (e.participants.containsKey(u.userId)) {
			return Http.error("10002");
		}
		e.participants.put(u.userId, Store.now());
		return Http.obj("success", AccountApi.OK);
	}

	/** The participant's records that count for the exercise: its sport type, started within its period; newest first. */
	static List<Store.Record> records(SocialStore.Exercise e, int userId) {
		Date start = Store.parse(e.startTime);
		Date end = Store.parse(e.endTime);
		List<Store.Record> list = new ArrayList<Store.Record>();
		for (Store.Record rec : Store.recordsOf(userId)) {
			Date t = Store.parse(rec.startTime);
			if (t != null && start != null && end != null && !t.before(start) && !t.after(end)
					&& (e.sportTypeName.length() == 0 || e.sportTypeName.equals(rec.sportTypeName))) {
				list.add(rec);
			}
		}
		return list;
	}

	/** Participant id → {distance m, time s}, in joining order. */
	static Map<Integer, double[]> results(SocialStore.Exercise e) {
		Map<Integer, double[]> m = new java.util.LinkedHashMap<Integer, double[]>();
		for (Integer id : e.participants.keySet()) {
			double[] t = new double[2];
			for (Store.Record rec : records(e, id)) {
				t[0] += rec.activitDistance;
				t[1] += rec.timeLength;
			}
			m.put(id, t);
		}
		return m;
	}

	/** Participant ids in rank order (ratingForm 2: by time, else by distance; ties in joining order). */
	static List<Map.Entry<Integer, double[]>> ranked(SocialStore.Exercise e) {
		List<Map.Entry<Integer, double[]>> order = new ArrayList<Map.Entry<Integer, double[]>>(results(e).entrySet());
		int k = e.ratingForm == 2 ? 1 : 0;
		order.sort((a, b) -> Double.compare(b.getValue()[k], a.getValue()[k]));
		return order;
	}

	/** bean ActivitPerson: {activitPersonList: [ActivitPersonInfo]}, the ranks after offsetid. */
	private static Object ranking(Http.Request r) {
		SocialStore.Exercise e = exercise(r.i("activitId", -1));
		if (e == null) {
			return Http.error("10001");
		}
		int me = r.i("userID", -1);
		int offset = r.i("offsetid", 0);
		int size = r.i("pagesizenum", 10);
		List<Object> list = new ArrayList<Object>();
		int rank = 0;
		for (Map.Entry<Integer, double[]> p : ranked(e)) {
			rank++;
			Store.User u = Store.user(p.getKey());
			if (u == null || rank <= offset || list.size() >= size) {
				continue;
			}
			list.add(Http.obj("activitId", e.activitId, "distance", Store.round2(p.getValue()[0]), "headPic", SocialStore.head(u),
					"isfriend", SocialStore.areFriends(me, u.userId) ? 1 : 0, "personUserId", u.userId, "rank", rank,
					"timeLength", (int) p.getValue()[1], "userId", u.userId, "userName", SocialStore.name(u)));
		}
		return Http.obj("activitPersonList", list);
	}

	/** bean ActivitBankInfo: {activitBank: [{distance, rank, timeLength}]} of a participant; error 10001 otherwise. */
	private static Object bank(Http.Request r) {
		SocialStore.Exercise e = exercise(r.i("activitId", -1));
		int user = r.i("userID", -1);
		if (e == null || !e.participants.containsKey(user)) {
			return Http.error("10001");
		}
		int rank = 0;
		for (Map.Entry<Integer, double[]> p : ranked(e)) {
			rank++;
			if (p.getKey() == user) {
				return Http.obj("activitBank", java.util.Collections.singletonList(Http.obj("distance", Store.round2(p.getValue()[0]),
						"rank", rank, "timeLength", (int) p.getValue()[1])));
			}
		}
		return Http.error("10001");
	}

	/** bean ActivitListInfo: {activitList: [ActivitList]}: the user's records in the exercise, newest first; offsetid = the last row's activitId (a record id). */
	private static Object detail(Http.Request r) {
		SocialStore.Exercise e = exercise(r.i("activitId", -1));
		int user = r.i("userID", -1);
		if (e == null || !e.participants.containsKey(user)) {
			return Http.error("10001");
		}
		List<Object> list = new ArrayList<Object>();
		for (Store.Record rec : Store.pageAfter(records(e, user), r.i("offsetid", 0), r.i("pagesizenum", 10))) {
			list.add(Http.obj("activitId", rec.reActivitId, "saveTime", rec.startTime, "completeTime", rec.endTime,
					"activitDistance", rec.activitDistance, "timeLength", rec.timeLength, "meanVelocity", rec.meanVelocity,
					"activitPace", rec.activitPace));
		}
		return Http.obj("activitList", list);
	}

	/** bean UserActivitRecordsTotalRes: {userActivitRecordInfo}: the user's totals over the exercise's records. */
	private static Object personInfo(Http.Request r) {
		SocialStore.Exercise e = exercise(r.i("activitID", r.i("activitId", -1)));
		int user = r.i("userID", -1);
		if (e == null || !e.participants.containsKey(user)) {
			return Http.error("10001");
		}
		double distance = 0;
		double cal = 0;
		double fast = 0;
		int time = 0;
		for (Store.Record rec : records(e, user)) {
			distance += rec.activitDistance;
			cal += rec.activitCombustion;
			time += rec.timeLength;
			fast = Math.max(fast, SportApi.fastestSegment(rec, rec.meanVelocity));
		}
		double speed = time > 0 ? distance / 1000 / (time / 3600.0) : 0;
		double pace = distance > 0 ? (time / 60.0) / (distance / 1000) : 0;
		return Http.obj("userActivitRecordInfo", Http.obj("activitCombustion", Store.round2(cal), "activitFastest", Store.round2(fast),
				"activitPace", Store.round2(pace), "distance", Store.round2(distance), "meanVelocity", Store.round2(speed),
				"shake", "", "speed", Store.round2(speed) + "", "locations", "", "startTime", e.startTime, "endTime", e.endTime,
				"timeLength", time));
	}

	/** bean UserActivitRecordsInfoList: {teamSportList: [UserActivitRecordsInfo]}; offset = rows already shown. */
	private static Object personList(Http.Request r) {
		SocialStore.Exercise e = exercise(r.i("activitID", r.i("activitId", -1)));
		int user = r.i("userID", -1);
		if (e == null || !e.participants.containsKey(user)) {
			return Http.error("10001");
		}
		List<Store.Record> all = records(e, user);
		int from = Math.max(0, r.i("offset", 0));
		List<Object> list = new ArrayList<Object>();
		for (int i = from; i < all.size() && list.size() < r.i("pagesizenum", 10); i++) {
			Store.Record rec = all.get(i);
			list.add(Http.obj("reActiveId", rec.reActivitId, "activitCombustion", rec.activitCombustion, "activitFastest",
					Store.round2(SportApi.fastestSegment(rec, rec.meanVelocity)), "activitPace", rec.activitPace, "distance", rec.activitDistance,
					"meanVelocity", rec.meanVelocity, "locations", "", "endTime", rec.endTime, "shake", "",
					"speed", SportApi.overSpeed(rec), "startTime", rec.startTime, "timeLength", rec.timeLength));
		}
		return Http.obj("teamSportList", list);
	}
}
