/*
 * Tests sharing to QQ Zone and signing in to QQ, using SdkTestSupport for the host activity, the
 * local server, the codes list and the screen helpers. A send with a share URL reports 200 and a
 * bind for platform 3. Without a share URL the share is refused with 101 and no bind is made. A
 * login through TencentPlatform passes AuthActivity and stores its session in the tencent_auth
 * preferences, and a second run after re-initialising reuses that session. A cancel and a refusal
 * each reach the AuthListener and leave the platform logged out.
 */
package com.example.ewansocialsdk.qq;

import static com.example.ewansocialsdk.SdkTestSupport.openEditScreen;
import static com.example.ewansocialsdk.SdkTestSupport.startNext;
import static com.example.ewansocialsdk.SdkTestSupport.titleBar;
import static com.example.ewansocialsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.example.ewansocialsdk.SdkTestSupport;
import com.example.ewansocialsdk.activity.ShareEditActivity;
import com.example.ewansocialsdk.data.InitCache;
import com.example.ewansocialsdk.share.ShareSdk;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class QqZoneShareTest extends SdkTestSupport {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Host opens the board, picks QQ Zone (third cell) and sends from the edit screen. */
	private void send(boolean withShareUrl) {
		// Cell 2 is the board's third cell, and codes collects the share results.
		ShareEditActivity edit = openEditScreen(host, 2, codes);
		if (!withShareUrl)
			InitCache.getInit(edit).setShareUrl("");
		// The title bar's right button sends the share.
		titleBar(edit).getRightBtn().performClick();
	}

	@Test
	public void sendOnQqZoneReports200AndABind() throws Exception {
		send(true);
		// The bind is reported separately from the share result, so the test waits for it.
		waitFor("bind", () -> server.binds.size() == 1);
		assertEquals("3", server.binds.get(0).get("platformid"));
		assertEquals("player-1", server.binds.get(0).get("openid"));
		assertEquals("[200]", codes.toString());
	}

	/** Without a share url the link is no web address: the QQ stand-in refuses the share. */
	@Test
	public void refusedShareReports101() throws Exception {
		send(false);
		waitFor("101", () -> !codes.isEmpty());
		assertEquals("[101]", codes.toString());
		assertTrue(server.binds.isEmpty());
	}

	/** The first login signs in and stores its 90-day session; three hours and a restart later the stored one is used. */
	@Test
	public void loginStoresTheSessionAndALaterLoginReusesIt() throws Exception {
		final List<Tencent> sessions = new ArrayList<Tencent>();
		ShareSdk.AuthListener<Tencent> listener = new ShareSdk.AuthListener<Tencent>() {
			public void onComplete(String msg, Tencent tencent) {
				sessions.add(tencent);
			}

			public void onCancel() {
			}

			public void onAuthError(String msg) {
			}
		};
		// Two rounds: the first signs in, and the second, after initQQ runs again, must reuse the
		// stored session.
		for (int i = 0; i < 2; i++) {
			ShareSdk.initQQ(host, "100424468", "示例", "http://game.example/qq");
			// Each initQQ starts out logged out, even when a session is stored.
			assertTrue(!TencentPlatform.getInstance().isLoggedIn());
			TencentPlatform.getInstance().login(listener);
			startNext(AuthActivity.class);
			assertEquals(i + 1, sessions.size());
			assertTrue(TencentPlatform.getInstance().isLoggedIn());
			SharedPreferences store = app.getSharedPreferences("tencent_auth", 0);
			// Moves the stored expiry three hours earlier (3 × 3600 × 1000 ms); the session is
			// still valid, so the next round reuses it.
			store.edit().putLong("expires_in", store.getLong("expires_in", 0) - 3 * 3600 * 1000L).commit();
		}
		String token = sessions.get(0).getAccessToken();
		assertNotNull(token);
		assertEquals(token, app.getSharedPreferences("tencent_auth", 0).getString("accesstoken", null));
		// The second login gave back the same token and open id, so no fresh sign-in took place.
		assertEquals(token, sessions.get(1).getAccessToken());
		assertEquals(sessions.get(0).getOpenId(), sessions.get(1).getOpenId());
	}

	/** The user cancels the QQ sign-in, then refuses it: the caller hears of each. */
	@Test
	public void cancelledOrRefusedLoginReachesTheListener() throws Exception {
		final List<String> answers = new ArrayList<String>();
		ShareSdk.AuthListener<Tencent> listener = new ShareSdk.AuthListener<Tencent>() {
			public void onComplete(String msg, Tencent tencent) {
				answers.add("complete");
			}

			public void onCancel() {
				answers.add("cancel");
			}

			public void onAuthError(String msg) {
				answers.add("error " + msg);
			}
		};
		ShareSdk.initQQ(host, "100424468", "示例", "http://game.example/qq");
		for (String answer : new String[] { "cancel", "access denied" }) {
			// nextAnswer chooses the outcome of the next login: first a cancel, then an error with
			// this message.
			Tencent.nextAnswer = answer;
			TencentPlatform.getInstance().login(listener);
			// AuthActivity finishes itself after either answer.
			assertTrue(startNext(AuthActivity.class).isFinishing());
		}
		assertEquals("[cancel, error access denied]", answers.toString());
		assertTrue(!TencentPlatform.getInstance().isLoggedIn());
	}
}
