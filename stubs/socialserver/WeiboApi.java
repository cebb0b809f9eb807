// Stand-in for the Sina Weibo open API that the SDK calls, served by SocialServer (see issue 6).
package socialserver;

import com.sun.net.httpserver.HttpServer;

class WeiboApi {
	static void register(HttpServer http, SocialServer server) {
	}
}
