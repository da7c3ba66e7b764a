package isport.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the sport-record part of the app's sport server (/adsport/, not part of the app):
 * saving a finished sport (userSportMessage with its "#" segments), totals, the record list by
 * month and day, record details with the track, delete, the analysis of segments whose speed is
 * implausible for the sport type, appeals and record shares (multipart with a picture).
 *
 * Units as the app sends them: distance m, time s, speed km/h, pace min/km. Segment figures are
 * totals at the segment's end, so a segment's own distance and time are differences.
 */
final class SportApi {

	private SportApi() {
	}

	/** Fastest plausible speed (km/h) per sport type; a segment above it is an exception. */
	static double speedLimit(String sportType) {
		if ("走路".equals(sportType)) {
			return 10;
		}
		if ("骑行".equals(sportType)) {
			return 60;
		}
		return 25;
	}

	static void register() {
		StubServer.api("savePersonSportRecord", SportApi::save);
		StubServer.api("userSportTotalScore", SportApi::totalScore);
		StubServer.api("findPersonRecordList", SportApi::recordList);
		StubServer.api("findPersonRecordDetail", SportApi::detail);
		StubServer.api("findPersonRecordDetail3", SportApi::detail3);
		StubServer.api("userSportRecord", SportApi::sportRecord);
		StubServer.api("deleteOneReActivit", r -> {
			Store.Record rec = ownRecord(r);
			if (rec == null) {
				return Http.error("10001");
			}
			Store.records.remove(rec.reActivitId);
			return Http.obj("success", AccountApi.OK);
		});
		StubServer.api("exceptionAnalyse", SportApi::exceptionAnalyse);
		StubServer.api("addUserAppeal", SportApi::appeal);
		StubServer.api("addUserShare3", SportApi::share);
	}

	/** The record named by reActivitId if it belongs to userID, else null. */
	static Store.Record ownRecord(Http.Request r) {
		Store.Record rec = Store.records.get(r.i("reActivitId", -1));
		return rec != null && rec.userId == r.i("userID", -2) ? rec : null;
	}

	private static double num(JsonObject o, String key) {
		try {
			double d = o.get(key).getAsDouble();
			return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
		} catch (Exception e) {
			return 0;
		}
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static Object save(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		if (u == null) {
			return Http.error("10002");
		}
		Store.Record rec = new Store.Record();
		try {
			JsonObject msg = JsonParser.parseString(r.p("userSportMessage", "")).getAsJsonObject();
			JsonObject a = msg.getAsJsonObject("reActivities");
			rec.userId = u.userId;
			rec.sportTypeName = str(a, "sportTypeName");
			rec.activitCombustion = num(a, "activitCombustion");
			rec.activitDistance = num(a, "activitDistance");
			rec.meanVelocity = num(a, "meanVelocity");
			rec.activitPace = num(a, "activitPace");
			rec.timeLength = (int) num(a, "timeLength");
			rec.feelFrequency = (int) num(a, "feelFrequency");
			rec.startTime = str(a, "startTime");
			rec.endTime = str(a, "endTime");
			JsonArray list = msg.has("recordList") ? msg.getAsJsonArray("recordList") : new JsonArray();
			for (JsonElement e : list) {
				JsonObject s = e.getAsJsonObject();
				Store.Segment seg = new Store.Segment();
				seg.activeRecordId = Store.newId();
				seg.timeLength = num(s, "timeLength");
				seg.activitDistance = num(s, "activitDistance");
				seg.meanVelocity = num(s, "meanVelocity");
				seg.activitPace = num(s, "activitPace");
				seg.activitCombustion = num(s, "activitCombustion");
				seg.feelFrequency = (int) num(s, "feelFrequency");
				seg.northLatitude = str(s, "northLatitude");
				seg.eastLongitude = str(s, "eastLongitude");
				seg.saveTime = str(s, "saveTime");
				JsonElement locus = s.get("sportLocus");
				seg.sportLocus = locus == null || locus.isJsonNull() ? "[]" : locus.toString();
				rec.segments.add(seg);
			}
		} catch (Exception e) {
			StubServer.log("unreadable userSportMessage: " + e);
			return Http.error("10001");
		}
		// The same sport sent again (the app re-sends after a lost reply) keeps its first id.
		for (Store.Record old : Store.records.values()) {
			if (old.userId == rec.userId && old.startTime.equals(rec.startTime) && old.sportTypeName.equals(rec.sportTypeName)) {
				return Http.obj("success", AccountApi.OK, "reActivitId", String.valueOf(old.reActivitId));
			}
		}
		rec.reActivitId = Store.newId();
		Store.records.put(rec.reActivitId, rec);
		return Http.obj("success", AccountApi.OK, "reActivitId", String.valueOf(rec.reActivitId));
	}

	private static Object totalScore(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		if (u == null) {
			return Http.error("10002");
		}
		List<Store.Record> list = Store.recordsOf(u.userId);
		double distance = 0;
		double longest = 0;
		int time = 0;
		for (Store.Record rec : list) {
			distance += rec.activitDistance;
			time += rec.timeLength;
			longest = Math.max(longest, rec.activitDistance);
		}
		Store.Record last = list.isEmpty() ? null : list.get(0);
		return Http.obj("movementInfo", Http.obj("sportCount", list.size(), "activitDistance", Store.round2(distance),
				"timeLength", time, "lengthTime", time, "singleDistance", Store.round2(longest),
				"reActivitID", last == null ? 0 : last.reActivitId,
				"completeTime", last == null ? null : last.endTime,
				"sportTypeName", last == null ? null : last.sportTypeName));
	}

	/** The user's records, newest first, grouped by month and day: bean PersonSportRecord. */
	private static Object recordList(Http.Request r) {
		List<Store.Record> all = Store.recordsOf(r.i("userID", -1));
		int offset = r.i("offsetid", 0);
		List<Store.Record> page = Store.pageAfter(all, offset, r.i("pageSize", r.i("pagesizenum", 10)));
		Map<String, Map<String, List<Store.Record>>> months = new LinkedHashMap<String, Map<String, List<Store.Record>>>();
		for (Store.Record rec : page) {
			String day = rec.startTime.length() >= 10 ? rec.startTime.substring(0, 10) : rec.startTime;
			String month = day.length() >= 7 ? day.substring(0, 7) : day;
			months.computeIfAbsent(month, k -> new LinkedHashMap<String, List<Store.Record>>())
					.computeIfAbsent(day, k -> new ArrayList<Store.Record>()).add(rec);
		}
		List<Object> allRecordList = new ArrayList<Object>();
		for (Map.Entry<String, Map<String, List<Store.Record>>> m : months.entrySet()) {
			double mDist = 0;
			double mCal = 0;
			int mTime = 0;
			int mCount = 0;
			List<Object> monthRecord = new ArrayList<Object>();
			for (List<Store.Record> dayList : m.getValue().values()) {
				List<Object> dayRecord = new ArrayList<Object>();
				for (Store.Record rec : dayList) {
					dayRecord.add(Http.obj("count", dayList.size(), "reActivitId", rec.reActivitId, "sportType", rec.sportTypeName,
							"dateTime", rec.startTime, "distance", Store.round2(rec.activitDistance), "timeLength", rec.timeLength,
							"activitCombustion", Store.round2(rec.activitCombustion)));
					mDist += rec.activitDistance;
					mCal += rec.activitCombustion;
					mTime += rec.timeLength;
					mCount++;
				}
				monthRecord.add(Http.obj("dayRecord", dayRecord));
			}
			allRecordList.add(Http.obj("monthTotalInfo", Http.obj("dateTime", m.getKey(), "distance", Store.round2(mDist),
					"count", mCount, "activitCombustion", (int) Math.round(mCal), "timeLength", mTime), "monthRecord", monthRecord));
		}
		return Http.obj("offsetid", page.isEmpty() ? offset : page.get(page.size() - 1).reActivitId, "AllRecordList", allRecordList);
	}

	/** A segment's own distance (m) and time (s): the difference from the previous segment's totals. */
	static double[] segmentDelta(Store.Record rec, int i) {
		Store.Segment s = rec.segments.get(i);
		Store.Segment prev = i == 0 ? null : rec.segments.get(i - 1);
		double d = s.activitDistance - (prev == null ? 0 : prev.activitDistance);
		double t = s.timeLength - (prev == null ? 0 : prev.timeLength);
		return new double[] { d, t };
	}

	/** Speed (km/h) of segment i, infinite when it covers distance in no time. */
	static double segmentSpeed(Store.Record rec, int i) {
		double[] dt = segmentDelta(rec, i);
		if (dt[1] <= 0) {
			return dt[0] > 0 ? Double.POSITIVE_INFINITY : 0;
		}
		return dt[0] / 1000 / (dt[1] / 3600);
	}

	static boolean implausible(Store.Record rec, int i) {
		return segmentSpeed(rec, i) > speedLimit(rec.sportTypeName);
	}

	/** The fastest finite segment speed (km/h) of a record, at least from. */
	static double fastestSegment(Store.Record rec, double from) {
		double v = from;
		for (int i = 0; i < rec.segments.size(); i++) {
			double s = segmentSpeed(rec, i);
			if (!Double.isInfinite(s)) {
				v = Math.max(v, s);
			}
		}
		return v;
	}

	/** The fastest implausible segment speed (km/h) as text, "--" for one that took no time; "" when there is none. */
	static String overSpeed(Store.Record rec) {
		double v = 0;
		for (int i = 0; i < rec.segments.size(); i++) {
			if (implausible(rec, i)) {
				v = Math.max(v, segmentSpeed(rec, i));
			}
		}
		return v == 0 ? "" : Double.isInfinite(v) ? "--" : Store.round2(v) + "";
	}

	/** Adds the segment's track points to all (a segment without a readable track adds nothing). */
	private static void addLocus(JsonArray all, Store.Segment s) {
		try {
			all.addAll(JsonParser.parseString(s.sportLocus).getAsJsonArray());
		} catch (Exception e) {
			// no readable track
		}
	}

	/** The whole track: every segment's points in one JSON array text. */
	static String wholeLocus(Store.Record rec) {
		JsonArray all = new JsonArray();
		for (Store.Segment s : rec.segments) {
			addLocus(all, s);
		}
		return all.toString();
	}

	/** The distance (m) of the implausible segments. */
	private static double implausibleDistance(Store.Record rec) {
		double bad = 0;
		for (int i = 0; i < rec.segments.size(); i++) {
			if (implausible(rec, i)) {
				bad += segmentDelta(rec, i)[0];
			}
		}
		return bad;
	}

	/** Share of the distance in implausible segments, e.g. "12.5%"; "" when there is none. */
	static String speedPercent(Store.Record rec) {
		double bad = implausibleDistance(rec);
		return bad <= 0 || rec.activitDistance <= 0 ? "" : Store.round2(bad * 100 / rec.activitDistance) + "%";
	}

	private static Map<String, Object> reActivities(Store.Record rec) {
		double fastest = fastestSegment(rec, 0);
		String percent = speedPercent(rec);
		Store.User u = Store.user(rec.userId);
		return Http.obj("reActivitId", rec.reActivitId, "userId", rec.userId, "sportTypeName", rec.sportTypeName,
				"activitCombustion", rec.activitCombustion, "activitDistance", rec.activitDistance,
				"activitPace", rec.activitPace, "meanVelocity", rec.meanVelocity, "timeLength", rec.timeLength,
				"activitFastest", (int) Math.round(fastest), "feelFrequency", rec.feelFrequency,
				"saveTime", rec.startTime, "completeTime", rec.endTime, "speedPercent", percent,
				"feelFrequencyPercent", "", "isAbnormal", percent.length() > 0 ? 1 : 0, "isEnd", 1,
				"sportLocus", wholeLocus(rec), "userName", u == null ? null : u.userName);
	}

	/** Record detail with one track part per segment (isFlag 2 plain, 0 implausible speed): bean ReActivitiesThird. */
	private static Object detail3(Http.Request r) {
		Store.Record rec = ownRecord(r);
		if (rec == null) {
			return Http.error("10001");
		}
		List<Object> parts = new ArrayList<Object>();
		for (int i = 0; i < rec.segments.size(); i++) {
			Store.Segment s = rec.segments.get(i);
			parts.add(Http.obj("activeRecordId", s.activeRecordId, "isFlag", implausible(rec, i) ? 0 : 2,
					"meanVelocity", s.meanVelocity, "sportLocus", s.sportLocus));
		}
		return Http.obj("reActivities", reActivities(rec), "activeRecodeList", parts);
	}

	/** One record with its whole track: bean ReActivitiess. */
	private static Object sportRecord(Http.Request r) {
		Store.Record rec = ownRecord(r);
		if (rec == null) {
			return Http.error("10001");
		}
		return Http.obj("reActivities", reActivities(rec));
	}

	/** One record's figures and its exceptions: bean UserRecordDetail. */
	private static Object detail(Http.Request r) {
		Store.Record rec = ownRecord(r);
		if (rec == null) {
			return Http.error("10001");
		}
		List<String> times = new ArrayList<String>();
		JsonArray badLocus = new JsonArray();
		for (int i = 0; i < rec.segments.size(); i++) {
			if (implausible(rec, i)) {
				times.add(segmentStart(rec, i) + "-" + rec.segments.get(i).saveTime);
				addLocus(badLocus, rec.segments.get(i));
			}
		}
		return Http.obj("userRecordDetailInfo", Http.obj("startTime", rec.startTime, "endTime", rec.endTime,
				"distance", rec.activitDistance, "timeLength", rec.timeLength, "meanValocity", rec.meanVelocity,
				"pace", rec.activitPace, "activitCombustion", rec.activitCombustion, "feelFrequencyPercent", "",
				"speedPercent", speedPercent(rec), "exception_Time", times, "exception_distance", Store.round2(implausibleDistance(rec)),
				"sportLocus", wholeLocus(rec), "exception_sportLocus", badLocus.toString()));
	}

	private static String segmentStart(Store.Record rec, int i) {
		return i == 0 ? rec.startTime : rec.segments.get(i - 1).saveTime;
	}

	/** Segments whose speed is implausible for the sport type: bean RecordsException; 10002 when there is none. */
	private static Object exceptionAnalyse(Http.Request r) {
		Store.Record rec = ownRecord(r);
		if (rec == null) {
			return Http.error("10001");
		}
		List<Object> list = new ArrayList<Object>();
		boolean steps = "走路".equals(rec.sportTypeName) || "跑步".equals(rec.sportTypeName);
		for (int i = 0; i < rec.segments.size(); i++) {
			if (!implausible(rec, i)) {
				continue;
			}
			double[] dt = segmentDelta(rec, i);
			double v = segmentSpeed(rec, i);
			Store.Segment s = rec.segments.get(i);
			list.add(Http.obj("startTime", segmentStart(rec, i), "endTime", s.saveTime, "distance", Store.round2(dt[0]),
					"speed", Double.isInfinite(v) ? "--km/h" : Store.round2(v) + "km/h",
					"shake", steps && s.feelFrequency == 0 ? "0步" : "", "locations", s.sportLocus));
		}
		return list.isEmpty() ? Http.error("10002") : Http.obj("exception", list);
	}

	private static Object appeal(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		if (u == null) {
			return Http.error("10002");
		}
		Map<String, Object> a = Http.obj("adAppealId", Store.newId(), "userId", u.userId, "userName", u.userName,
				"appealContent", r.p("appealContent", ""), "appealTime", Store.now(), "isProcess", 0, "isDelete", 0);
		Store.appeals.add(a);
		return Http.obj("appeal", a);
	}

	/** A record share with its picture (field "upload"); kept in Store.shares. */
	private static Object share(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		if (u == null) {
			return Http.error("10002");
		}
		Http.Upload pic = r.file();
		String picUrl = pic == null ? "" : r.base() + Store.putFile("share", pic.fileName, pic.data);
		Map<String, Object> s = Http.obj("shareId", Store.newId(), "userId", u.userId, "userName", u.userName,
				"shareContent", Http.decode(r.p("shareContent", "")), "isDelete", 0, "isLocation", r.i("isLocation", 0),
				"shareTime", Store.now(), "shareWhere", r.p("shareUrl", ""));
		s.put("picture", picUrl);
		Store.shares.add(s);
		return Http.obj("share", s);
	}
}
