/*
 * Tests Sina Weibo both through the share board and through SinaWeiboPlatform's own calls. A local
 * SocialServer runs with a WeiboApi on top of it that serves the endpoints under /2/. A send uses
 * a stored token, signs in through AuthActivity first, or goes through an installed client. The
 * board path reports codes such as 200 and 101, while the listener path reports a JSONObject or a
 * message string. storeToken sets the token in TokenStore and, when asked, also registers it with
 * the WeiboApi.
 */
package com.example.ewansocialsdk.sinaweibo;

import static com.example.ewansocialsdk.SdkTestSupport.openEditScreen;
import static com.example.ewansocialsdk.SdkTestSupport.titleBar;
import static com.example.ewansocialsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.example.ewansocialsdk.SdkTestSupport;
import com.example.ewansocialsdk.open.EwanSocialPlatform;
import com.example.ewansocialsdk.share.ShareSdk;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.constant.WBConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import socialserver.SocialServer;
import socialserver.WeiboApi;

@RunWith(RobolectricTestRunner.class)
public class SinaWeiboTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Integer> codes = new ArrayList<Integer>();
	private final List<Object> results = new ArrayList<Object>();
	private SocialServer server;
	private WeiboApi api;

	@After
	public void stop() {
		// EwanSocialPlatform is a singleton, so the host picture is cleared to keep it out of the
		// next test.
		EwanSocialPlatform.getInstance().setBitmap(null);
		server.stop();
	}

	private void start(boolean init) throws Exception {
		// When init is true the SDK's init runs against the server first; the direct-call tests
		// only need the server.
		server = init ? SdkTestSupport.startAndInit(Robolectric.buildActivity(Activity.class).setup().get()) : SocialServer.start(0);
		api = WeiboApi.of(server);
		// Sends the platform's Weibo API calls to the local server.
		SinaWeiboPlatform.apiBaseUrl = server.getBaseUrl() + "/2/";
	}

	private void storeToken(String token, boolean known) {
		// Saves a token valid for one more hour; known also registers it with the server, so the
		// server accepts calls made with it.
		TokenStore.saveToken(app, new Oauth2AccessToken(token, "1001", System.currentTimeMillis() + 3600000));
		if (known)
			api.addToken(token, "1001");
	}

	/** The host opens the board, picks Sina and sends; returns the next screen the share starts. */
	private Intent sendOnSina() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// the host hands its own picture: under Robolectric a captured window comes back already recycled
		EwanSocialPlatform.getInstance().setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		titleBar(openEditScreen(host, 1, codes)).getRightBtn().performClick();
		// The next started activity is ShowLoadingActivity or AuthActivity, depending on whether a
		// token is stored.
		return shadowOf(app).getNextStartedActivity();
	}

	private void showLoading(Intent intent) throws Exception {
		assertEquals(ShowLoadingActivity.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(ShowLoadingActivity.class, intent).setup();
		// ShowLoadingActivity does the upload, and the first code marks its end.
		waitFor("share result", () -> !codes.isEmpty());
	}

	private void assertSharedWithPicture() throws Exception {
		assertEquals("[200]", codes.toString());
		waitFor("bind", () -> server.binds.size() == 1);
		assertEquals("2", server.binds.get(0).get("platformid"));
		JSONObject status = api.statuses.get(0);
		assertTrue(status.getString("text").startsWith("我在示例游戏里玩得正开心"));
		byte[] pic = api.pictures.get(status.getString("idstr"));
		// Bytes 1 to 3 of a PNG file spell PNG after the 0x89 lead byte, so the uploaded picture
		// is a PNG.
		assertEquals("PNG", new String(pic, 1, 3, "ISO-8859-1"));
	}

	@Test
	public void sendWithStoredTokenUploadsTextAndPictureAndReportsBind() throws Exception {
		start(true);
		storeToken("tok-1", true);
		showLoading(sendOnSina());
		assertSharedWithPicture();
	}

	@Test
	public void sendWithoutTokenSignsInThroughAuthActivity() throws Exception {
		start(true);
		Intent auth = sendOnSina();
		assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
		Robolectric.buildActivity(AuthActivity.class, auth).setup();
		// AuthActivity saves the token it got, and the test then registers that token with the
		// server itself.
		Oauth2AccessToken saved = TokenStore.getToken(app);
		assertTrue(saved.isSessionValid());
		api.addToken(saved.getToken(), saved.getUid());
		showLoading(shadowOf(app).getNextStartedActivity());
		assertSharedWithPicture();
	}

	/** The screen is rotated while the picture uploads: it stays, the picture is posted once, 200 comes back. */
	@Test
	public void rotationDuringTheUploadPostsOnceAndReports200() throws Exception {
		start(true);
		storeToken("tok-1", true);
		Intent loading = sendOnSina();
		// The screen is built and rotated while this thread holds api's monitor, so any server
		// code synchronized on api waits until the rotation is done.
		synchronized (api) {
			ActivityController<ShowLoadingActivity> screen = Robolectric.buildActivity(ShowLoadingActivity.class, loading).setup();
			RuntimeEnvironment.setQualifiers("+land");
			screen.configurationChange();
		}
		waitFor("share result", () -> !codes.isEmpty());
		assertSharedWithPicture();
		// A single status shows that the rotation did not start a second upload.
		assertEquals(1, api.statuses.size());
	}

	@Test
	public void tokenTheServerRefusesReports101() throws Exception {
		start(true);
		// The server does not know this token, so the upload is refused.
		storeToken("tok-unknown", false);
		showLoading(sendOnSina());
		assertEquals("[101]", codes.toString());
		assertTrue(api.statuses.isEmpty());
		assertTrue(server.binds.isEmpty());
	}

	private ShareSdk.ShareListener<JSONObject> collect() {
		return new ShareSdk.ShareListener<JSONObject>() {
			public void onComplete(String name, JSONObject result) {
				results.add(result);
			}

			public void onShareError(String message) {
				results.add(message);
			}
		};
	}

	private Object next() throws Exception {
		// Results are taken in arrival order, so each call to next matches one platform call.
		waitFor("listener", () -> !results.isEmpty());
		return results.remove(0);
	}

	/** With the Weibo client installed, text goes through it: the caller gets the client's answer, not the send. */
	@Test
	public void textThroughTheClientReportsItsAnswerAndAnExpiredTokenClosesTheScreen() throws Exception {
		start(false);
		storeToken("tok-1", true);
		PackageInfo client = new PackageInfo();
		client.packageName = WeiboShareSDK.WEIBO_PACKAGE;
		client.versionCode = 10352;
		// Installs a package with the Weibo package name and a version code, so the SDK finds a
		// client.
		shadowOf(app.getPackageManager()).installPackage(client);
		ShareSdk.initWeibo(app, "2045436852", "http://game.example/sina/callback");
		SinaWeiboPlatform.getInstance().shareText("hello weibo", collect());
		// shareText starts ActionActivity, which in turn starts the client.
		ActivityController<ActionActivity> action = Robolectric.buildActivity(ActionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		assertEquals(WeiboShareSDK.WEIBO_PACKAGE, shadowOf(app).getNextStartedActivity().getPackage());
		ShadowLooper.idleMainLooper();
		// Until the client answers, nothing is reported and the screen stays open.
		assertTrue(results.isEmpty() && !action.get().isFinishing());
		// The client's cancel answer reaches ActionActivity as a new intent.
		action.newIntent(new Intent().putExtra(WeiboShareSDK.KEY_ERR_CODE, WBConstants.ErrorCode.ERR_CANCEL));
		assertEquals("用户取消操作", next());
		assertTrue(action.get().isFinishing());

		// An expiry one second in the past makes the stored token expired.
		TokenStore.saveToken(app, new Oauth2AccessToken("tok-1", "1001", System.currentTimeMillis() - 1000));
		SinaWeiboPlatform.getInstance().shareText("hello again", collect());
		// With an expired token, ActionActivity reports straight away and finishes without posting
		// anything.
		ActionActivity expired = Robolectric.buildActivity(ActionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("授权过期", next());
		assertTrue(expired.isFinishing());
		assertTrue(api.statuses.isEmpty());
	}

	@Test
	public void callerCallsReachTheWeiboApi() throws Exception {
		start(false);
		storeToken("tok-1", true);
		api.addToken("tok-2", "2002");
		ShareSdk.initWeibo(app, "2045436852", "http://game.example/sina/callback");
		SinaWeiboPlatform sina = SinaWeiboPlatform.getInstance();

		sina.shareText("hello weibo", collect());
		assertEquals("hello weibo", ((JSONObject) next()).getString("text"));
		// A text-only share stores no picture against the new status.
		assertNull(api.pictures.get(api.statuses.get(0).getString("idstr")));

		sina.followUser("2002", collect());
		JSONObject followed = (JSONObject) next();
		assertEquals("2002", followed.getString("idstr"));
		assertTrue(followed.getBoolean("following"));
		sina.followUser("2002", collect());
		// Following the same user again is refused, and the message is the server's JSON error
		// with code 20506.
		assertEquals(20506, new JSONObject((String) next()).getInt("error_code"));

		sina.getUserTimeline("1001", 5, 1, collect());
		JSONObject timeline = (JSONObject) next();
		assertEquals(1, timeline.getInt("total_number"));
		assertEquals("hello weibo", timeline.getJSONArray("statuses").getJSONObject(0).getString("text"));

		sina.getSelfUserInfo(collect());
		JSONObject self = (JSONObject) next();
		assertEquals("1001", self.getString("idstr"));
		// friends_count is 1 because of the follow made earlier in this test.
		assertEquals(1, self.getInt("friends_count"));
	}
}
