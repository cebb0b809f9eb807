/*
 * Robolectric tests of sharing a web page to WeChat Moments from the share board, run with and
 * without a `com.tencent.mm` package installed. `send()` drives the host's board to the edit
 * screen and presses its send button. `shareAndReply` then checks the request the callback
 * activity hands to WeChat and posts WeChat's reply back to that activity. The `codes` list
 * collects the result codes reported to the host, and `server.binds` collects bind requests, so
 * each test checks both.
 */
package com.example.ewansocialsdk.weixin;

import static com.example.ewansocialsdk.SdkTestSupport.openEditScreen;
import static com.example.ewansocialsdk.SdkTestSupport.startNext;
import static com.example.ewansocialsdk.SdkTestSupport.titleBar;
import static com.example.ewansocialsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.example.ewansocialsdk.SdkTestSupport;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest extends SdkTestSupport {
	/**
	 * Its shadow records every started activity and lets the tests install packages; both tests
	 * read from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Host opens the board, picks WeChat Moments (fourth cell) and sends from the edit screen. */
	private void send() {
		titleBar(openEditScreen(host, 3, codes)).getRightBtn().performClick();
	}

	/** WXCallbackActivity sends the web page to Moments; WeChat answers with errCode, as its reply intent. */
	private void shareAndReply(int errCode) {
		send();
		startNext(WXCallbackActivity.class);
		// `getNextStartedActivity` removes the intent from Robolectric's queue, so the second
		// share in one test reads its own fresh request.
		Intent toWeChat = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
		// Rebuilds the request from the intent extras, the way WeChat would read it, so its fields
		// can be checked.
		SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("示例游戏分享", req.message.title);
		assertTrue(req.message.thumbData.length > 0);
		assertEquals("我在示例游戏里玩得正开心，快来一起玩！", req.message.description);
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("http://game.example/share?"));

		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = errCode;
		// The reply carries the request's transaction so that it matches the share it answers.
		resp.transaction = req.transaction;
		Bundle b = new Bundle();
		resp.toBundle(b);
		// This token marks the bundle as a WeChat message reply, which the SDK checks before
		// handling the intent.
		b.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = WXCallbackActivity.class.getName();
		args.bundle = b;
		// Starts `WXCallbackActivity` with the reply bundle as WeChat would, and the next line
		// runs that activity so it reads the reply.
		MMessageActV2.send(app, args);
		startNext(WXCallbackActivity.class);
	}

	@Test
	public void withoutWeChatTheMessageAndA101Come() {
		send();
		// Without WeChat, send reports 101 at once, and the next assert shows no intent toward
		// WeChat was started.
		assertEquals("[101]", codes.toString());
		assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void weChatRepliesCancelThenOkReport100Then200AndABind() throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// An installed package with WeChat's name is all this test gives for the installed-client
		// check.
		shadowOf(app.getPackageManager()).installPackage(weChat);
		shareAndReply(BaseResp.ErrCode.ERR_USER_CANCEL);
		// A cancelled share reports 100.
		assertEquals("[100]", codes.toString());
		shareAndReply(BaseResp.ErrCode.ERR_OK);
		// The bind is sent asynchronously, so this polls until exactly one bind has arrived.
		waitFor("bind", () -> server.binds.size() == 1);
		assertEquals("4", server.binds.get(0).get("platformid"));
		assertEquals("player-1", server.binds.get(0).get("openid"));
		// `codes` keeps its order: the cancel comes first, then the OK share.
		assertEquals("[100, 200]", codes.toString());
	}
}
