/*
 * Registers three handlers with StubServer that work from the records held in Store: one answers
 * with a weekly ranking of users by summed distance for the sport picked by flag, and the other
 * two build small HTML pages of one user's per-sport totals, monthly totals and best results.
 */
package isport.stub;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the statistics part of the app's sport server (/adsport/, not part of the app):
 * the weekly rank per sport (walk 1, run 2, bike 3) over all users' records of the past 7 days,
 * and the two statistics pages the app shows in a WebView (counts and totals, best results),
 * computed from the stored records.
 */
final class StatsApi {

	static final String[] TYPES = { "走路", "跑步", "骑行" };

	private StatsApi() {
	}

	static void register() {
		StubServer.api("rankOfWeek", StatsApi::rank);
		StubServer.api("findSportCountList", StatsApi::countPage);
		StubServer.api("findSportScore", StatsApi::scorePage);
	}

	private static Object rank(Http.Request r) {
		int flag = r.i("flag", 1);
		if (flag < 1 || flag > 3) {
			return Http.error("10001");
		}
		String type = TYPES[flag - 1];
		String since = Store.format(new Date(System.currentTimeMillis() - 7L * 86400000L), "yyyy-MM-dd HH:mm:ss");
		Map<Integer, double[]> totals = new LinkedHashMap<Integer, double[]>();
		for (Store.Record rec : Store.records.values()) {
			if (type.equals(rec.sportTypeName) && rec.startTime.compareTo(since) >= 0 && Store.user(rec.userId) != null) {
				double[] t = totals.computeIfAbsent(rec.userId, k -> new double[2]);
				t[0] += rec.activitDistance;
				t[1] += rec.timeLength;
			}
		}
		List<Map.Entry<Integer, double[]>> order = new ArrayList<Map.Entry<Integer, double[]>>(totals.entrySet());
		order.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
		List<Object> list = new ArrayList<Object>();
		int me = r.i("userID", -1);
		for (int i = 0; i < order.size() && i < 50; i++) {
			Store.User u = Store.user(order.get(i).getKey());
			double[] t = order.get(i).getValue();
			Map<String, Object> m = Http.obj("rank", i + 1, "nickName", u.userName, "timeLength", (int) t[1],
					"distance", Store.round2(t[0]), "headUrl", u.headPic);
			if (u.userId == me) {
				m.put("select", true);
			}
			list.add(m);
		}
		return Http.obj("success", AccountApi.OK, "WeekRank", list);
	}

	private static String page(String title, StringBuilder body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title><style>body{font-family:sans-serif;margin:8px}table{width:100%;border-collapse:collapse}"
				+ "td,th{border-bottom:1px solid #ddd;padding:6px;text-align:center}</style></head><body><h3>" + title + "</h3>"
				+ body + "</body></html>";
	}

	private static String km(double m) {
		return String.format("%.2f", m / 1000);
	}

	private static String duration(int s) {
		return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	/** Count, distance, time and calories per sport, overall and per month. */
	private static Object countPage(Http.Request r) {
		List<Store.Record> list = Store.recordsOf(r.i("userID", -1));
		StringBuilder b = new StringBuilder();
		b.append("<table><tr><th>运动</th><th>次数</th><th>距离(km)</th><th>时长</th><th>热量(kcal)</th></tr>");
		for (String type : TYPES) {
			int n = 0;
			int time = 0;
			double dist = 0;
			double cal = 0;
			for (Store.Record rec : list) {
				if (type.equals(rec.sportTypeName)) {
					n++;
					time += rec.timeLength;
					dist += rec.activitDistance;
					cal += rec.activitCombustion;
				}
			}
			b.append("<tr><td>").append(type).append("</td><td>").append(n).append("</td><td>").append(km(dist))
					.append("</td><td>").append(duration(time)).append("</td><td>").append(String.format("%.1f", cal / 1000))
					.append("</td></tr>");
		}
		b.append("</table><h4>按月</h4><table><tr><th>月份</th><th>次数</th><th>距离(km)</th><th>时长</th></tr>");
		Map<String, double[]> months = new LinkedHashMap<String, double[]>();
		for (Store.Record rec : list) {
			String month = rec.startTime.length() >= 7 ? rec.startTime.substring(0, 7) : rec.startTime;
			double[] t = months.computeIfAbsent(month, k -> new double[3]);
			t[0]++;
			t[1] += rec.activitDistance;
			t[2] += rec.timeLength;
		}
		for (Map.Entry<String, double[]> e : months.entrySet()) {
			b.append("<tr><td>").append(e.getKey()).append("</td><td>").append((int) e.getValue()[0]).append("</td><td>")
					.append(km(e.getValue()[1])).append("</td><td>").append(duration((int) e.getValue()[2])).append("</td></tr>");
		}
		b.append("</table>");
		if (list.isEmpty()) {
			b.append("<p>还没有运动记录</p>");
		}
		return Http.html(page("运动统计", b));
	}

	/** Best results per sport: longest distance, longest time, fastest mean speed. */
	private static Object scorePage(Http.Request r) {
		List<Store.Record> list = Store.recordsOf(r.i("userID", -1));
		StringBuilder b = new StringBuilder();
		b.append("<table><tr><th>运动</th><th>最远(km)</th><th>最久</th><th>最快均速(km/h)</th></tr>");
		for (String type : TYPES) {
			double far = 0;
			double fast = 0;
			int longest = 0;
			for (Store.Record rec : list) {
				if (type.equals(rec.sportTypeName)) {
					far = Math.max(far, rec.activitDistance);
					longest = Math.max(longest, rec.timeLength);
					fast = Math.max(fast, rec.meanVelocity);
				}
			}
			b.append("<tr><td>").append(type).append("</td><td>").append(km(far)).append("</td><td>").append(duration(longest))
					.append("</td><td>").append(String.format("%.2f", fast)).append("</td></tr>");
		}
		b.append("</table>");
		return Http.html(page("我的成绩", b));
	}
}
