/*
 * Stand-in for the DVR (the Wi-Fi dash camera the app drives over HTTP).
 *
 * A small HTTP server on 127.0.0.1, port System property http.proxyPort, used by the tests
 * and by the start command. The app reaches it through the JVM's http.proxyHost/http.proxyPort
 * settings, so the app's own address 192.168.1.254 is never contacted: requests arrive as proxy
 * requests with an absolute URL in the request line, e.g.
 *   GET http://192.168.1.254:80/?custom=1&cmd=4003&str=A:\CARDV\MOVIE\x.MOV HTTP/1.1
 * The JDK's HttpServer refuses such raw lines, so requests are read from a plain ServerSocket.
 * It answers the ?custom=1&cmd=N commands with XML, keeps the settings the app sets, lists and
 * deletes the files of a folder that plays the SD card, and serves those files (with Range).
 */
package dvrstandin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class DvrStandIn {

	private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";

	/** Kept settings and their defaults, in the order 3014 lists them (3009 last), then the rest. */
	private static final int[][] DEFAULTS = {
		{2002, 0}, {2003, 2}, {2004, 0}, {2005, 6}, {2006, 0}, {2007, 1}, {2008, 1}, {2009, 1},
		{2010, 3}, {2011, 2}, {2012, 1}, {2016, 0}, {1002, 4}, {3007, 0}, {3008, 0}, {3009, 0},
		{3028, 0}, {2001, 0},
	};

	private static final Map<Integer, Integer> settings = new LinkedHashMap<>();
	private static final Map<Integer, String> texts = new HashMap<>();
	private static final List<String> requests = new ArrayList<>();
	private static ServerSocket server;
	private static volatile Path root;
	private static volatile boolean down;
	private static volatile String version = "DVR-STANDIN-1.0";
	private static volatile String slowPart;
	private static volatile long slowMillis;

	private DvrStandIn() {
	}

	/** Starts the server once; serves {@code folder} as the SD card, resets settings and log, marks it up. */
	public static synchronized void start(File folder) {
		try {
			root = folder.toPath().toRealPath();
			if (server == null) {
				Integer port = Integer.getInteger("http.proxyPort");
				if (port == null) {
					throw new IllegalStateException("System property http.proxyPort is not set");
				}
				ServerSocket socket = new ServerSocket();
				socket.setReuseAddress(true);
				socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
				server = socket;
				daemon(DvrStandIn::acceptLoop).start();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		resetSettings();
		synchronized (requests) {
			requests.clear();
		}
		down = false;
		slowPart = null;
	}

	/** While down, every connection is closed at once without an answer. */
	public static void setDown(boolean isDown) {
		down = isDown;
	}

	/** Answers requests whose target contains {@code part} only after {@code millis}. */
	public static void setDelay(String part, long millis) {
		slowMillis = millis;
		slowPart = part;
	}

	public static void setVersion(String v) {
		version = v;
	}

	/** The request targets received so far, scheme and host stripped, query as received. */
	public static List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	/**
	 * Waits until some received target contains {@code part}, its par and str kept; returns
	 * whether it came.
	 */
	public static boolean waitFor(String part, long millis) {
		long end = System.currentTimeMillis() + millis;
		synchronized (requests) {
			while (requests.stream().noneMatch(r -> r.contains(part))) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return false;
				}
				try {
					requests.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return false;
				}
			}
			return true;
		}
	}

	public static void setSetting(int cmd, int value) {
		synchronized (settings) {
			settings.put(cmd, value);
		}
	}

	public static int setting(int cmd) {
		synchronized (settings) {
			Integer value = settings.get(cmd);
			if (value == null) {
				throw new IllegalArgumentException("not a kept setting: " + cmd);
			}
			return value;
		}
	}

	/** The last str sent with {@code cmd} (3005 date, 3006 time), or null. */
	public static String text(int cmd) {
		synchronized (settings) {
			return texts.get(cmd);
		}
	}

	private static void resetSettings() {
		synchronized (settings) {
			for (int[] d : DEFAULTS) {
				settings.put(d[0], d[1]);
			}
			texts.clear();
		}
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "dvr-stand-in");
		t.setDaemon(true);
		return t;
	}

	private static void acceptLoop() {
		while (true) {
			try {
				Socket s = server.accept();
				if (down) {
					s.close();
				} else {
					daemon(() -> serve(s)).start();
				}
			} catch (IOException e) {
				System.out.println("DVR stand-in: accept failed: " + e);
			}
		}
	}

	private static void serve(Socket s) {
		try (s) {
			InputStream in = s.getInputStream();
			String line = readLine(in);
			if (line == null) {
				return;
			}
			String range = null;
			for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
				int colon = h.indexOf(':');
				if (colon > 0 && h.substring(0, colon).trim().equalsIgnoreCase("Range")) {
					range = h.substring(colon + 1).trim();
				}
			}
			System.out.println("DVR stand-in: " + line);
			answer(target(line), range, s.getOutputStream());
		} catch (IOException e) {
			// the client went away (e.g. broken pipe): only this connection ends
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			b.write(c);
		}
		if (c == -1 && b.size() == 0) {
			return null;
		}
		String s = b.toString(StandardCharsets.UTF_8);
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	/** The target between the method and the last " HTTP/", without "http://host[:port]". */
	private static String target(String line) {
		int sp = line.indexOf(' ');
		int end = line.lastIndexOf(" HTTP/");
		String t = (sp < 0 ? line : line.substring(sp + 1, end > sp ? end : line.length())).trim();
		if (t.regionMatches(true, 0, "http://", 0, 7)) {
			int slash = t.indexOf('/', 7);
			int query = t.indexOf('?', 7);
			int cut = slash < 0 ? query : query < 0 ? slash : Math.min(slash, query);
			t = cut < 0 ? "/" : (cut == query ? "/" : "") + t.substring(cut);
		}
		return t;
	}

	private static void answer(String target, String range, OutputStream out) throws IOException {
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		Map<String, String> params = new HashMap<>();
		if (q >= 0) {
			for (String pair : target.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : unescape(pair.substring(eq + 1)));
			}
		}
		Path file = q < 0 ? inside(unescape(path)) : null;
		String xml = path.equals("/") && params.getOrDefault("cmd", "").matches("\\d{1,9}")
				? command(Integer.parseInt(params.get("cmd")), params.get("par"), params.get("str")) : null;
		received(target);
		if (xml != null) {
			send(out, "200 OK", "text/xml; charset=UTF-8", "", XML_HEAD + xml);
		} else if (file != null && Files.isRegularFile(file)) {
			sendFile(out, file, range);
		} else {
			send(out, "404 Not Found", "text/plain", "", "not found\n");
		}
	}

	/** Logs the request once its par and str are kept; holds the answer back when setDelay asks. */
	private static void received(String target) {
		synchronized (requests) {
			requests.add(target);
			requests.notifyAll();
		}
		String slow = slowPart;
		if (slow != null && target.contains(slow)) {
			try {
				Thread.sleep(slowMillis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static String command(int cmd, String par, String str) throws IOException {
		synchronized (settings) {
			if (par != null && par.matches("-?\\d+") && settings.containsKey(cmd)) {
				settings.put(cmd, Integer.parseInt(par));
			}
			if (str != null && (cmd == 3005 || cmd == 3006)) {
				texts.put(cmd, str);
			}
		}
		switch (cmd) {
			case 3014:
				return settingsList();
			case 3015:
				return fileList();
			case 3012:
				return reply(cmd, 0, "<String>" + escape(version) + "</String>\n");
			case 3024:
				return reply(cmd, 0, "<Value>" + root.toFile().getUsableSpace() / (1024 * 1024) + "</Value>\n");
			case 4003:
				return reply(cmd, delete(str), "");
			case 3010:
				for (Path p : files()) {
					Files.deleteIfExists(p);
				}
				return reply(cmd, 0, "");
			case 3011:
				resetSettings();
				return reply(cmd, 0, "");
			default:
				return reply(cmd, 0, "");
		}
	}

	private static String reply(int cmd, int status, String more) {
		return "<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status + "</Status>\n" + more + "</Function>\n";
	}

	/** A Cmd/Status pair per kept setting, 3009 last (the app stops reading there). */
	private static String settingsList() {
		StringBuilder b = new StringBuilder("<Function>\n");
		synchronized (settings) {
			for (int[] d : DEFAULTS) {
				b.append("<Cmd>").append(d[0]).append("</Cmd>\n<Status>").append(settings.get(d[0]))
					.append("</Status>\n");
				if (d[0] == 3009) {
					break;
				}
			}
		}
		return b.append("</Function>\n").toString();
	}

	private static int delete(String str) throws IOException {
		if (str == null || !str.regionMatches(true, 0, "A:\\", 0, 3)) {
			return -1;
		}
		Path p = inside(str.substring(3));
		if (p == null) {
			return -6;
		}
		return Files.isRegularFile(p) && Files.deleteIfExists(p) ? 0 : -1;
	}

	private static String fileList() throws IOException {
		SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
		StringBuilder b = new StringBuilder("<LIST>\n");
		for (Path p : files()) {
			String rel = root.relativize(p).toString().replace(File.separatorChar, '\\');
			long modified = Files.getLastModifiedTime(p).toMillis();
			b.append("<ALLFile><File>\n")
				.append("<NAME>").append(escape(p.getFileName().toString())).append("</NAME>\n")
				.append("<FPATH>A:\\").append(escape(rel)).append("</FPATH>\n")
				.append("<SIZE>").append(Files.size(p)).append("</SIZE>\n")
				.append("<TIMECODE>").append(modified / 1000).append("</TIMECODE>\n")
				.append("<TIME>").append(time.format(new Date(modified))).append("</TIME>\n")
				.append("<ATTR>32</ATTR></File>\n</ALLFile>\n");
		}
		return b.append("</LIST>\n").toString();
	}

	/** The regular files under the folder, sorted by path. */
	private static List<Path> files() throws IOException {
		try (Stream<Path> walk = Files.walk(root)) {
			return walk.filter(Files::isRegularFile)
				.sorted((a, c) -> root.relativize(a).toString().compareTo(root.relativize(c).toString()))
				.collect(Collectors.toList());
		}
	}

	/** {@code rel} (either separator) resolved inside the folder, or null if it leaves it. */
	private static Path inside(String rel) {
		String clean = rel.replace('\\', '/').replaceAll("^/+", "");
		Path p = root.resolve(clean.replace('/', File.separatorChar)).normalize();
		return p.startsWith(root) && !p.equals(root) ? p : null;
	}

	private static void sendFile(OutputStream out, Path file, String range) throws IOException {
		try (RandomAccessFile raf = new RandomAccessFile(file.toFile(), "r")) {
			long len = raf.length();
			long start = 0;
			long end = len - 1;
			String status = "200 OK";
			String extra = "";
			if (range != null && range.startsWith("bytes=")) {
				String[] se = range.substring(6).split("-", 2);
				try {
					start = Long.parseLong(se[0].trim());
					if (se.length > 1 && !se[1].trim().isEmpty()) {
						end = Math.min(Long.parseLong(se[1].trim()), len - 1);
					}
				} catch (NumberFormatException e) {
					start = len;
				}
				if (start >= len || start > end) {
					send(out, "416 Range Not Satisfiable", "text/plain", "Content-Range: bytes */" + len + "\r\n", "");
					return;
				}
				status = "206 Partial Content";
				extra = "Content-Range: bytes " + start + "-" + end + "/" + len + "\r\n";
			}
			long count = end - start + 1;
			head(out, status, "application/octet-stream", extra, count);
			raf.seek(start);
			byte[] buf = new byte[64 * 1024];
			while (count > 0) {
				int n = raf.read(buf, 0, (int) Math.min(buf.length, count));
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				count -= n;
			}
			out.flush();
		}
	}

	private static void send(OutputStream out, String status, String type, String extra, String body)
			throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		head(out, status, type, extra, bytes.length);
		out.write(bytes);
		out.flush();
	}

	/** Status line and headers; {@code extra} holds further header lines, each ending in CRLF. */
	private static void head(OutputStream out, String status, String type, String extra, long length)
			throws IOException {
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\n" + extra + "Content-Length: "
			+ length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
	}

	/** Decodes %XX escapes only ('+' stays), as UTF-8; a malformed escape leaves the text as it is. */
	private static String unescape(String s) {
		try {
			return s.indexOf('%') < 0 ? s : URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
