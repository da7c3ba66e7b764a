package isport.stub;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Stand-in for the app's chat server (TCP, "chat.example:9900"; not part of the app), on a port of
 * 127.0.0.1. The app is pointed at it with the system property isport.chat=127.0.0.1:PORT (read
 * by ApiClient.server); the port is {@link #port()} and is printed at start. It is started and
 * stopped with StubServer, and keeps its port across a stop and a new start in the same process
 * (the app reads the setting once).
 *
 * Protocol (the app's net/ChatClient, net2/ChatClient, net2/HeartbeatTask, AppSession): ints are 4
 * bytes big-endian (util/ByteUtil); texts UTF-8. A request is a 20-byte header (8 tag "iSport",
 * 8 service "001".."008" padded with zeros, 4 length of what follows for 002-005, a random key
 * for the others; the placeholder after it is 0 bytes) and its body: 001/006/007/008 an int user
 * id; 002 JSON {srcuserID, desuserID, dateTime, text}; 003 int source id, int recipient id, 19
 * bytes "yyyy-MM-dd HH:mm:ss", the JPEG; 004 JSON {userID, longitude, latitude, offSetType,
 * offSetID}; 005 JSON {srcuserID, desuserID, dateTime, text, infoType} (8 = friend request).
 *
 * A short request (002-008) gets one 28-byte reply in one write (8 tag, 8 serial number, 4 return
 * code, 4 length, 4 result; 0 = success), followed for 003 by the picture's URL and for 004 by the
 * JSON array of nearby users. 001 (login, then the heartbeat every 20 s) makes the connection the
 * user's push connection and is answered there with the unread summary (service 001, JSON
 * {unRdMsgCount, CountOfDynamicInfo, RelevantInfo, msg: [...]}: the messages kept while the user
 * was away, as many as fit in one frame). Messages for a connected user are pushed at once as
 * frames 002 (text), 003 (picture) and 005 (notice: 8 friend request, 80 friends changed). A push
 * frame is a 28-byte header (8 tag, 8 service, 4 code, 4 length, 4 unused) and its JSON, written
 * whole (at most 4096 bytes, the app's read buffer) in one write, one frame at a time.
 *
 * Return codes: 0 ok, 1 unreadable request or unknown user, 2 friend request to a friend, 3 to
 * oneself.
 */
public final class ChatServer {

	/** The app's read buffer on the push connection: a frame must fit in it whole. */
	static final int FRAME_MAX = 4096;
	/** Pause after each push frame, so two frames do not arrive in one read of the app when together too long. */
	static final long FRAME_GAP_MILLIS = 100;
	/** Radius (m) and number of users for "nearby" (004). */
	static final double NEAR_RADIUS = 50000;
	static final int NEAR_MAX = 50;

	private static ServerSocket server;
	private static int lastPort = -1;
	private static long serial;
	/** Push connections by user id (guarded by the Store's lock). */
	private static final Map<Integer, Conn> online = new HashMap<Integer, Conn>();
	private static final List<Socket> sockets = new ArrayList<Socket>();

	private ChatServer() {
	}

	/** The bound port, or -1 when stopped. */
	public static synchronized int port() {
		return server == null ? -1 : server.getLocalPort();
	}

	/**
	 * Starts listening (the port of an earlier start in this process, else the port of the
	 * isport.chat setting when it names one, else a free port) and returns the port.
	 */
	static synchronized int start() throws IOException {
		if (server != null) {
			return server.getLocalPort();
		}
		int port = lastPort > 0 ? lastPort : settingPort();
		ServerSocket s = new ServerSocket();
		s.setReuseAddress(true);
		try {
			s.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		} catch (IOException e) {
			StubServer.log("chat: port " + port + " busy (" + e.getMessage() + "), taking a free one");
			s.close();
			s = new ServerSocket();
			s.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
		}
		server = s;
		lastPort = s.getLocalPort();
		final ServerSocket listening = s;
		Thread t = new Thread(() -> accept(listening), "stub-chat-accept");
		t.setDaemon(true);
		t.start();
		StubServer.log("chat socket on 127.0.0.1:" + lastPort + "  (run the app with -Disport.chat=127.0.0.1:" + lastPort + ")");
		return lastPort;
	}

	private static int settingPort() {
		String set = System.getProperty("isport.chat");
		try {
			return set == null ? 0 : Math.max(0, Integer.parseInt(set.substring(set.lastIndexOf(':') + 1).trim()));
		} catch (Exception e) {
			return 0;
		}
	}

	/** Stops listening and closes every connection; a later StubServer.start starts it again on the same port. */
	static void stop() {
		synchronized (ChatServer.class) {
			if (server == null) {
				return;
			}
			try {
				server.close();
			} catch (IOException e) {
				// closing
			}
			server = null;
		}
		List<Socket> open;
		synchronized (sockets) {
			open = new ArrayList<Socket>(sockets);
			sockets.clear();
		}
		for (Socket s : open) {
			try {
				s.close();
			} catch (IOException e) {
				// closing
			}
		}
		synchronized (Store.class) {
			online.clear();
		}
	}

	private static void accept(ServerSocket listening) {
		while (!listening.isClosed()) {
			try {
				Socket s = listening.accept();
				synchronized (sockets) {
					sockets.add(s);
				}
				Thread t = new Thread(() -> serve(s), "stub-chat-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	// ---- wire format ----

	static byte[] intBytes(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	static int readInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	/** An 8-byte field: the ASCII text, then zeros. */
	static byte[] field8(String s) {
		byte[] b = new byte[8];
		byte[] t = s.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(t, 0, b, 0, Math.min(8, t.length));
		return b;
	}

	/** The 28-byte reply of a short request, followed by body. */
	static synchronized byte[] shortReply(int code, int result, byte[] body) {
		byte[] out = new byte[28 + body.length];
		System.arraycopy(field8("iSport"), 0, out, 0, 8);
		System.arraycopy(field8(String.format("%08d", ++serial % 100000000L)), 0, out, 8, 8);
		System.arraycopy(intBytes(code), 0, out, 16, 4);
		System.arraycopy(intBytes(body.length), 0, out, 20, 4);
		System.arraycopy(intBytes(result), 0, out, 24, 4);
		System.arraycopy(body, 0, out, 28, body.length);
		return out;
	}

	/** A push frame: 8 tag, 8 service, 4 code 0, 4 length, 4 unused, the JSON. */
	public static byte[] frame(String service, String json) {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[28 + body.length];
		System.arraycopy(field8("iSport"), 0, out, 0, 8);
		System.arraycopy(field8(service), 0, out, 8, 8);
		System.arraycopy(intBytes(body.length), 0, out, 20, 4);
		System.arraycopy(body, 0, out, 28, body.length);
		return out;
	}

	// ---- connections ----

	/** A push connection: frames are written one by one by its own thread. */
	static final class Conn {
		final int userId;
		final Socket socket;
		final OutputStream out;
		final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();
		volatile boolean closed;

		Conn(int userId, Socket socket, OutputStream out) {
			this.userId = userId;
			this.socket = socket;
			this.out = out;
			Thread t = new Thread(this::write, "stub-chat-push-" + userId);
			t.setDaemon(true);
			t.start();
		}

		/** Queues a frame; the messages it carries are kept again if it cannot be written. */
		void send(byte[] frame, List<SocialStore.Pending> carried) {
			queue.offer(new Object[] { frame, carried });
		}

		@SuppressWarnings("unchecked")
		private void write() {
			try {
				while (true) {
					Object[] item = queue.take();
					if (item[0] == null) {
						break;
					}
					try {
						if (closed) {
							throw new IOException("closed");
						}
						out.write((byte[]) item[0]);
						out.flush();
					} catch (IOException e) {
						closed = true;
						keepAgain((List<SocialStore.Pending>) item[1]);
						continue;
					}
					Thread.sleep(FRAME_GAP_MILLIS);
				}
			} catch (InterruptedException e) {
				// stopped
			}
		}

		void close() {
			closed = true;
			queue.offer(new Object[] { null, null });
			// what is still queued goes back to the kept messages
			for (Object[] item : new ArrayList<Object[]>(queue)) {
				if (item[0] != null && queue.remove(item)) {
					@SuppressWarnings("unchecked")
					List<SocialStore.Pending> carried = (List<SocialStore.Pending>) item[1];
					keepAgain(carried);
				}
			}
		}
	}

	private static void keepAgain(List<SocialStore.Pending> carried) {
		if (carried == null || carried.isEmpty()) {
			return;
		}
		synchronized (Store.class) {
			for (int i = carried.size() - 1; i >= 0; i--) {
				SocialStore.pending.computeIfAbsent(carried.get(i).desUserId, k -> new ArrayList<SocialStore.Pending>()).add(0, carried.get(i));
			}
		}
	}

	private static void serve(Socket s) {
		Conn push = null;
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			byte[] head = new byte[20];
			while (true) {
				try {
					in.readFully(head);
				} catch (EOFException e) {
					break;
				}
				if (head[0] != 'i' || head[1] != 'S') {
					StubServer.log("chat: not a request, closing");
					break;
				}
				String service = new String(head, 8, 8, StandardCharsets.US_ASCII).trim();
				int len = readInt(head, 16);
				byte[] body;
				if (service.equals("001") || service.equals("006") || service.equals("007") || service.equals("008")) {
					body = new byte[4];
				} else if (len >= 0 && len <= 20 * 1024 * 1024) {
					body = new byte[len];
				} else {
					StubServer.log("chat: bad length " + len + " for " + service);
					break;
				}
				in.readFully(body);
				if (service.equals("001")) {
					int userId = readInt(body, 0);
					synchronized (Store.class) {
						if (push == null || push.userId != userId) {
							if (push != null && online.get(push.userId) == push) {
								online.remove(push.userId);
							}
							push = new Conn(userId, s, out);
							Conn old = online.put(userId, push);
							if (old != null && old != push) {
								old.close();
							}
						}
						summary(push);
					}
					continue;
				}
				byte[] reply;
				synchronized (Store.class) {
					reply = handle(service, body);
				}
				out.write(reply);
				out.flush();
			}
		} catch (IOException e) {
			// connection gone
		} finally {
			if (push != null) {
				synchronized (Store.class) {
					if (online.get(push.userId) == push) {
						online.remove(push.userId);
					}
				}
				push.close();
			}
			synchronized (sockets) {
				sockets.remove(s);
			}
			try {
				s.close();
			} catch (IOException e) {
				// closing
			}
		}
	}

	/** Answers one short request (under the Store's lock). */
	private static byte[] handle(String service, byte[] body) {
		byte[] none = new byte[0];
		try {
			switch (service) {
			case "002":
				return shortReply(typed(body, "1"), 0, none);
			case "003":
				return picture(body);
			case "004":
				byte[] list = near(body);
				return list == null ? shortReply(1, 0, none) : shortReply(0, 0, list);
			case "005":
				return shortReply(typed(body, null), 0, none);
			case "006":
				return shortReply(0, SocialStore.take(SocialStore.newFriendStates, readInt(body, 0)), none);
			case "007": {
				int me = readInt(body, 0);
				int n = 0;
				for (SocialStore.FriendRequest q : SocialStore.requests) {
					if (q.desUserId == me && q.status == 0) {
						n++;
					}
				}
				return shortReply(Store.user(me) == null ? 1 : 0, n, none);
			}
			case "008":
				return shortReply(0, SocialStore.take(SocialStore.relevant, readInt(body, 0)), none);
			default:
				StubServer.log("chat: unknown service " + service);
				return shortReply(1, 0, none);
			}
		} catch (RuntimeException e) {
			StubServer.log("chat: " + service + ": " + e);
			return shortReply(1, 0, none);
		}
	}

	/** A JSON field of a request body; a body that is not valid JSON is read key by key. */
	static String field(String json, String key) {
		try {
			JsonElement e = JsonParser.parseString(json).getAsJsonObject().get(key);
			return e == null || e.isJsonNull() ? null : e.getAsString();
		} catch (Exception e) {
			// text with a quote or a line break: take the value up to the next key or the end
			Matcher m = Pattern.compile("\"" + key + "\":\"(.*?)\"(?:,\"[A-Za-z]+\":|\\}\\s*$)", Pattern.DOTALL).matcher(json);
			return m.find() ? m.group(1) : null;
		}
	}

	private static int intField(String json, String key) {
		try {
			return Integer.parseInt(field(json, key).trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/** 003: a picture from one user to another, stored and served over the HTTP server. */
	private static byte[] picture(byte[] body) {
		if (body.length < 27) {
			return shortReply(1, 0, new byte[0]);
		}
		Store.User src = Store.user(readInt(body, 0));
		Store.User des = Store.user(readInt(body, 4));
		if (src == null || des == null) {
			return shortReply(1, 0, new byte[0]);
		}
		byte[] jpeg = new byte[body.length - 27];
		System.arraycopy(body, 27, jpeg, 0, jpeg.length);
		String path = Store.putFile("chat", src.userId + "_" + des.userId + ".jpg", jpeg);
		String url = "http://127.0.0.1:" + StubServer.port() + path;
		SocialStore.Pending p = new SocialStore.Pending();
		p.srcUserId = src.userId;
		p.desUserId = des.userId;
		p.dateTime = orNow(new String(body, 8, 19, StandardCharsets.US_ASCII));
		p.picture = url;
		p.infoType = "2";
		deliver(p);
		return shortReply(0, 0, url.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * 002 (fixedType "1": a text to desuserID) and 005 (fixedType null: the request's infoType), a
	 * typed message; infoType 8 is a friend request (kept until accepted with addUserFriends).
	 */
	private static int typed(byte[] body, String fixedType) {
		String json = new String(body, StandardCharsets.UTF_8);
		Store.User src = Store.user(intField(json, "srcuserID"));
		Store.User des = Store.user(intField(json, "desuserID"));
		String type = fixedType != null ? fixedType : field(json, "infoType");
		if (src == null || des == null || type == null) {
			return 1;
		}
		String text = field(json, "text");
		if (text == null) {
			text = "";
		}
		String dateTime = orNow(field(json, "dateTime"));
		if (type.equals("8")) {
			if (src == des) {
				return 3;
			}
			if (SocialStore.areFriends(src.userId, des.userId)) {
				return 2;
			}
			SocialStore.FriendRequest q = null;
			for (SocialStore.FriendRequest old : SocialStore.requests) {
				if (old.srcUserId == src.userId && old.desUserId == des.userId && old.status == 0) {
					q = old;
				}
			}
			if (q == null) {
				q = new SocialStore.FriendRequest();
				q.id = Store.newId();
				q.srcUserId = src.userId;
				q.desUserId = des.userId;
				SocialStore.requests.add(q);
			}
			q.text = text;
			q.dateTime = dateTime;
			// a request sent again replaces the one still waiting
			SocialStore.dropWaitingRequest(des.userId, src.userId);
		}
		SocialStore.Pending p = new SocialStore.Pending();
		p.srcUserId = src.userId;
		p.desUserId = des.userId;
		p.dateTime = dateTime;
		p.text = text;
		p.infoType = type;
		deliver(p);
		return 0;
	}

	private static String orNow(String dateTime) {
		return dateTime == null || Store.parse(dateTime) == null ? Store.now() : dateTime.trim();
	}

	/** A notice from src to userId (005): pushed when connected; a friend request (8) is otherwise kept. */
	static void notice(Store.User src, int userId, String infoType, String text) {
		SocialStore.Pending p = new SocialStore.Pending();
		p.srcUserId = src.userId;
		p.desUserId = userId;
		p.dateTime = Store.now();
		p.text = text;
		p.infoType = infoType;
		deliver(p);
	}

	/** Pushes the message to its connected recipient, or keeps it for the next summary (texts, pictures, friend requests). */
	private static void deliver(SocialStore.Pending p) {
		Conn c = online.get(p.desUserId);
		boolean kept = p.infoType.equals("1") || p.infoType.equals("2") || p.infoType.equals("8");
		if (c != null && !c.closed) {
			String service = p.infoType.equals("1") ? "002" : p.infoType.equals("2") ? "003" : "005";
			byte[] f = frame(service, Http.GSON.toJson(live(p)));
			if (f.length <= FRAME_MAX) {
				List<SocialStore.Pending> carried = new ArrayList<SocialStore.Pending>();
				if (kept) {
					carried.add(p);
				}
				c.send(f, carried);
				return;
			}
		}
		if (kept) {
			SocialStore.pending.computeIfAbsent(p.desUserId, k -> new ArrayList<SocialStore.Pending>()).add(p);
		}
	}

	/** The JSON of a live frame: db.ChatMessage for 002/003, db.SessionNotice for 005. */
	private static Map<String, Object> live(SocialStore.Pending p) {
		Store.User src = Store.user(p.srcUserId);
		if (p.infoType.equals("1") || p.infoType.equals("2")) {
			return Http.obj("srcUserId", String.valueOf(p.srcUserId), "desUserId", String.valueOf(p.desUserId), "dateTime", p.dateTime,
					"text", p.text, "picture", p.picture, "isImg", p.infoType.equals("2") ? "1" : "0", "type", "0",
					"attachment", SocialStore.head(src), "fileName", SocialStore.name(src));
		}
		return Http.obj("srcUserId", String.valueOf(p.srcUserId), "srcHeadPic", SocialStore.head(src), "srcUserName", SocialStore.name(src),
				"srcUserSex", src == null || src.userSex == null ? "0" : src.userSex, "text", p.text, "dateTime", p.dateTime,
				"infoType", p.infoType, "status", "0", "isRead", "0");
	}

	/** One entry of the summary's msg list (bean UnRdMsgBean). */
	private static Map<String, Object> unread(SocialStore.Pending p) {
		Store.User src = Store.user(p.srcUserId);
		return Http.obj("srcuserID", String.valueOf(p.srcUserId), "srcHeadPic", SocialStore.head(src), "srcUserName", SocialStore.name(src),
				"srcUserSex", src == null || src.userSex == null ? "0" : src.userSex, "dateTime", p.dateTime, "text", p.text,
				"picture", p.picture, "infoType", p.infoType, "infoReType", "");
	}

	/** Answers 001 on the push connection with the unread summary; the messages it carries are no longer kept. */
	private static void summary(Conn c) {
		int dyn = SocialStore.newFriendStates.getOrDefault(c.userId, 0);
		int rel = SocialStore.relevant.getOrDefault(c.userId, 0);
		List<SocialStore.Pending> kept = SocialStore.pending.get(c.userId);
		List<SocialStore.Pending> carried = new ArrayList<SocialStore.Pending>();
		List<Object> msg = new ArrayList<Object>();
		String json = summaryJson(0, dyn, rel, msg);
		if (kept != null) {
			for (Iterator<SocialStore.Pending> it = kept.iterator(); it.hasNext();) {
				SocialStore.Pending p = it.next();
				msg.add(unread(p));
				String next = summaryJson(msg.size(), dyn, rel, msg);
				if (28 + next.getBytes(StandardCharsets.UTF_8).length > FRAME_MAX) {
					msg.remove(msg.size() - 1);
					if (msg.isEmpty()) {
						StubServer.log("chat: message too long for a frame, dropped");
						it.remove();
						continue;
					}
					break;
				}
				json = next;
				carried.add(p);
				it.remove();
			}
		}
		c.send(frame("001", json), carried);
	}

	private static String summaryJson(int count, int dyn, int rel, List<Object> msg) {
		Map<String, Object> m = Http.obj("unRdMsgCount", count, "CountOfDynamicInfo", dyn, "RelevantInfo", rel);
		m.put("msg", msg);
		return Http.GSON.toJson(m);
	}

	/** 004: the users near the given position (those with a stored position within NEAR_RADIUS), nearest first. */
	private static byte[] near(byte[] body) {
		String json = new String(body, StandardCharsets.UTF_8);
		Store.User me = Store.user(intField(json, "userID"));
		double lon;
		double lat;
		try {
			lon = Double.parseDouble(field(json, "longitude").trim());
			lat = Double.parseDouble(field(json, "latitude").trim());
		} catch (Exception e) {
			return null;
		}
		if (me == null) {
			return null;
		}
		if (lat != 0 || lon != 0) {
			me.northLatitude = lat;
			me.eastLongitude = lon;
		}
		int skip = Math.max(0, intField(json, "offSetID"));
		List<Object[]> found = new ArrayList<Object[]>();
		for (Store.User u : Store.users.values()) {
			if (u != me && u.northLatitude != null && u.eastLongitude != null) {
				double d = SocialStore.metres(lat, lon, u.northLatitude, u.eastLongitude);
				if (d <= NEAR_RADIUS) {
					found.add(new Object[] { u, d });
				}
			}
		}
		found.sort((a, b) -> Double.compare((Double) a[1], (Double) b[1]));
		Date since = SocialStore.monthAgo();
		List<Object> list = new ArrayList<Object>();
		for (int i = skip; i < found.size() && list.size() < NEAR_MAX; i++) {
			Store.User u = (Store.User) found.get(i)[0];
			list.add(Http.obj("userID", u.userId, "nickname", SocialStore.name(u), "headPic", SocialStore.head(u),
					"distance", String.valueOf(Math.round((Double) found.get(i)[1])),
					"isFriend", SocialStore.areFriends(me.userId, u.userId) ? "1" : "0",
					"northLatitude", String.valueOf(u.northLatitude), "eastLongitude", String.valueOf(u.eastLongitude),
					"runningDistance", SocialStore.num(SocialStore.distanceSince(u.userId, "跑步", since)),
					"walkingDistance", SocialStore.num(SocialStore.distanceSince(u.userId, "走路", since)),
					"bikingDistance", SocialStore.num(SocialStore.distanceSince(u.userId, "骑行", since))));
		}
		return Http.GSON.toJson(list).getBytes(StandardCharsets.UTF_8);
	}

	/** Whether the user has a push connection (for tests). */
	public static boolean isOnline(int userId) {
		synchronized (Store.class) {
			return online.containsKey(userId);
		}
	}

	/** Drops the user's push connection, as a server restart or a network break would (for tests). */
	public static void drop(int userId) throws IOException {
		Conn c;
		synchronized (Store.class) {
			c = online.get(userId);
		}
		if (c != null) {
			c.socket.close();
		}
	}

	/** Store.reset starts the user ids again: the connections of the old users no longer receive (under the Store's lock). */
	static void forget() {
		for (Conn c : online.values()) {
			c.close();
		}
		online.clear();
	}
}
