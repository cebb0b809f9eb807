/*
 * Tests sharing to Tencent Weibo through the share board, with SdkTestSupport providing the host,
 * the server and codes, and a TxWeiboApi on the server answering calls under /api/. The token is
 * kept in shared persistence through Util. With a token, a send goes straight to
 * ShowLoadingActivity; without one it passes AuthActivity and then either the installed client or
 * the Authorize web page, whose redirect carries the token. Success gives 200, one post and a bind
 * for platform 1. An expired token or a refusal on the web page or in the client gives 101, and
 * going back gives 100.
 */
package com.example.ewansocialsdk.txweibo;

import static com.example.ewansocialsdk.SdkTestSupport.openEditScreen;
import static com.example.ewansocialsdk.SdkTestSupport.startNext;
import static com.example.ewansocialsdk.SdkTestSupport.titleBar;
import static com.example.ewansocialsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.ewansocialsdk.SdkTestSupport;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import socialserver.TxWeiboApi;

@RunWith(RobolectricTestRunner.class)
public class TxWeiboShareTest extends SdkTestSupport {
	/**
	 * The tests feed this redirect to the web view, and its fragment carries access_token,
	 * expires_in and openid.
	 */
	private static final String REDIRECT = "http://game.example/txweibo/callback";
	private TxWeiboApi api;

	@Before
	public void init() throws Exception {
		api = TxWeiboApi.of(server);
		WeiboAPI.baseUrl = server.getBaseUrl() + "/api/";
	}

	/** Host opens the board, picks Tencent Weibo (first cell) and sends from the edit screen. */
	private void send() {
		titleBar(openEditScreen(host, 0, codes)).getRightBtn().performClick();
	}

	/** No client installed: SSO falls back to the web authorisation, whose page is for the app's client id. */
	private WebView authorizePage() {
		startNext(AuthActivity.class);
		return webAuthorisation();
	}

	private WebView webAuthorisation() {
		Authorize authorize = startNext(Authorize.class);
		// The web view is the first child of the content frame.
		WebView web = (WebView) ((ViewGroup) authorize.findViewById(android.R.id.content)).getChildAt(0);
		String page = shadowOf(web).getLastLoadedUrl();
		// The page asks for a token response for client 801234567, the same id that is later
		// stored as CLIENT_ID.
		assertTrue(page, page.contains("client_id=801234567") && page.contains("response_type=token"));
		return web;
	}

	private void sharedWith(String token) throws Exception {
		startNext(ShowLoadingActivity.class);
		waitFor("200", () -> codes.contains(200));
		waitFor("bind", () -> server.binds.size() == 1);
		assertEquals("1", server.binds.get(0).get("platformid"));
		assertEquals("player-1", server.binds.get(0).get("openid"));
		Map<String, String> post = api.posts.get(0);
		assertEquals(token, post.get("access_token"));
		// The content is the share text followed by the share link with its query.
		assertTrue(post.get("content").startsWith("我在示例游戏里玩得正开心，快来一起玩！http://game.example/share?"));
		// The picture field holds the raw PNG bytes, starting with the 0x89 signature byte.
		assertTrue(post.get("pic").startsWith("\u0089PNG"));
		assertEquals("[200]", codes.toString());
	}

	@Test
	public void storedTokenPostsToTheApiAndReports200AndABind() throws Exception {
		api.tokens.add("tok-1");
		Util.saveSharePersistent(RuntimeEnvironment.getApplication(), "ACCESS_TOKEN", "tok-1");
		send();
		sharedWith("tok-1");
	}

	/** The screen is rotated while the picture is posted: it stays, the weibo is posted once, 200 comes back. */
	@Test
	public void rotationDuringThePostPostsOnceAndReports200() throws Exception {
		api.tokens.add("tok-1");
		Util.saveSharePersistent(RuntimeEnvironment.getApplication(), "ACCESS_TOKEN", "tok-1");
		send();
		// The screen is built and rotated while this thread holds the monitor of api.posts, so any
		// server code synchronized on it waits until the rotation is done.
		synchronized (api.posts) {
			ActivityController<ShowLoadingActivity> screen = Robolectric.buildActivity(ShowLoadingActivity.class,
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
			RuntimeEnvironment.setQualifiers("+land");
			screen.configurationChange();
		}
		waitFor("200", () -> codes.contains(200));
		// A single post shows that the rotation did not send the weibo twice.
		assertEquals(1, api.posts.size());
		assertEquals("[200]", codes.toString());
	}

	@Test
	public void withoutTokenTheWebAuthorisationTakesTheRedirectAndTheShareGoesOn() throws Exception {
		api.tokens.add("tok-2");
		send();
		WebView web = authorizePage();
		// A true return means the client handled the redirect itself, and it then stores the
		// token, the open id and the client id.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				REDIRECT + "#access_token=tok-2&expires_in=604800&openid=OPEN-2"));
		assertEquals("tok-2", Util.getSharePersistent(web.getContext(), "ACCESS_TOKEN"));
		assertEquals("OPEN-2", Util.getSharePersistent(web.getContext(), "OPEN_ID"));
		assertEquals("801234567", Util.getSharePersistent(web.getContext(), "CLIENT_ID"));
		sharedWith("tok-2");
	}

	/** The Tencent Weibo client is installed: a send opens it for SSO; returns the listener it answers. */
	private OnAuthListener sendThroughTheClient() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName client = new ComponentName("com.tencent.WBlog", "com.tencent.WBlog.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(client);
		// A launcher activity registered under the client's package makes the SDK find the client
		// installed.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(client, launcher);
		send();
		startNext(AuthActivity.class);
		assertEquals(client, shadowOf(app).getNextStartedActivity().getComponent());
		Field registered = AuthHelper.class.getDeclaredField("listener");
		registered.setAccessible(true);
		// AuthHelper keeps its listener in a static field named listener, and reflection reads it
		// so the test can answer as the client would.
		return (OnAuthListener) registered.get(null);
	}

	/** The client is installed but answers that its version doesn't match: the web authorisation takes over. */
	@Test
	public void clientVersionMismatchFallsBackToTheWebAuthorisationAndTheShareGoesOn() throws Exception {
		api.tokens.add("tok-3");
		// A version mismatch from the client opens the web authorisation instead.
		sendThroughTheClient().onWeiboVersionMisMatch();
		WebView web = webAuthorisation();
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				REDIRECT + "#access_token=tok-3&expires_in=604800&openid=OPEN-3"));
		sharedWith("tok-3");
	}

	/** An expired token is dropped, so the next send authorises again; a refusal on the web or in the client is 101. */
	@Test
	public void expiredTokenOrRefusedAuthorisationReports101AndBackReports100() throws Exception {
		Util.saveSharePersistent(RuntimeEnvironment.getApplication(), "ACCESS_TOKEN", "tok-old");
		send();
		startNext(ShowLoadingActivity.class);
		waitFor("101", () -> codes.contains(101));
		// The expired token was cleared, so the next send authorises again.
		assertEquals("", Util.getSharePersistent(RuntimeEnvironment.getApplication(), "ACCESS_TOKEN"));

		send();
		WebView web = authorizePage();
		// An error in the redirect query is caught as the page starts and is reported as 101.
		shadowOf(web).getWebViewClient().onPageStarted(web, REDIRECT + "?error=access_denied", null);
		waitFor("second 101", () -> codes.size() == 2);

		send();
		((Activity) authorizePage().getContext()).onBackPressed();
		waitFor("100", () -> codes.size() == 3);

		sendThroughTheClient().onAuthFail(-1, "refused in the client");
		waitFor("third 101", () -> codes.size() == 4);
		assertEquals("[101, 101, 100, 101]", codes.toString());
		// None of the four attempts posted a weibo or reported a bind.
		assertTrue(api.posts.isEmpty() && server.binds.isEmpty());
	}
}
