// Stand-in for the SDK's own server (protocols 100001 init, 100002 bind, 100003 reward, the share image),
// which can't be had here, together with the platform APIs the SDK posts to (WeiboApi, TxWeiboApi).
// Runs on 127.0.0.1: start(port) in-process (0 = a free port), or main(String[]) with a port.
// Its apps come from apps.json beside this file; "{base}" in a value stands for this server's base url.
package socialserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SocialServer {
	public static final int ERROR_UNKNOWN_APP = 1001;
	public static final int ERROR_BAD_SIGN = 1002;
	public static final int ERROR_MISSING_PARAM = 1003;
	public static final int ERROR_UNREADABLE = 1004;
	public static final int ERROR_UNKNOWN_PROTOCOL = 1005;

	private final HttpServer http;
	private final Map<String, JSONObject> apps = new LinkedHashMap<String, JSONObject>();
	/** Accepted bind (100002) and reward (100003) reports, decrypted, in arrival order. */
	public final List<Map<String, String>> binds = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<Map<String, String>> rewards = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Protocol requests answered so far, accepted or not. */
	public final AtomicInteger answered = new AtomicInteger();

	private SocialServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		JSONArray list = new JSONObject(new String(readAll(SocialServer.class.getResourceAsStream("apps.json")), "UTF-8"))
				.getJSONArray("apps");
		for (int i = 0; i < list.length(); i++)
			apps.put(list.getJSONObject(i).getString("appid"), list.getJSONObject(i));
		http.createContext("/social", this::handleProtocol);
		http.createContext("/share.png", exchange -> send(exchange, 200, "image/png",
				readAll(SocialServer.class.getResourceAsStream("share.png"))));
		WeiboApi.register(http, this);
		TxWeiboApi.register(http, this);
	}

	public static SocialServer start(int port) throws Exception {
		SocialServer server = new SocialServer(port);
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		SocialServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server at " + server.getUrl());
	}

	public void stop() {
		http.stop(0);
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The url the SDK posts its protocols to (AppConfig.currentServerUrl). */
	public String getUrl() {
		return getBaseUrl() + "/social";
	}

	private void handleProtocol(HttpExchange exchange) throws IOException {
		try {
			handle(exchange);
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
		answered.incrementAndGet();
	}

	private void handle(HttpExchange exchange) throws Exception {
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, String> params = parseForm(new String(body, "UTF-8"));
		JSONObject app = null;
		if (!params.containsKey("protocol")) {
			for (JSONObject candidate : apps.values()) {
				String plain = decrypt(body, candidate.optString("content"));
				if (plain != null) {
					params = parseForm(plain);
					app = candidate;
					break;
				}
			}
			if (app == null) {
				reply(exchange, error(ERROR_UNREADABLE));
				return;
			}
		}
		String protocol = String.valueOf(params.get("protocol"));
		if ("100001".equals(protocol)) {
			reply(exchange, init(params));
		} else if ("100002".equals(protocol) && app != null) {
			reply(exchange, report(app, params, binds, "appid", "openid", "serverid", "platformid"));
		} else if ("100003".equals(protocol) && app != null) {
			reply(exchange, report(app, params, rewards, "appid", "type", "platformid"));
		} else {
			reply(exchange, error(ERROR_UNKNOWN_PROTOCOL));
		}
	}

	private JSONObject init(Map<String, String> params) throws Exception {
		JSONObject app = apps.get(params.get("appid"));
		if (app == null)
			return error(ERROR_UNKNOWN_APP);
		String expected = md5(params.get("appid") + "|" + nonNull(params.get("imei")) + "|" + nonNull(params.get("imsi"))
				+ "|" + nonNull(params.get("mac")));
		if (!expected.equals(params.get("sign")))
			return error(ERROR_BAD_SIGN);
		JSONObject json = new JSONObject(app.toString().replace("{base}", getBaseUrl()));
		json.remove("appid");
		json.put("status", 200);
		return json;
	}

	private JSONObject report(JSONObject app, Map<String, String> params, List<Map<String, String>> kept, String... required) throws Exception {
		for (String name : required) {
			if (params.get(name) == null || params.get(name).isEmpty())
				return error(ERROR_MISSING_PARAM);
		}
		if (!app.optString("appid").equals(params.get("appid")))
			return error(ERROR_UNKNOWN_APP);
		kept.add(params);
		return new JSONObject().put("status", 200);
	}

	private static JSONObject error(int code) throws Exception {
		return new JSONObject().put("status", 400).put("error", code);
	}

	/** Replies are URL-encoded JSON, as the SDK's listeners URL-decode before parsing. */
	private static void reply(HttpExchange exchange, JSONObject json) throws IOException {
		send(exchange, 200, "text/plain; charset=UTF-8", URLEncoder.encode(json.toString(), "UTF-8").getBytes("UTF-8"));
	}

	/** The form body sealed by AsyncHttpPostTask: Base64(iv | AES-GCM ciphertext), key = SHA-256(key text)[0..16]. */
	static String decrypt(byte[] body, String key) {
		try {
			byte[] sealed = Base64.getDecoder().decode(new String(body, "UTF-8").trim());
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"), new GCMParameterSpec(128, sealed, 0, 12));
			return new String(cipher.doFinal(sealed, 12, sealed.length - 12), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	/** Parses "a=1&b=2" (URL-encoded, UTF-8); also used for query strings. */
	public static Map<String, String> parseForm(String form) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (form == null || form.isEmpty())
			return params;
		try {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		} catch (Exception e) {
			// an undecodable form yields what was read so far
		}
		return params;
	}

	/** A multipart/form-data body of that content type: text parts go into params (UTF-8), parts with a filename into files. */
	public static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files)
			throws IOException {
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		for (String part : new String(body, "ISO-8859-1").split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			int name = split < 0 ? -1 : part.indexOf("name=\"");
			if (name < 0 || name > split)
				continue;
			String head = part.substring(0, split);
			String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			String key = head.substring(name + 6, head.indexOf('"', name + 6));
			if (head.contains("filename="))
				files.put(key, content.getBytes("ISO-8859-1"));
			else
				params.put(key, new String(content.getBytes("ISO-8859-1"), "UTF-8"));
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;)
			buf.write(chunk, 0, n);
		in.close();
		return buf.toByteArray();
	}

	public static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
