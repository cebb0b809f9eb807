// Stand-in for the Sina Weibo open API (v2) that the SDK calls, served by SocialServer under /2/:
// statuses/update.json, statuses/upload.json (multipart, pic), friendships/create.json,
// statuses/user_timeline.json and users/show.json. It knows the tokens added with addToken (one user each),
// keeps statuses, pictures and follows in memory, and answers JSON, or a Weibo-style error JSON
// {"error", "error_code", "request"} with a 400 (bad request) or 403 (bad token) status.
package socialserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class WeiboApi {
	private static final Map<SocialServer, WeiboApi> apis = Collections.synchronizedMap(new WeakHashMap<SocialServer, WeiboApi>());

	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	/** Statuses in posting order; an uploaded picture is kept in pictures under the status's idstr. */
	public final List<JSONObject> statuses = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final Map<String, byte[]> pictures = Collections.synchronizedMap(new HashMap<String, byte[]>());

	static void register(HttpServer http, SocialServer server) throws Exception {
		WeiboApi api = new WeiboApi();
		apis.put(server, api);
		http.createContext("/2/", api::handle);
	}

	/** The Weibo API of that server. */
	public static WeiboApi of(SocialServer server) {
		return apis.get(server);
	}

	/** Makes token valid for user uid (as the sign-in service would have issued it). */
	public synchronized void addToken(String token, String uid) {
		tokens.put(token, uid);
		if (!follows.containsKey(uid))
			follows.put(uid, new LinkedHashSet<String>());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			byte[] body = SocialServer.readAll(exchange.getRequestBody());
			Map<String, String> params = SocialServer.parseForm(exchange.getRequestURI().getRawQuery());
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			if (type.startsWith("multipart/form-data"))
				SocialServer.parseMultipart(body, type, params, files);
			else
				params.putAll(SocialServer.parseForm(new String(body, "UTF-8")));
			JSONObject answer;
			synchronized (this) {
				answer = answer(path.substring("/2/".length()), exchange.getRequestMethod(), params, files);
			}
			int code = !answer.has("error_code") ? 200 : answer.getInt("error_code") / 1000 == 21 ? 403 : 400;
			if (answer.has("error_code"))
				answer.put("request", path);
			SocialServer.send(exchange, code, "application/json; charset=UTF-8", answer.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			SocialServer.send(exchange, 500, "application/json", ("{\"error\":\"" + e + "\",\"error_code\":10001,\"request\":\"" + path
					+ "\"}").getBytes("UTF-8"));
		}
	}

	private JSONObject answer(String endpoint, String method, Map<String, String> params, Map<String, byte[]> files) throws Exception {
		boolean read = endpoint.equals("statuses/user_timeline.json") || endpoint.equals("users/show.json");
		boolean write = endpoint.equals("statuses/update.json") || endpoint.equals("statuses/upload.json")
				|| endpoint.equals("friendships/create.json");
		if (!read && !write)
			return error(10014, "Request api not found!");
		if (!method.equals(read ? "GET" : "POST"))
			return error(10021, "HTTP method is not suported for this request!");
		String token = params.get("access_token");
		String self = token == null ? null : tokens.get(token);
		if (token == null)
			return error(21301, "auth faild!");
		if (self == null)
			return error(21332, "invalid_access_token");

		if (endpoint.startsWith("statuses/up")) {
			String text = params.get("status");
			boolean upload = endpoint.equals("statuses/upload.json");
			if (text == null || text.isEmpty())
				return missing("status");
			if (upload && files.get("pic") == null)
				return missing("pic");
			// Status ids here count up from a fixed base by the number of statuses held, so the
			// first status gets 3000000000000001 and the second 3000000000000002. Real Weibo
			// status ids do not run consecutively like this.
			String id = String.valueOf(3000000000000000L + statuses.size() + 1);
			JSONObject status = new JSONObject().put("id", Long.parseLong(id)).put("idstr", id).put("text", text)
					.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()))
					.put("user", user(self));
			if (upload) {
				pictures.put(id, files.get("pic"));
				// Only pic_ids is added for an uploaded picture. A real Weibo status with a
				// picture also carries links such as thumbnail_pic, bmiddle_pic and original_pic,
				// which this stub does not give.
				status.put("pic_ids", new JSONArray().put(id));
			}
			statuses.add(status);
			return status;
		}
		String uid = params.get("uid");
		if (uid == null || uid.isEmpty())
			return missing("uid");
		if (!follows.containsKey(uid))
			return error(20003, "User does not exists!");
		if (endpoint.equals("friendships/create.json")) {
			if (uid.equals(self))
				return error(20504, "You can not follow yourself!");
			if (!follows.get(self).add(uid))
				return error(20506, "Already followed!");
			return user(uid).put("following", true);
		}
		if (endpoint.equals("users/show.json"))
			return user(uid);
		int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 20;
		int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
		List<JSONObject> own = new ArrayList<JSONObject>();
		for (int i = statuses.size() - 1; i >= 0; i--) {
			if (uid.equals(statuses.get(i).getJSONObject("user").getString("idstr")))
				own.add(statuses.get(i));
		}
		JSONArray list = new JSONArray();
		for (int i = Math.max(0, (page - 1) * count); i < Math.min(own.size(), page * count); i++)
			list.put(own.get(i));
		return new JSONObject().put("statuses", list).put("total_number", own.size());
	}

	private JSONObject user(String uid) throws Exception {
		int statusCount = 0, followers = 0;
		for (JSONObject status : statuses) {
			if (uid.equals(status.getJSONObject("user").getString("idstr")))
				statusCount++;
		}
		for (Set<String> followed : follows.values()) {
			if (followed.contains(uid))
				followers++;
		}
		// A real Weibo user object carries many more fields, such as name and profile_image_url.
		// This stub gives only id, idstr, a screen_name that is always "user" + uid, and three
		// counts taken from the statuses and follows it holds.
		return new JSONObject().put("id", Long.parseLong(uid)).put("idstr", uid).put("screen_name", "user" + uid)
				.put("statuses_count", statusCount).put("friends_count", follows.get(uid).size()).put("followers_count", followers);
	}

	private static JSONObject missing(String name) throws Exception {
		return error(10016, "miss required parameter (" + name + "), see doc for more info.");
	}

	private static JSONObject error(int code, String message) throws Exception {
		return new JSONObject().put("error", message).put("error_code", code);
	}
}
