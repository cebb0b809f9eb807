/*
 * Exercises the SDK's small helpers one at a time under Robolectric: StringUtil2's rules,
 * ClickGuard's two-second window, the disk and SD bitmap caches with their free-space checks,
 * BitmapTask, ImageLoader against a local SocialServer, the base screens' dialogs and
 * ActivityStack, and the views built by LoginContentView and TitleBar. Several of these keep
 * static state across tests, such as the last accepted click, the cache folders and the activity
 * stack. Where it matters, a test first brings that state to a known point, for example by waiting
 * out the click window or calling clearCache.
 */
package com.example.ewansocialsdk.helpers;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.ewan.common.util.Base64;

import com.example.ewansocialsdk.SdkTestSupport;
import com.example.ewansocialsdk.activity2.ActivityStack;
import com.example.ewansocialsdk.activity2.BaseActivity;
import com.example.ewansocialsdk.activity2.BaseActivityGroup;
import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ClickGuard;
import com.example.ewansocialsdk.common.ResourceIds;
import com.example.ewansocialsdk.common.StringUtil2;
import com.example.ewansocialsdk.data.DiskBitmapCache;
import com.example.ewansocialsdk.data.SdBitmapCache;
import com.example.ewansocialsdk.image.ImageLoader;
import com.example.ewansocialsdk.share.BitmapTask;
import com.example.ewansocialsdk.ui.LoginContentView;
import com.example.ewansocialsdk.ui.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import socialserver.SocialServer;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	/**
	 * Thin concrete subclass, so Robolectric can build it and the test can call showTipDialog and
	 * showProgressDialog through it.
	 */
	public static class Screen extends BaseActivity {
		void tip(String msg) { showTipDialog(msg); }
		void progress(String msg) { showProgressDialog(msg); }
	}

	/**
	 * Concrete subclass, so the stack test can check that finishAll also reaches an activity
	 * group.
	 */
	public static class Group extends BaseActivityGroup {
	}

	@Test
	public void stringRules() {
		// Worked values: masking "abcdef" with 2 and 3 gives a***ef. getCharLength gives 2 for "
		// ab中 " and 3 for "abc中", so in these cases neither the spaces nor the CJK character add
		// to the count.
		assertEquals("a***ef", StringUtil2.mask("abcdef", 2, 3));
		assertEquals(2, StringUtil2.getCharLength(" ab中 "));
		assertEquals(3, StringUtil2.getCharLength("abc中"));
		// convertSpace divides by 1024 and keeps one decimal: 512 is 0.5K, 20000/1024 = 19.53
		// shows as 19.5K, and 1572864 = 1.5 × 1048576 switches to M.
		assertEquals("0.5K", StringUtil2.convertSpace(512));
		assertEquals("19.5K", StringUtil2.convertSpace(20000));
		assertEquals("1.5M", StringUtil2.convertSpace(1572864));
		assertEquals(42L, StringUtil2.parseLong("42"));
		// parseLong falls back to 0 instead of throwing when the text is not a whole number.
		assertEquals(0L, StringUtil2.parseLong("4x"));
		assertTrue(StringUtil2.isEmail("a.b@mail.example.com"));
		// An address needs a dotted domain after the @ to pass.
		assertFalse(StringUtil2.isEmail("a.b@mail"));
		assertTrue(StringUtil2.isEmpty("") && !StringUtil2.isEmpty(" "));
		// A length of 0 gives null rather than an empty string. A 20000-character draw is long
		// enough that a capital Z is all but sure to appear, which shows that capitals are in the
		// alphabet.
		assertNull(StringUtil2.randomString(0));
		assertTrue(StringUtil2.randomString(40).matches("[0-9a-zA-Z]{40}"));
		assertTrue(StringUtil2.randomString(20000).contains("Z"));
	}

	@Test
	public void clickGuardCountsTwoSecondsFromTheLastAcceptedClick() throws Exception {
		// Calls until one is accepted, so the two-second window starts at a known moment.
		while (ClickGuard.isFastClick()) {
			Thread.sleep(50);
		}
		Thread.sleep(1200);
		// At 1.2 s after the accepted click the call is rejected. A rejected call does not restart
		// the window, so 1 s later, at 2.2 s after the accepted one, the next call passes.
		assertTrue(ClickGuard.isFastClick());
		Thread.sleep(1000);
		assertFalse(ClickGuard.isFastClick());
	}

	/**
	 * ShadowStatFs uses 4 KB blocks, so mb × 256 blocks gives mb megabytes of total, free and
	 * available space on external storage.
	 */
	private static void freeMb(int mb) {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), mb * 256, mb * 256, mb * 256);
	}

	@Test
	public void bitmapCachesSaveLoadAndTrim() throws Exception {
		ShadowEnvironment.setExternalStorageState("mounted");
		Bitmap bmp = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		File diskDir = new File(AppConfig.sdkDirectory + "/data/imgCache/");
		String url = "http://img.example/a.png";
		// The disk cache names each file with the Base64 of the URL plus .cache, so the test can
		// look for the file directly.
		File cached = new File(diskDir, String.valueOf(Base64.encode(url.getBytes())) + ".cache");

		freeMb(5); // under 10 MB free: nothing written
		new DiskBitmapCache().saveBitmap(bmp, url);
		assertFalse(cached.exists());
		freeMb(100);
		DiskBitmapCache disk = new DiskBitmapCache();
		disk.saveBitmap(bmp, url);
		assertTrue(cached.exists());
		// loadBitmap decodes the stored file, and width 4 shows that it read back the 4×3 bitmap.
		assertEquals(4, disk.loadBitmap(url).getWidth());

		// low space on construction drops the oldest 40% + 1 of the files
		for (int i = 0; i < 4; i++) {
			File f = new File(diskDir, "old" + i + ".cache");
			new FileOutputStream(f).close();
			// Timestamps early in the epoch make these four files older than the cached file
			// written just before, with old0 the oldest.
			f.setLastModified(1000000L * (i + 1));
		}
		freeMb(5);
		// Five files exist. 5 × 40% = 2, plus 1 gives 3, so old0, old1 and old2 are deleted,
		// leaving old3 and the recent cached file.
		new DiskBitmapCache();
		assertFalse(new File(diskDir, "old2.cache").exists());
		assertTrue(new File(diskDir, "old3.cache").exists() && cached.exists());

		String shareUrl = "http://img.example/b.png";
		SdBitmapCache sd = SdBitmapCache.getInstance();
		String path = sd.saveBitmap(bmp, shareUrl, 3);
		// Share images go under /share/, named by the Base64 of the URL plus the URL's extension,
		// and the full path is returned.
		assertEquals(AppConfig.sdkDirectory + "/share/" + String.valueOf(Base64.encode(shareUrl.getBytes())) + ".png", path);
		assertEquals(3, sd.loadBitmap(shareUrl).getHeight());
		// The third argument picks the folder: 3 saves under /share and 2 under /small.
		assertTrue(sd.saveBitmap(bmp, "http://img.example/c.jpg", 2).startsWith(AppConfig.sdkDirectory + "/small/"));
		assertNull(sd.loadBitmap("http://img.example/c.jpg")); // loads only from /share
		String noExtension = "http://img.example/avatar";
		// A URL with no extension gets no suffix, and loading still finds the file.
		assertEquals(AppConfig.sdkDirectory + "/share/" + String.valueOf(Base64.encode(noExtension.getBytes())), sd.saveBitmap(bmp, noExtension, 3));
		assertEquals(3, sd.loadBitmap(noExtension).getHeight());
	}

	@Test
	public void bitmapTaskLoadsTheLastUrlInTheBackground() throws Exception {
		List<String> seen = new ArrayList<String>();
		Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		List<Bitmap> results = new ArrayList<Bitmap>();
		new BitmapTask(new BitmapTask.Callback2() {
			public Bitmap loadBitmap(String url) {
				// Records each URL and tags it @main if it ran on the main looper, so the expected
				// list proves there was a single background call.
				seen.add(url + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : ""));
				return bmp;
			}

			public void onPostExecute(Bitmap result) {
				results.add(result);
			}
		}).execute("a", "b");
		SdkTestSupport.waitFor("task", () -> !results.isEmpty());
		assertEquals(List.of("b"), seen);
		assertSame(bmp, results.get(0));
	}

	@Test
	public void imageLoaderDownloadsThenServesFromCache() throws Exception {
		SocialServer server = SocialServer.start(0);
		try {
			String url = server.getBaseUrl() + "/share.png";
			List<Bitmap> shown = new ArrayList<Bitmap>();
			ImageLoader loader = ImageLoader.getInstance();
			loader.clearCache();
			// The first call misses the cache and returns null. The callback later receives the
			// downloaded bitmap together with id 7, and any other id would record null.
			assertNull(loader.loadImage(null, url, 7L, true, (b, v, id) -> shown.add(id == 7L ? b : null)));
			SdkTestSupport.waitFor("download", () -> !shown.isEmpty());
			assertNotNull(shown.get(0));
			// The second call has no callback and returns the very object already delivered, so it
			// comes from the cache rather than a new download.
			assertSame(shown.get(0), loader.loadImage(null, url, 8L, true, null));
		} finally {
			server.stop();
		}
	}

	@Test
	public void baseScreensShowDialogsAndFollowTheStack() {
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
		Screen screen = controller.get();
		Group group = Robolectric.buildActivity(Group.class).setup().get();
		assertFalse(screen.isFinishing());

		screen.tip("no network");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("no network", org.robolectric.Shadows.shadowOf(alert).getMessage().toString());
		// The tip dialog's single button is the negative one.
		assertEquals("确定", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		screen.progress("wait");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing() && progress != alert);

		ActivityStack.finishAll();
		// finishAll reaches both the Screen and the Group, so both kinds are on ActivityStack
		// while they are alive.
		assertTrue(screen.isFinishing() && group.isFinishing());
		controller.destroy();
		// Destroying the screen also dismisses both of its dialogs.
		assertFalse(alert.isShowing() || progress.isShowing());

		// a destroyed screen has left the stack, so finishAll no longer reaches it
		ActivityController<Screen> other = Robolectric.buildActivity(Screen.class).setup();
		other.destroy();
		ActivityStack.finishAll();
		assertFalse(other.get().isFinishing());
	}

	@Test
	public void titleBarAndLoginContentViewBuildTheirViews() {
		Activity host = Robolectric.buildActivity(Screen.class).setup().get();
		LoginContentView view = new LoginContentView(host);
		TitleBar bar = view.getBarView();
		// The title bar is the view's first child.
		assertSame(bar, view.getChildAt(0));
		assertEquals("登陆", view.getTitleTv().getText().toString());
		// getRules returns one entry per layout verb, and a non-zero entry means that rule is set,
		// so back sits on the left and share on the right.
		int[] left = ((RelativeLayout.LayoutParams) view.getBackBtn().getLayoutParams()).getRules();
		int[] right = ((RelativeLayout.LayoutParams) view.getShareBtn().getLayoutParams()).getRules();
		assertTrue(left[RelativeLayout.ALIGN_PARENT_LEFT] != 0 && right[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
		EditText editor = view.getConentTv();
		editor.setText(new String(new char[150]).replace('\0', 'x'));
		// 150 characters are set but the editor keeps 140, so its input is capped at that length.
		assertEquals(140, editor.getText().length());
		assertEquals(Color.BLACK, editor.getCurrentTextColor());
		assertEquals(0xFF888888, ((ColorDrawable) view.getBackground()).getColor());
		int white = host.getResources().getColor(ResourceIds.Color.white);
		// The white colour resource is shared by both title-bar buttons.
		assertTrue(white == bar.getLeftBtn().getCurrentTextColor() && white == bar.getRightBtn().getCurrentTextColor());
	}
}
