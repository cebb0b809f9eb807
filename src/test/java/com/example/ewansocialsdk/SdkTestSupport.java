package com.example.ewansocialsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.ewansocialsdk.activity.ShareBoardActivity;
import com.example.ewansocialsdk.activity.ShareEditActivity;
import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ProtocolUrls;
import com.example.ewansocialsdk.common.ResourceIds;
import com.example.ewansocialsdk.open.EwanSocialPlatform;
import com.example.ewansocialsdk.open.ScreenOrientation;
import com.example.ewansocialsdk.ui.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import socialserver.SocialServer;

/**
 * Starts the stand-in server and runs the host's initSocial against it, as a game would. A test class extending
 * it gets a host initialised against a fresh server for each test, and codes collecting the share results.
 */
public abstract class SdkTestSupport {
	public static final String APP_ID = "10001";

	protected final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
	protected final List<Integer> codes = new ArrayList<Integer>();
	protected SocialServer server;

	@Before
	public void startServerAndInit() throws Exception {
		server = startAndInit(host);
	}

	@After
	public void stopServer() {
		server.stop();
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

	/** Builds and sets up the activity the SDK started last, which must be of that type. */
	public static <T extends Activity> T startNext(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The host opens the board (result codes go to codes) and picks the platform in that cell. */
	public static ShareEditActivity openEditScreen(Activity host, int cell, List<Integer> codes) {
		EwanSocialPlatform.getInstance().ewanOpenShareBoard(host, "player-1", 7, "level=3", codes::add);
		ShareBoardActivity board = startNext(ShareBoardActivity.class);
		((GridView) board.findViewById(ResourceIds.Id.gridviewShare)).performItemClick(null, cell, cell);
		return startNext(ShareEditActivity.class);
	}

	public static TitleBar titleBar(ShareEditActivity edit) {
		return (TitleBar) ((LinearLayout) edit.findViewById(ResourceIds.Id.title)).getChildAt(0);
	}
}
