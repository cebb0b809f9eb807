// Stand-in for the old Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves:
// the share API talks to the Weibo client (package com.sina.weibo) if it is installed: its version code is the
// API level it supports, a request starts the client's share screen with the objects as extras, and the
// client's reply comes back as an Intent carrying "_weibo_resp_errcode".
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WeiboShareSDK {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
	public static final String KEY_ERR_CODE = "_weibo_resp_errcode";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return createWeiboAPI(context, appKey, true);
	}

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey, boolean checkClient) {
		return new IWeiboShareAPI() {
			public boolean isWeiboAppSupportAPI() {
				return getWeiboAppSupportAPI() > 0;
			}

			public int getWeiboAppSupportAPI() {
				try {
					return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					return -1;
				}
			}

			public boolean registerApp() {
				return isWeiboAppSupportAPI();
			}

			public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
				// no download offer is shown here, so the listener is never asked
			}

			public boolean sendRequest(BaseRequest request) {
				if (!isWeiboAppSupportAPI())
					return false;
				Bundle extras = new Bundle();
				extras.putString("_weibo_appkey", appKey);
				extras.putString("_weibo_app_package", context.getPackageName());
				extras.putString("_weibo_transaction", request.transaction);
				request.toBundle(extras);
				Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE).putExtras(extras);
				if (!(context instanceof Activity))
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(KEY_ERR_CODE))
					return false;
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(KEY_ERR_CODE, 0);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
