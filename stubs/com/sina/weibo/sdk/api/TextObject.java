// Stand-in for the old Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves:
// the text of a share.
package com.sina.weibo.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

public class TextObject extends BaseMediaObject {
	public String text;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
	}

	public static final Parcelable.Creator<TextObject> CREATOR = new Parcelable.Creator<TextObject>() {
		public TextObject createFromParcel(Parcel in) {
			TextObject object = new TextObject();
			object.text = in.readString();
			return object;
		}

		public TextObject[] newArray(int size) {
			return new TextObject[size];
		}
	};
}
