package com.example.ewansocialsdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ProtocolUrls;
import com.example.ewansocialsdk.common.ResourceIds;
import com.example.ewansocialsdk.open.EwanSocialPlatform;
import com.example.ewansocialsdk.open.ScreenOrientation;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import socialserver.SocialServer;

/** Starts the stand-in server and runs the host's initSocial against it, as a game would. */
public final class SdkTestSupport {
	public static final String APP_ID = "10001";

	private SdkTestSupport() {
	}

	/** A fresh server on a free port, AppConfig pointed at it, and a successful init (debugModel 2). */
	public static SocialServer startAndInit(Activity host) throws Exception {
		SocialServer server = SocialServer.start(0);
		AppConfig.currentServerUrl = server.getUrl();
		AppConfig.lastScreenShot = null;
		AppConfig.previewScreenShot = null;
		ProtocolUrls.clear();
		EwanSocialPlatform.getInstance().initSocial(host, APP_ID, "0", 2, ScreenOrientation.horizontal);
		waitFor("init", () -> EwanSocialPlatform.getInstance().isInitSuc() && ResourceIds.Layout.shareDialogLand != 0);
		return server;
	}

	/** Runs the main looper until the condition holds (background threads post their results to it), 10 s at most. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
	}
}
