// Replaces the app's backend for tests and the start command: a small in-process HTTP server
// that answers the app's calls (reached through the http.proxyHost/proxyPort settings).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
	/** One endpoint: gets the decoded query and returns the XML document. */
	public interface Route {
		String answer(Map<String, String> q) throws IOException;
	}

	public static final String PREFIX = "/android/betroid2/";
	public static final Charset EUC_KR = Charset.forName("EUC-KR");
	static final Charset MS949 = Charset.forName("MS949");

	public final Map<String, Route> routes = new HashMap<>();
	public final File data;
	public final Users users;
	private HttpServer http;

	public BackendServer(File dataDir) throws IOException {
		data = dataDir;
		users = new Users(this);
		Accounts.register(this);
		Settings.register(this);
		Betting.register(this);
		Community.register(this);
		InfoFeeds.register(this);
		Weather.register(this);
	}

	public static BackendServer start(File dataDir) throws IOException {
		BackendServer s = new BackendServer(dataDir);
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Route key of a request path: prefix stripped (or the leading '/'), numbered Intro/C2DM paths as {n}. */
	public static String key(String path) {
		String p = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.replaceFirst("^/", "");
		return p.replaceFirst("^Intro\\d+\\.php$", "Intro{n}.php")
				.replaceFirst("^MessageC2DM/C2DM_Register\\d+\\.php$", "MessageC2DM/C2DM_Register{n}.php");
	}

	public static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String kv : raw.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			q.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
		}
		return q;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, MS949);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String body;
		URI uri = ex.getRequestURI();
		String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
		String key = key(path);
		Charset cs = key.startsWith("wid/") ? StandardCharsets.UTF_8 : EUC_KR;
		Route r = routes.get(key);
		if (r == null) {
			code = 404;
			body = "no route for " + path;
		} else {
			Map<String, String> q = query(uri.getRawQuery());
			try {
				synchronized (this) {
					body = r.answer(q);
				}
			} catch (Exception e) {
				code = 500;
				body = String.valueOf(e);
			}
		}
		if (code != 200) cs = StandardCharsets.UTF_8;
		byte[] b = body.getBytes(cs);
		ex.getResponseHeaders().set("Content-Type", (code == 200 ? "text/xml" : "text/plain") + "; charset=" + cs.name());
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	/** A data-folder file's text (UTF-8), "" when missing. */
	public String dataFile(String name) {
		try {
			return Files.readString(new File(data, name).toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	/** A data-folder file's non-empty lines that don't start with '#'. */
	public List<String> dataLines(String name) {
		List<String> out = new ArrayList<>();
		for (String l : dataFile(name).split("\r?\n"))
			if (!l.trim().isEmpty() && !l.startsWith("#")) out.add(l);
		return out;
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(new File(args.length > 0 ? args[0] : "stubs/data"));
		System.out.println("BackendServer on 127.0.0.1 port " + s.port());
	}
}
