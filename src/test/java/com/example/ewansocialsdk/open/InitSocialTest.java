/*
 * Tests init and the report calls against a local SocialServer under Robolectric. A successful
 * init caches the reply (platform list, app keys, share text and image URL) and registers the bind
 * and reward report URLs. An unknown app id, a bad signature or a server that is not there leaves
 * init failed, and the failure reaches the Callback as an error code. Bind and reward requests
 * reach the server with their fields readable. The shared callback records each success status and
 * failure code in arrival order, and the server is stopped after every test.
 */
package com.example.ewansocialsdk.open;

import static com.example.ewansocialsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import cn.ewan.common.net.Callback;
import cn.ewan.common.net.ErrorCode;
import cn.ewan.common.net.Response;

import com.example.ewansocialsdk.SdkTestSupport;
import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ProtocolUrls;
import com.example.ewansocialsdk.data.ApiRequest;
import com.example.ewansocialsdk.data.InitCache;
import com.example.ewansocialsdk.share3.PlatformInfo;
import com.example.ewansocialsdk.share3.ShareContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import socialserver.SocialServer;

@RunWith(RobolectricTestRunner.class)
public class InitSocialTest {
	/**
	 * JUnit creates a new instance for each test, so the host and both lists start fresh every
	 * time.
	 */
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
	private SocialServer server;
	private final List<Integer> failures = new ArrayList<Integer>();
	private final List<Integer> successes = new ArrayList<Integer>();
	private final Callback callback = new Callback() {
		public void onSuccess(Response response) {
			successes.add(response.getStatus());
		}

		public void onFail(int code, String msg) {
			failures.add(code);
		}
	};

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void initCachesTheReplyAndRegistersTheReportUrls() throws Exception {
		server = SdkTestSupport.startAndInit(host);
		ShareContent init = InitCache.getInit(host);
		List<Integer> ids = new ArrayList<Integer>();
		for (PlatformInfo info : init.getPlatforms())
			ids.add(info.getPlatformId());
		// The list keeps the server's order rather than sorting by id, so 9 comes before 4.
		assertEquals("[1, 2, 3, 9, 4]", ids.toString());
		assertEquals("2045436852", init.getPlatforms().get(1).getAppKey());
		assertEquals("我在示例游戏里玩得正开心，快来一起玩！", init.getShareContent());
		assertEquals(server.getBaseUrl() + "/share.png", init.getShareImgUrl());
		assertEquals(server.getUrl(), ProtocolUrls.getUrl(ProtocolUrls.protocolIdBind));
		assertEquals(server.getUrl(), ProtocolUrls.getUrl(ProtocolUrls.protocolIdReward));
		// The preview screenshot arrives only after init, so the test waits for it.
		waitFor("preview image", () -> AppConfig.previewScreenShot != null);
	}

	@Test
	public void unknownAppOrBadSignLeavesInitFailedAndNothingCached() throws Exception {
		server = SocialServer.start(0);
		AppConfig.currentServerUrl = server.getUrl();
		ProtocolUrls.clear();
		EwanSocialPlatform.getInstance().initSocial(host, "99999", "0", 2, ScreenOrientation.horizontal);
		waitFor("init reply", () -> server.answered.get() == 1);
		// The short sleep and the idle main looper let the reply's handling finish before the
		// checks run.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertFalse(EwanSocialPlatform.getInstance().isInitSuc());
		// With no cached reply, the platform list is null and the bind URL reads as an empty
		// string.
		assertNull(InitCache.getInit(host).getPlatforms());
		assertEquals("", ProtocolUrls.getUrl(ProtocolUrls.protocolIdBind));

		// requestInit is called here without initSocial, so the app id is set directly; the sign
		// passed cannot match, and the server refuses it.
		AppConfig.appId = SdkTestSupport.APP_ID;
		ApiRequest.requestInit(host, "not-the-md5", callback);
		waitFor("bad sign reply", () -> failures.size() == 1);
		assertEquals(SocialServer.ERROR_BAD_SIGN, (int) failures.get(0));

		// no server answering: the post task reports a network error
		SocialServer gone = SocialServer.start(0);
		// Stopping the server at once leaves a URL with nothing listening on it.
		gone.stop();
		AppConfig.currentServerUrl = gone.getUrl();
		ApiRequest.requestInit(host, "any", callback);
		waitFor("network error", () -> failures.size() == 2);
		assertEquals(ErrorCode.ERROR_NETWORK, (int) failures.get(1));
	}

	@Test
	public void bindAndRewardReachTheServerDecrypted() throws Exception {
		server = SdkTestSupport.startAndInit(host);
		ApiRequest.requestBind(host, "player-1", "7", "2", "level=3", callback);
		ApiRequest.requestReward(host, 2, "4", callback);
		// Both requests run at the same time, so the wait counts two successes in any order.
		waitFor("replies", () -> successes.size() == 2);
		Map<String, String> bind = server.binds.get(0);
		assertEquals("player-1", bind.get("openid"));
		assertEquals("7", bind.get("serverid"));
		assertEquals("level=3", bind.get("custominfo"));
		// The check reads the latest reward entry.
		assertEquals("2", server.rewards.get(server.rewards.size() - 1).get("type"));
		assertEquals("4", server.rewards.get(server.rewards.size() - 1).get("platformid"));

		// a report missing a required value is refused, and the refusal's code reaches the caller
		ApiRequest.requestBind(host, null, "7", "2", null, callback);
		waitFor("refusal", () -> failures.size() == 1);
		assertEquals(SocialServer.ERROR_MISSING_PARAM, (int) failures.get(0));
		// The list of binds still holds only the first report, because the refused one was not
		// recorded.
		assertEquals(1, server.binds.size());
	}
}
