package com.example.ewansocialsdk.txweibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.ewansocialsdk.share.ShareSdk;
import com.tencent.weibo.sdk.android.api.util.Util;

/**
 * Web authorisation, used when no Tencent Weibo client is installed: a WebView on the OAuth2
 * authorisation page (token response type). When the page sends the WebView to the redirect url,
 * the token it carries is saved where TxWeiboPlatform and AuthActivity read it, or its error is
 * reported; Back cancels.
 */
public class Authorize extends Activity {

	static final String AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize";

	private static ShareSdk.AuthListener<String> listener;
	private String appId;
	private String redirectUrl;

	/**
	 * appId is the numeric client id that AuthHelper.register also gets; appKey is its secret and
	 * is not needed for the token response type.
	 */
	public static void start(Context context, String appKey, String appId,
			String redirectUrl, ShareSdk.AuthListener<String> listener) {
		Intent starter = new Intent(context, Authorize.class);
		starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		starter.putExtra("appid", appId);
		starter.putExtra("redirectUrl", redirectUrl);
		Authorize.listener = listener;
		context.startActivity(starter);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appId = getIntent().getStringExtra("appid");
		redirectUrl = getIntent().getStringExtra("redirectUrl");
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return onRedirect(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (!onRedirect(view, url)) {
					super.onPageStarted(view, url, favicon);
				}
			}
		});
		setContentView(webView);
		webView.loadUrl(AUTHORIZE_URL + "?client_id=" + appId + "&response_type=token&redirect_uri="
				+ Uri.encode(redirectUrl));
	}

	// The page hands its answer back in the redirect url's fragment (or query).
	private boolean onRedirect(WebView view, String url) {
		if (url == null || !url.startsWith(redirectUrl)) {
			return false;
		}
		view.stopLoading();
		Uri uri = Uri.parse(url);
		Uri values = Uri.parse("?" + (uri.getEncodedFragment() != null ? uri.getEncodedFragment() : uri.getEncodedQuery()));
		String token = values.getQueryParameter("access_token");
		if (token != null && !"".equals(token)) {
			Util.saveSharePersistent(this, "ACCESS_TOKEN", token);
			Util.saveSharePersistent(this, "EXPIRES_IN", values.getQueryParameter("expires_in"));
			Util.saveSharePersistent(this, "OPEN_ID", values.getQueryParameter("openid"));
			Util.saveSharePersistent(this, "CLIENT_ID", appId);
			Util.saveSharePersistent(this, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000l));
			if (listener != null) {
				listener.onComplete("授权成功", token);
			}
		} else if (listener != null) {
			listener.onAuthError(values.getQueryParameter("error"));
		}
		finish();
		return true;
	}

	@Override
	public void onBackPressed() {
		if (listener != null) {
			listener.onCancel();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		listener = null;
		super.onDestroy();
	}
}
