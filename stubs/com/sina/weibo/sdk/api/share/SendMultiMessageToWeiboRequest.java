// Stand-in for the old Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves:
// a share of text, picture and media together.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
	public WeiboMultiMessage multiMessage;

	@Override
	void toBundle(Bundle bundle) {
		bundle.putParcelable("_weibo_message_text", multiMessage.textObject);
		bundle.putParcelable("_weibo_message_image", multiMessage.imageObject);
		bundle.putParcelable("_weibo_message_media", multiMessage.mediaObject);
	}
}
