/*
 * Robolectric tests of the share board and of the edit screen reached from it, each run against a
 * fresh server and an initialised host from SdkTestSupport. They check the grid of platform cells,
 * the status reports the board sends to the server, the edit screen's title, text and counter, and
 * the picture viewer. They also check that cancelling or backing out finishes the screen, and that
 * leaving the edit screen reports code 100.
 */
package com.example.ewansocialsdk.activity;

import static com.example.ewansocialsdk.SdkTestSupport.startNext;
import static com.example.ewansocialsdk.SdkTestSupport.titleBar;
import static com.example.ewansocialsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ewansocialsdk.SdkTestSupport;
import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ResourceIds;
import com.example.ewansocialsdk.open.EwanSocialPlatform;
import com.example.ewansocialsdk.ui.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ShareBoardTest extends SdkTestSupport {

	/**
	 * Opens the board for player-1 with result codes collected, then builds the activity the SDK
	 * started.
	 */
	private ShareBoardActivity openBoard() {
		EwanSocialPlatform.getInstance().ewanOpenShareBoard(host, "player-1", 7, "level=3", code -> codes.add(code));
		return startNext(ShareBoardActivity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void boardShowsOneCellPerKnownPlatformAndReportsStatus1() throws Exception {
		ShareBoardActivity board = openBoard();
		assertNotNull(AppConfig.lastScreenShot);
		assertEquals("分享即可获得100金币奖励", text(board, ResourceIds.Id.shareRewardContent));
		GridView grid = (GridView) board.findViewById(ResourceIds.Id.gridviewShare);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built directly from the adapter, so the test reads its name and checks
			// that its icon is set without laying out the grid.
			View cell = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) cell.findViewById(ResourceIds.Id.shareboardPltformName)).getText().toString());
			assertNotNull(((ImageView) cell.findViewById(ResourceIds.Id.shareboardImage)).getDrawable());
		}
		// Four cells appear, in this order.
		assertEquals("[腾讯微博, 新浪微博, QQ空间, 朋友圈]", names.toString());
		// Opening the board sends a single status report of type 1; it reaches the server
		// asynchronously, hence the wait.
		waitFor("status 1", () -> server.rewards.size() == 1);
		assertEquals("1", server.rewards.get(0).get("type"));

		// Both the cancel button and the Back key finish the board.
		board.findViewById(ResourceIds.Id.cancelShareButton).performClick();
		assertTrue(board.isFinishing());
		ShareBoardActivity again = openBoard();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}

	/** A host whose window isn't drawn yet gives no picture to capture: the board opens all the same. */
	@Test
	public void hostNotYetDrawnStillOpensTheBoard() throws Exception {
		// Created but never resumed, this activity's window has no picture to capture, so
		// lastScreenShot stays null while the board still starts.
		Activity fresh = Robolectric.buildActivity(Activity.class).create().get();
		EwanSocialPlatform.getInstance().ewanOpenShareBoard(fresh, "player-1", 7, "level=3", codes::add);
		startNext(ShareBoardActivity.class);
		assertNull(AppConfig.lastScreenShot);
	}

	@Test
	public void pickingAPlatformOpensTheEditScreenAndItsPicture() throws Exception {
		ShareBoardActivity board = openBoard();
		GridView grid = (GridView) board.findViewById(ResourceIds.Id.gridviewShare);
		// Cell 1 is Sina Weibo: picking it sends a type 2 report with platform id 2 and opens the
		// edit screen with ShareType 2.
		grid.performItemClick(null, 1, 1);
		waitFor("status 2", () -> server.rewards.size() == 2);
		assertEquals("2", server.rewards.get(1).get("type"));
		assertEquals("2", server.rewards.get(1).get("platformid"));
		ShareEditActivity edit = startNext(ShareEditActivity.class);
		assertEquals(2, edit.getIntent().getIntExtra("ShareType", 0));
		TitleBar titleBar = titleBar(edit);
		assertEquals("分享到新浪微博", titleBar.getTitleTv().getText().toString());
		EditText content = (EditText) edit.findViewById(ResourceIds.Id.shareeditEt);
		String shareText = "我在示例游戏里玩得正开心，快来一起玩！";
		assertEquals(shareText, content.getText().toString());
		// The counter shows the current length over a limit of 120 and follows appended text, for
		// example 19/120 becoming 21/120.
		assertEquals(shareText.length() + "/120", text(edit, ResourceIds.Id.editLengthIndicate));
		content.append("!!");
		assertEquals((shareText.length() + 2) + "/120", text(edit, ResourceIds.Id.editLengthIndicate));

		edit.findViewById(ResourceIds.Id.showImageId).performClick();
		Intent picIntent = shadowOf(edit).getNextStartedActivity();
		ShareShowPicActivity pic = Robolectric.buildActivity(ShareShowPicActivity.class, picIntent).setup().get();
		ImageView image = (ImageView) pic.findViewById(ResourceIds.Id.picShowImage);
		// The viewer shows the same bitmap object as AppConfig.lastScreenShot, and tapping the
		// image closes the viewer.
		assertSame(AppConfig.lastScreenShot, ((BitmapDrawable) image.getDrawable()).getBitmap());
		image.performClick();
		assertTrue(pic.isFinishing());
		// With no screenshot left, the viewer finishes right away on setup.
		AppConfig.lastScreenShot = null;
		assertTrue(Robolectric.buildActivity(ShareShowPicActivity.class, picIntent).setup().get().isFinishing());

		// The title bar's left button cancels, reporting code 100 and finishing the edit screen.
		titleBar.getLeftBtn().performClick();
		assertEquals("[100]", codes.toString());
		assertTrue(edit.isFinishing());
	}
}
