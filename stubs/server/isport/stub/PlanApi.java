package isport.stub;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sport-plan part of the app's sport server (/adsport/, not part of the app):
 * add (10004 when a plan of the same sport already covers part of the period), edit the reminder,
 * delete, the list, the current ("strong") plans, one plan, and a plan's daily records computed
 * from the stored sport records of the plan's sport within its period.
 *
 * A plan's target is km per day (planType 1) or hours per day (planType 2); a day counts as done
 * (cpDays) when that day's records of the plan's sport reach it; cpRate is cpDays / planDays.
 * Dates go out as "yyyy-MM-dd HH:mm:ss", the form the app parses.
 */
final class PlanApi {

	private PlanApi() {
	}

	static void register() {
		StubServer.api("addSportPlan", PlanApi::add);
		StubServer.api("updateSportPlan", r -> {
			Store.Plan p = ownPlan(r);
			if (p == null) {
				return Http.error("10001");
			}
			p.isWarm = r.i("isWarm", p.isWarm);
			p.warmTime = r.p("warmTime", p.warmTime);
			return Http.obj("sportPlan", plan(p));
		});
		StubServer.api("deleteUserSportPlan", r -> {
			Store.Plan p = ownPlan(r);
			if (p == null) {
				return Http.error("10001");
			}
			Store.plans.remove(p.sportPlanId);
			return Http.obj("success", AccountApi.OK);
		});
		StubServer.api("findListSportPlan", PlanApi::list);
		StubServer.api("findStrongSportPlan", r -> {
			// The plans running today, newest first, at most three (the header's slots).
			List<Object> list = new ArrayList<Object>();
			String today = day(new Date());
			for (Store.Plan p : plansOf(r.i("userID", -1))) {
				if (p.startTime.compareTo(today) <= 0 && p.endTime.compareTo(today) >= 0 && list.size() < 3) {
					list.add(plan(p));
				}
			}
			return Http.obj("sportPlanList", list);
		});
		StubServer.api("findOneSportPlan", r -> {
			Store.Plan p = ownPlan(r);
			return p == null ? Http.error("10001") : Http.obj("sportPlan", plan(p));
		});
		StubServer.api("findOneSportPlanList", PlanApi::dailyRecords);
	}

	static Store.Plan ownPlan(Http.Request r) {
		Store.Plan p = Store.plans.get(r.i("sportPlanId", -1));
		return p != null && p.userId == r.i("userID", -2) ? p : null;
	}

	/** The user's plans, newest first. */
	static List<Store.Plan> plansOf(int userId) {
		List<Store.Plan> list = new ArrayList<Store.Plan>();
		for (Store.Plan p : Store.plans.values()) {
			if (p.userId == userId) {
				list.add(0, p);
			}
		}
		return list;
	}

	private static Object add(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		Date start = Store.parse(r.p("startTime"));
		Date end = Store.parse(r.p("endTime"));
		String type = r.p("sportTypeName", "");
		if (u == null || start == null || end == null || end.before(start) || type.length() == 0) {
			return Http.error("10001");
		}
		Store.Plan p = new Store.Plan();
		p.userId = u.userId;
		p.sportTypeName = type;
		p.startTime = day(start);
		p.endTime = day(end);
		for (Store.Plan old : plansOf(u.userId)) {
			if (old.sportTypeName.equals(type) && old.startTime.compareTo(p.endTime) <= 0 && old.endTime.compareTo(p.startTime) >= 0) {
				return Http.error("10004");
			}
		}
		p.sportPlanId = Store.newId();
		p.createTime = Store.now();
		p.planType = r.i("planType", 1);
		p.planTarget = r.i("planTarget", 0);
		p.isWarm = r.i("isWarm", 0);
		p.warmTime = r.p("warmTime", "18:00");
		Store.plans.put(p.sportPlanId, p);
		Map<String, Object> full = plan(p);
		Map<String, Object> added = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "sportPlanId", "sportTypeName", "userId", "startTime", "endTime", "planType", "isWarm",
				"warmTime", "planDays", "isDays", "cpDays", "meanVelocity", "sportDistance", "timeLength" }) {
			added.put(k, full.get(k));
		}
		return Http.obj("newSportPlan", added);
	}

	private static Object list(Http.Request r) {
		List<Store.Plan> all = plansOf(r.i("userID", -1));
		int offset = r.i("offsetid", 0);
		int size = r.i("pagesizenum", 10);
		List<Object> page = new ArrayList<Object>();
		for (Store.Plan p : all) {
			// offsettype -1: the plans older than offsetid; otherwise the newest page.
			if ((r.i("offsettype", 1) != -1 || offset <= 0 || p.sportPlanId < offset) && page.size() < size) {
				page.add(plan(p));
			}
		}
		return Http.obj("sportPlanList", page);
	}

	private static String day(Date d) {
		return Store.format(d, "yyyy-MM-dd");
	}

	/** Days from a to b inclusive ("yyyy-MM-dd"). */
	private static int days(String a, String b) {
		Date da = Store.parse(a);
		Date db = Store.parse(b);
		if (da == null || db == null || db.before(da)) {
			return 0;
		}
		return (int) Math.round((db.getTime() - da.getTime()) / 86400000.0) + 1;
	}

	/** The plan's records per day ("yyyy-MM-dd" → records), newest day first. */
	private static Map<String, List<Store.Record>> recordsByDay(Store.Plan p) {
		Map<String, List<Store.Record>> byDay = new LinkedHashMap<String, List<Store.Record>>();
		for (Store.Record rec : Store.recordsOf(p.userId)) {
			if (rec.startTime.length() < 10 || !p.sportTypeName.equals(rec.sportTypeName)) {
				continue;
			}
			String d = rec.startTime.substring(0, 10);
			if (d.compareTo(p.startTime) >= 0 && d.compareTo(p.endTime) <= 0) {
				byDay.computeIfAbsent(d, k -> new ArrayList<Store.Record>()).add(rec);
			}
		}
		return byDay;
	}

	/** The app's SportPlan bean for a plan, with its progress from the stored records. */
	static Map<String, Object> plan(Store.Plan p) {
		Map<String, List<Store.Record>> byDay = recordsByDay(p);
		double distance = 0;
		double cal = 0;
		int time = 0;
		int done = 0;
		for (List<Store.Record> list : byDay.values()) {
			double dd = 0;
			int dt = 0;
			for (Store.Record rec : list) {
				dd += rec.activitDistance;
				dt += rec.timeLength;
				cal += rec.activitCombustion;
			}
			distance += dd;
			time += dt;
			if (p.planType != null && p.planType == 2 ? dt >= p.planTarget * 3600 : dd >= p.planTarget * 1000.0) {
				done++;
			}
		}
		int planDays = days(p.startTime, p.endTime);
		String today = day(new Date());
		int isDays = today.compareTo(p.startTime) < 0 ? 0 : days(p.startTime, today.compareTo(p.endTime) > 0 ? p.endTime : today);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("sportPlanId", p.sportPlanId);
		m.put("sportTypeName", p.sportTypeName);
		m.put("userId", p.userId);
		m.put("createTime", p.createTime);
		m.put("startTime", p.startTime + " 00:00:00");
		m.put("endTime", p.endTime + " 00:00:00");
		m.put("planType", p.planType);
		m.put("isWarm", p.isWarm);
		m.put("warmTime", p.warmTime);
		m.put("planDays", planDays);
		m.put("isDays", isDays);
		m.put("cpDays", done);
		m.put("dayCount", String.valueOf(byDay.size()));
		m.put("meanVelocity", time > 0 ? Store.round2(distance / 1000 / (time / 3600.0)) : 0.0);
		m.put("sportDistance", Store.round2(distance));
		m.put("activitCombustion", Store.round2(cal));
		m.put("timeLength", time);
		m.put("planTarget", p.planTarget);
		m.put("cpRate", planDays > 0 ? Math.round(done * 10000.0 / planDays) / 10000.0 : 0.0);
		return m;
	}

	/**
	 * The plan's days with records, newest first: bean SportPlanList.sportMessageList. Each day is a
	 * SportPlan whose sportPlanId is the day as yyyyMMdd (the app's paging cursor, offsettype -1 =
	 * older days) and createTime the day.
	 */
	private static Object dailyRecords(Http.Request r) {
		Store.Plan p = ownPlan(r);
		if (p == null) {
			return Http.error("10001");
		}
		int offset = r.i("offsetid", 0);
		int size = r.i("pagesizenum", 10);
		List<Object> days = new ArrayList<Object>();
		for (Map.Entry<String, List<Store.Record>> e : recordsByDay(p).entrySet()) {
			int dayId = Integer.parseInt(e.getKey().replace("-", ""));
			if ((r.i("offsettype", 1) == -1 && offset > 0 && dayId >= offset) || days.size() >= size) {
				continue;
			}
			double dd = 0;
			double cal = 0;
			int dt = 0;
			for (Store.Record rec : e.getValue()) {
				dd += rec.activitDistance;
				dt += rec.timeLength;
				cal += rec.activitCombustion;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("sportPlanId", dayId);
			m.put("sportTypeName", p.sportTypeName);
			m.put("userId", p.userId);
			m.put("createTime", e.getKey() + " 00:00:00");
			m.put("sportDistance", Store.round2(dd));
			m.put("activitCombustion", Store.round2(cal));
			m.put("timeLength", dt);
			m.put("meanVelocity", dt > 0 ? Store.round2(dd / 1000 / (dt / 3600.0)) : 0.0);
			days.add(m);
		}
		return Http.obj("sportMessageList", days, "dayCount", String.valueOf(days.size()));
	}
}
