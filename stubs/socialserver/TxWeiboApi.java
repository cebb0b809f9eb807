// Stand-in for the Tencent Weibo open API that the SDK calls, served by SocialServer: t/add_pic
// under /api/ (a run sets the SDK stand-in's WeiboAPI.baseUrl to getBaseUrl() + "/api/"). A post needs the
// content and an access token the API knows (tokens); accepted posts are kept (posts). Answers are JSON: ret 0
// with the post's id, ret 1 for a missing parameter, ret 3 for a token it doesn't know (an expired one to the SDK).
package socialserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class TxWeiboApi {
	private static final Map<SocialServer, TxWeiboApi> apis = Collections.synchronizedMap(new WeakHashMap<SocialServer, TxWeiboApi>());

	/** Access tokens the API takes; a test adds the ones it gives the SDK. */
	public final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
	/** Accepted posts: their form fields, a picture's bytes as ISO-8859-1 text under "pic". */
	public final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** This server's Tencent Weibo API. */
	public static TxWeiboApi of(SocialServer server) {
		return apis.get(server);
	}

	static void register(HttpServer http, SocialServer server) {
		TxWeiboApi api = new TxWeiboApi();
		apis.put(server, api);
		http.createContext("/api/t/add_pic", api::addPic);
	}

	private void addPic(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> params = new LinkedHashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			SocialServer.parseMultipart(SocialServer.readAll(exchange.getRequestBody()),
					String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")), params, files);
			for (Map.Entry<String, byte[]> file : files.entrySet())
				params.put(file.getKey(), new String(file.getValue(), StandardCharsets.ISO_8859_1));
			String token = params.get("access_token");
			String content = params.get("content");
			JSONObject answer;
			if (token == null || token.isEmpty() || content == null || content.isEmpty()) {
				answer = new JSONObject().put("ret", 1).put("msg", "access_token and content are required");
			} else if (!tokens.contains(token)) {
				answer = new JSONObject().put("ret", 3).put("msg", "access_token expired");
			} else {
				String id;
				synchronized (posts) {
					posts.add(params);
					id = String.valueOf(posts.size());
				}
				answer = new JSONObject().put("ret", 0).put("msg", "ok")
						.put("data", new JSONObject().put("id", id).put("time", System.currentTimeMillis() / 1000));
			}
			SocialServer.send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			SocialServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

}
