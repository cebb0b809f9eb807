// Stand-in for the old Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves:
// the base of the objects a share carries; Parcelable so they travel as Intent extras.
package com.sina.weibo.sdk.api;

import android.os.Parcelable;

public abstract class BaseMediaObject implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}
}
