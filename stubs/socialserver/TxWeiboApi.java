// Stand-in for the Tencent Weibo open API that the SDK calls, served by SocialServer (see issue 7).
package socialserver;

import com.sun.net.httpserver.HttpServer;

class TxWeiboApi {
	static void register(HttpServer http, SocialServer server) {
	}
}
