/*
 * Drives the host example end to end under Robolectric. It starts a local SocialServer on a free
 * port and points AppConfig at it, then builds HostActivity and waits until init succeeds and the
 * layout ids are resolved. It then opens the share board from the intent the host started and
 * prints the board's reward text and each platform name. The server is stopped in finally, even
 * when an assertion fails.
 */
package com.example.ewansocialsdk.example;

import static com.example.ewansocialsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.example.ewansocialsdk.activity.ShareBoardActivity;
import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ResourceIds;
import com.example.ewansocialsdk.open.EwanSocialPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import socialserver.SocialServer;

/** Runs the README's example under Robolectric against the stand-in server and prints what the board shows. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
	@Test
	public void runExample() throws Exception {
		SocialServer server = SocialServer.start(0);
		try {
			AppConfig.currentServerUrl = server.getUrl();
			HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
			// share() returns false until isInitSuc is true, so this wait must come before the
			// assertion that follows.
			waitFor("init", () -> EwanSocialPlatform.getInstance().isInitSuc() && ResourceIds.Layout.shareDialogLand != 0);
			assertTrue(host.share());
			ShareBoardActivity board = Robolectric
					.buildActivity(ShareBoardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
			System.out.println("reward text: " + ((TextView) board.findViewById(ResourceIds.Id.shareRewardContent)).getText());
			GridView grid = (GridView) board.findViewById(ResourceIds.Id.gridviewShare);
			// getView is called with a null convertView, so each cell is inflated afresh just to
			// read its name.
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				TextView name = (TextView) grid.getAdapter().getView(i, null, grid)
						.findViewById(ResourceIds.Id.shareboardPltformName);
				System.out.println("platform " + (i + 1) + ": " + name.getText());
			}
		} finally {
			server.stop();
		}
	}
}
