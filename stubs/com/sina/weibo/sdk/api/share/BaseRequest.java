// Stand-in for the old Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves:
// a share request handed to the Weibo client; it writes its objects into the Intent extras.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public abstract class BaseRequest {
	public String transaction;

	abstract void toBundle(Bundle bundle);
}
