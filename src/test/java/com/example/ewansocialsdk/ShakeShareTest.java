/*
 * Robolectric tests for shake-to-share. They register the host for shakes, feed fake accelerometer
 * events through the shadow SensorManager, and check the resulting dialog, its platform icons, its
 * text limit, the result codes and the server traffic a send produces. Each test starts a fresh
 * server with an initialised SDK. tearDown unregisters the host, so no sensor listener stays
 * attached after a test.
 */
package com.example.ewansocialsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.ewansocialsdk.activity.EwanShareScrShotDialog;
import com.example.ewansocialsdk.activity.ShareBoardActivity;
import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ClickGuard;
import com.example.ewansocialsdk.common.ResourceIds;
import com.example.ewansocialsdk.data.InitCache;
import com.example.ewansocialsdk.open.EwanSocialPlatform;
import com.example.ewansocialsdk.screenshot.ShakeController;
import com.example.ewansocialsdk.screenshot.ShakeControllerFactory;
import com.example.ewansocialsdk.shake2.ShakeSensorBase.ButtonType;
import com.example.ewansocialsdk.shake2.ShakeSensorBase.ShakeListener;
import com.example.ewansocialsdk.shake2.ShakeShareController;
import com.example.ewansocialsdk.txweibo.ShowLoadingActivity;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import socialserver.SocialServer;
import socialserver.TxWeiboApi;

@RunWith(RobolectricTestRunner.class)
public class ShakeShareTest {
	private final List<Integer> codes = new ArrayList<Integer>();
	private Activity host;
	private SocialServer server;
	private SensorManager sensors;
	/**
	 * Added to the shadow SensorManager in setUp, so code under test that asks for the default
	 * accelerometer finds one.
	 */
	private Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void setUp() throws Exception {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// Robolectric's legacy Bitmap hands back the drawing cache itself for a full-size crop, which
		// ActivityScreenshot then recycles; a window larger than the 320x470 display makes it a real crop.
		host.getWindow().setLayout(400, 600);
		ShadowLooper.idleMainLooper();
		server = SdkTestSupport.startAndInit(host);
		sensors = (SensorManager) host.getSystemService(Context.SENSOR_SERVICE);
		// Happens before any test registers for shakes, so the registration has a sensor to
		// subscribe to.
		shadowOf(sensors).addSensor(accelerometer);
	}

	@After
	public void tearDown() {
		// Removes the host's shake registration and stops the server this test started.
		EwanSocialPlatform.getInstance().ewanUnRegisterShakeToScrShot(host);
		server.stop();
	}

	/** A reading at rest, then one of the given size on each axis 120 ms later (ShakeDetector times samples by the real clock, 100 ms apart at least). */
	private void shake(float size) throws Exception {
		send(0);
		Thread.sleep(120);
		send(size);
		// Runs work posted to the main thread, so a dialog shown in reaction to the shake is
		// visible to the next assertion.
		ShadowLooper.idleMainLooper();
	}

	private void send(float v) {
		// The same value goes on all three axes, stamped with the current nanoTime.
		SensorEvent event = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { v, v, v })
				.setTimestamp(System.nanoTime()).build();
		shadowOf(sensors).sendSensorEventToListeners(event);
	}

	/**
	 * Registers with open id open-1, shakes with 400 on each axis, and returns the dialog, which
	 * must then be showing.
	 */
	private EwanShareScrShotDialog registerAndShake() throws Exception {
		EwanSocialPlatform.getInstance().ewanRegisterShakeToScrShot(host, "open-1", 7, "info", codes::add);
		shake(400);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof EwanShareScrShotDialog && dialog.isShowing());
		return (EwanShareScrShotDialog) dialog;
	}

	private int iconOf(Dialog dialog, int id) {
		ImageButton button = dialog.findViewById(id);
		// Returns the resource id the button's drawable was created from, or 0 when the button is
		// hidden, so one assertion checks both visibility and icon.
		return button.getVisibility() == View.VISIBLE ? shadowOf(button.getDrawable()).getCreatedFromResId() : 0;
	}

	@Test
	public void shakeShowsTheShareDialogThatCutsLongTextAndCancels() throws Exception {
		EwanSocialPlatform.getInstance().ewanRegisterShakeToScrShot(host, "open-1", 7, "info", codes::add);
		// A 0.1 reading must not trigger anything; no dialog may exist after it.
		shake(0.1f);
		assertNull(ShadowDialog.getLatestDialog());
		shake(400);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof EwanShareScrShotDialog && dialog.isShowing());
		Bitmap shot = ((EwanShareScrShotDialog) dialog).getScreenshot();
		assertNotNull(shot);
		// The dialog's screenshot is the very object published as AppConfig.lastScreenShot and
		// shown in the preview.
		assertSame(shot, AppConfig.lastScreenShot);
		ImageView preview = dialog.findViewById(ResourceIds.Id.scrshotPreviewImg);
		assertSame(shot, ((BitmapDrawable) preview.getDrawable()).getBitmap());
		EditText text = dialog.findViewById(ResourceIds.Id.contentEdit);
		assertEquals(InitCache.getInit(host).getShareContent(), text.getText().toString());
		// Tencent Weibo shows its on icon, Sina and Moments show their off icons, and the fourth
		// button is hidden.
		assertEquals(ResourceIds.Drawable.txOn, iconOf(dialog, ResourceIds.Id.platformBtn1));
		assertEquals(ResourceIds.Drawable.sinaOff, iconOf(dialog, ResourceIds.Id.platformBtn2));
		assertEquals(ResourceIds.Drawable.wxcircleOff, iconOf(dialog, ResourceIds.Id.platformBtn3));
		assertEquals(0, iconOf(dialog, ResourceIds.Id.platformBtn4));

		// Sets 150 copies of one character; the field keeps 139, so longer input is cut.
		text.setText(new String(new char[150]).replace('\0', '字'));
		assertEquals(139, text.getText().length());

		dialog.findViewById(ResourceIds.Id.cancelBtn).performClick();
		// Cancel reports code 100 once and closes the dialog.
		assertEquals(List.of(100), codes);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sendOnTencentWeiboSharesAndReports() throws Exception {
		// Stores a token where the Tencent Weibo code reads it, makes the fake server accept that
		// token, and points the API base at the server, so the send needs no authorisation step.
		Util.saveSharePersistent(host, "ACCESS_TOKEN", "tok-shake");
		TxWeiboApi.of(server).tokens.add("tok-shake");
		WeiboAPI.baseUrl = server.getBaseUrl() + "/api/";
		// Sets ClickGuard's private static lastClickTime to 0 by reflection before the send click
		// is performed.
		Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0);
		EwanShareScrShotDialog dialog = registerAndShake();
		dialog.findViewById(ResourceIds.Id.sendBtn).performClick();
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric only records the start of ShowLoadingActivity, so the test checks that
		// intent and then builds the activity itself.
		Intent loading = shadowOf(app).getNextStartedActivity();
		assertEquals(ShowLoadingActivity.class.getName(), loading.getComponent().getClassName());
		Robolectric.buildActivity(ShowLoadingActivity.class, loading).setup();
		// Waits for success code 200, exactly one bind call, and a status report of type 2 with
		// platform id 1.
		SdkTestSupport.waitFor("bind", () -> codes.contains(200) && server.binds.size() == 1
				&& server.rewards.stream().anyMatch(r -> "2".equals(r.get("type")) && "1".equals(r.get("platformid"))));
		// Only the start is checked: the posted text begins with the init share content and may
		// carry more after it.
		assertTrue(TxWeiboApi.of(server).posts.get(0).get("content").startsWith(InitCache.getInit(host).getShareContent()));
		assertEquals("open-1", server.binds.get(0).get("openid"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void afterUnregisterAShakeDoesNothing() throws Exception {
		EwanSocialPlatform.getInstance().ewanRegisterShakeToScrShot(host, "open-1", 7, "info", codes::add);
		// Unregistering right after registering leaves nothing to react to the following shake.
		EwanSocialPlatform.getInstance().ewanUnRegisterShakeToScrShot(host);
		shake(400);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void controllerStrategiesRunOnAShake() throws Exception {
		// Exercises the controller in three modes: a start with a callback, a start with a
		// ShakeListener, and shake-enabled mode, which opens the share board; release then ends
		// them.
		ShakeShareController controller = ShakeControllerFactory.createController("test");
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		List<Object> got = new ArrayList<Object>();
		// The BitmapSource lambda always gives the same 8x8 bitmap, and the callback collects
		// whatever it is handed; after the shake it must hold just that bitmap.
		controller.startShareWithCallback(host, () -> bitmap, got::add);
		shake(400);
		assertEquals(List.of(bitmap), got);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertSame(bitmap, ((EwanShareScrShotDialog) dialog).getScreenshot());
		dialog.dismiss();

		((ShakeController) controller).startShakeWithPlatforms(host, () -> bitmap, null,
				new ShakeListener() {
					public void onStart() {
					}

					public void onComplete() {
					}

					public void onSensorChanged(SensorEvent event) {
						got.add(event);
					}

					public void onButtonClick(ButtonType button) {
					}

					public void slideUpAnimation() {
					}
				});
		shake(400);
		// After the second shake the list holds two entries in all, and a new dialog is showing
		// rather than the dismissed one.
		assertEquals(2, got.size());
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		controller.setShakeEnabled(host, true);
		// With shake enabled, a shake makes the host start ShareBoardActivity.
		shake(400);
		Intent board = shadowOf(host).getNextStartedActivity();
		assertEquals(ShareBoardActivity.class.getName(), board.getComponent().getClassName());
		controller.release(host);
		// After release, no sensor listener remains registered with the shadow SensorManager.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
