package isport.stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-ins (not part of the app) for: the feedback part of the app's sport server (send with an
 * optional picture, list with the service's replies, count of unread replies; the service's reply
 * is given through /stub/feedbackReply?feedbackId=&text=, standing in for its back office), the
 * version check with a downloadable update file (data/version.json), the weather service the
 * sport chooser reads (data/weather.json, city names from assets/weather_city.txt), and the QQ
 * graph user-info call of the QQ sign-in (a head picture per open id).
 */
final class MiscApi {

	private MiscApi() {
	}

	static void register() {
		StubServer.api("addFeedback", MiscApi::addFeedback);
		StubServer.api("interfaceFeedbackList", MiscApi::feedbackList);
		StubServer.api("userFeedbackCount", r -> {
			int count = 0;
			for (Store.Feedback f : Store.feedback) {
				if (f.userId == r.i("userID", -1) && f.replyUnread) {
					count++;
				}
			}
			return Http.obj("count", count);
		});
		StubServer.route("/stub/feedbackReply", r -> reply(r.i("feedbackId", -1), r.p("text", "")) ? "ok" : null);
		StubServer.api("getVersionUpdate", MiscApi::version);
		StubServer.prefix("/files/download/", r -> {
			String name = r.path.substring("/files/download/".length());
			return name.equals(version().get("file")) ? Http.file(name, updatePackage(name)) : null;
		});
		StubServer.route("/", MiscApi::weather);
		StubServer.route("/user/get_user_info", MiscApi::qqUserInfo);
	}

	/** The service answers feedback feedbackId with text (what its back office would do); false if there is no such feedback. */
	static boolean reply(int feedbackId, String text) {
		synchronized (Store.class) {
			for (Store.Feedback f : Store.feedback) {
				if (f.feedbackId == feedbackId) {
					f.isFeedback = 1;
					f.feedbackReConten = text;
					f.feedbackReTime = Store.now();
					f.replyUnread = true;
					return true;
				}
			}
			return false;
		}
	}

	/** Feedback text (query string) with an optional picture (multipart "file"): bean FeedBackInfo. */
	private static Object addFeedback(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		if (u == null) {
			return new Http.Reply(400, "text/plain", "unknown user".getBytes(StandardCharsets.UTF_8));
		}
		Store.Feedback f = new Store.Feedback();
		f.feedbackId = Store.newId();
		f.userId = u.userId;
		f.feedbackTime = Store.now();
		f.feedbackContent = r.p("feedbackContent", "");
		Http.Upload pic = r.file();
		if (pic != null && pic.data.length > 0) {
			f.feedbackPic = r.base() + Store.putFile("feedback", pic.fileName, pic.data);
		}
		Store.feedback.add(f);
		return f;
	}

	/** The user's feedback, newest first, older than offsetid when given: bean FeedBackResponse. */
	private static Object feedbackList(Http.Request r) {
		int user = r.i("userID", -1);
		int offset = r.i("offsetid", 0);
		int size = r.i("pagesizenum", 10);
		List<Store.Feedback> list = new ArrayList<Store.Feedback>();
		for (int i = Store.feedback.size() - 1; i >= 0 && list.size() < size; i--) {
			Store.Feedback f = Store.feedback.get(i);
			if (f.userId == user && (offset <= 0 || f.feedbackId < offset)) {
				list.add(f);
				f.replyUnread = false;
			}
		}
		return Http.obj("feedbackList", list);
	}

	private static Map<String, Object> versionData;

	/** data/version.json as read once. */
	static synchronized Map<String, Object> version() {
		if (versionData == null) {
			versionData = new LinkedHashMap<String, Object>();
			try {
				JsonObject o = JsonParser.parseString(new String(StubServer.data("version.json"), StandardCharsets.UTF_8)).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : o.entrySet()) {
					versionData.put(e.getKey(), e.getValue().getAsString());
				}
			} catch (Exception e) {
				StubServer.log("no readable data/version.json: " + e);
			}
		}
		return versionData;
	}

	private static Object version(Http.Request r) {
		Map<String, Object> v = version();
		if (v.get("sysValue") == null || !String.valueOf(v.get("sysKeyword")).equals(r.p("versionName"))) {
			return Http.error("10001");
		}
		return Http.obj("version", Http.obj("description", r.base() + "/files/download/" + v.get("file"), "status", v.get("status"),
				"sysKeyword", v.get("sysKeyword"), "systemId", v.get("systemId"), "sysValue", v.get("sysValue")));
	}

	/** The update file: a small zip standing in for the package. */
	private static byte[] updatePackage(String name) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write(("Stand-in update package " + name + " (version " + version().get("sysValue") + ").\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	private static JsonObject weatherData;
	private static Map<String, String> cityNames;

	private static synchronized void loadWeather() throws java.io.IOException {
		if (weatherData == null) {
			byte[] data = StubServer.data("weather.json");
			weatherData = data == null ? new JsonObject() : JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
			cityNames = new LinkedHashMap<String, String>();
			java.io.File cities = StubServer.projectFile("src/main/assets/weather_city.txt");
			if (cities != null) {
				JsonArray list = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(cities.toPath()), StandardCharsets.UTF_8))
						.getAsJsonArray();
				for (JsonElement e : list) {
					cityNames.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject().get("city").getAsString());
				}
			} else {
				StubServer.log("src/main/assets/weather_city.txt not found: weather only for the codes of data/weather.json");
			}
		}
	}

	/** Today's weather for ?area=<city code>, in the form the sport chooser parses. */
	private static Object weather(Http.Request r) throws java.io.IOException {
		loadWeather();
		String code = r.p("area", "");
		String city = cityNames.get(code);
		JsonObject entry = weatherData.has(code) ? weatherData.getAsJsonObject(code) : null;
		if (city == null && entry != null && entry.has("city")) {
			city = entry.get("city").getAsString();
		}
		if (city == null) {
			return null;
		}
		if (entry == null) {
			entry = weatherData.getAsJsonObject("default");
		}
		JsonObject info = new JsonObject();
		info.add("day", entry.get("day"));
		info.add("night", entry.get("night"));
		JsonObject today = new JsonObject();
		today.addProperty("date", Store.format(new Date(), "yyyy-MM-dd"));
		today.add("info", info);
		JsonArray weather = new JsonArray();
		weather.add(today);
		JsonArray area = new JsonArray();
		JsonArray country = new JsonArray();
		country.add("中国");
		country.add("86");
		JsonArray place = new JsonArray();
		place.add(city);
		place.add(code);
		area.add(country);
		area.add(place);
		JsonObject reply = new JsonObject();
		reply.add("weather", weather);
		reply.add("area", area);
		return reply;
	}

	/** QQ user info: the head picture (100 px) for the open id, served under /files/qq/. */
	private static Object qqUserInfo(Http.Request r) throws java.io.IOException {
		String openid = r.p("openid", "");
		if (openid.length() == 0) {
			return Http.obj("ret", 100016, "msg", "openid is missing");
		}
		String path = "/files/qq/" + openid.replaceAll("[^A-Za-z0-9_-]", "_") + "_100.png";
		if (!Store.files.containsKey(path)) {
			Store.files.put(path, StubServer.png(100, 0x3070C0 ^ (openid.hashCode() & 0x3F3F3F)));
		}
		return Http.obj("ret", 0, "msg", "", "figureurl_qq_2", r.base() + path);
	}
}
