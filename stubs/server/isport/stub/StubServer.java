package isport.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's HTTP servers (not part of the app): the /adsport/ API under all its host
 * names, the weather service and the QQ graph user-info call, on one port of 127.0.0.1. The app is
 * pointed at it with the system property isport.server=127.0.0.1:PORT (read by ApiClient.server).
 *
 * Run: java isport.stub.StubServer [port]   (prints the port; 0 or none = any free port).
 * In-process: int port = StubServer.start(0); ... StubServer.stop();
 *
 * Parts: each part is a class with a static register() that calls api(...)/route(...)/prefix(...)
 * and may add onStart/onStop hooks (e.g. for a socket server of its own). Handlers run holding the
 * Store's lock. Part 2 (friends, contacts, states, exercises, chat socket server) registers with
 * ONE line in registerParts() below; everything else of it lives in its own files.
 */
public final class StubServer {

	/** Path of the server's default head picture (the app treats ".../default.png" as "no picture"). */
	public static final String DEFAULT_HEAD = "/iOS/default.png";

	private static final Map<String, Http.Handler> routes = new LinkedHashMap<String, Http.Handler>();
	private static final Map<String, Http.Handler> prefixes = new LinkedHashMap<String, Http.Handler>();
	private static final List<Runnable> startHooks = new ArrayList<Runnable>();
	private static final List<Runnable> stopHooks = new ArrayList<Runnable>();
	private static HttpServer server;
	private static ExecutorService executor;
	private static boolean registered;

	private StubServer() {
	}

	/** Registers every part's routes (once). */
	private static void registerParts() {
		AccountApi.register();
		SportApi.register();
		PlanApi.register();
		StatsApi.register();
		MiscApi.register();
		SocialApi.register(); // part 2: friends, contacts, states, exercises, chat socket server
	}

	/** Routes "/adsport/<name>.html" (the app's URLs are ".../adsport//<name>.html?"; runs of "/" are made single). */
	public static void api(String name, Http.Handler h) {
		routes.put("/adsport/" + name + ".html", h);
	}

	/** Routes one exact path. */
	public static void route(String path, Http.Handler h) {
		routes.put(path, h);
	}

	/** Routes every path starting with prefix (when no exact route matches; the longest prefix wins). */
	public static void prefix(String prefix, Http.Handler h) {
		prefixes.put(prefix, h);
	}

	/** Runs at every start(), after the HTTP port is bound (e.g. to open a part's own socket server). */
	public static void onStart(Runnable r) {
		startHooks.add(r);
	}

	/** Runs at stop() (e.g. to close a part's own sockets). */
	public static void onStop(Runnable r) {
		stopHooks.add(r);
	}

	public static void log(String s) {
		System.out.println("[stub] " + s);
	}

	/**
	 * Starts the server on 127.0.0.1:port (0 = any free port) and returns the bound port. If it is
	 * already running, returns its port.
	 */
	public static synchronized int start(int port) throws java.io.IOException {
		if (server != null) {
			return server.getAddress().getPort();
		}
		if (!registered) {
			registered = true;
			route(DEFAULT_HEAD, r -> Http.file("default.png", defaultHead()));
			prefix("/files/", r -> {
				byte[] data = Store.files.get(r.path);
				return data == null ? null : Http.file(r.path, data);
			});
			registerParts();
		}
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		s.createContext("/", StubServer::dispatch);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-http");
			t.setDaemon(true);
			return t;
		});
		s.setExecutor(executor);
		s.start();
		server = s;
		for (Runnable r : startHooks) {
			r.run();
		}
		return s.getAddress().getPort();
	}

	/** The bound port, or -1 when stopped. */
	public static synchronized int port() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	/** Stops the server (and the parts' stop hooks); the Store keeps its data. */
	public static synchronized void stop() {
		for (Runnable r : stopHooks) {
			try {
				r.run();
			} catch (Exception e) {
				log("stop hook: " + e);
			}
		}
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	private static void dispatch(HttpExchange ex) throws java.io.IOException {
		try {
			Http.Request r = new Http.Request(ex);
			Http.Handler h = routes.get(r.path);
			if (h == null) {
				// the longest matching prefix wins
				String best = "";
				for (Map.Entry<String, Http.Handler> e : prefixes.entrySet()) {
					if (r.path.startsWith(e.getKey()) && e.getKey().length() > best.length()) {
						best = e.getKey();
						h = e.getValue();
					}
				}
			}
			Object result;
			synchronized (Store.class) {
				result = h == null ? null : h.handle(r);
			}
			log(r.method + " " + r.path + " " + r.params.keySet() + (r.files.isEmpty() ? "" : " +" + r.files.size() + " file(s)")
					+ (h == null ? " -> 404" : ""));
			Http.reply(ex, result);
		} catch (Exception e) {
			log("error on " + ex.getRequestURI() + ": " + e);
			e.printStackTrace();
			Http.reply(ex, new Http.Reply(500, "text/plain", String.valueOf(e).getBytes("UTF-8")));
		}
	}

	/**
	 * A file of the project, found from the working directory or one of its parents (e.g.
	 * "src/main/assets/weather_city.txt"); null when absent.
	 */
	public static File projectFile(String relPath) {
		for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File f = new File(dir, relPath);
			if (f.isFile()) {
				return f;
			}
		}
		return null;
	}

	/** A data file of the stand-in (isport/stub/data/NAME on the class path, else under stubs/server); null when absent. */
	public static byte[] data(String name) throws java.io.IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("data/" + name)) {
			if (in != null) {
				return Http.readAll(in);
			}
		}
		File f = projectFile("stubs/server/isport/stub/data/" + name);
		return f == null ? null : Files.readAllBytes(f.toPath());
	}

	/** A plain square PNG of one colour (stand-in pictures). */
	public static byte[] png(int size, int rgb) throws java.io.IOException {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static byte[] defaultHeadPng;

	/** A plain grey 80x80 PNG standing for the server's default head picture. */
	static synchronized byte[] defaultHead() throws java.io.IOException {
		if (defaultHeadPng == null) {
			defaultHeadPng = png(80, 0xB0B0B0);
		}
		return defaultHeadPng;
	}

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(port);
		log("listening on 127.0.0.1:" + port + "  (run the app with -Disport.server=127.0.0.1:" + port + ")");
		Thread.currentThread().join();
	}
}
