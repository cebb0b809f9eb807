// Stand-in for the old Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves:
// the picture of a share, kept as PNG bytes.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

public class ImageObject extends BaseMediaObject {
	public byte[] imageData;

	public void setImageObject(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		imageData = out.toByteArray();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(imageData);
	}

	public static final Parcelable.Creator<ImageObject> CREATOR = new Parcelable.Creator<ImageObject>() {
		public ImageObject createFromParcel(Parcel in) {
			ImageObject object = new ImageObject();
			object.imageData = in.createByteArray();
			return object;
		}

		public ImageObject[] newArray(int size) {
			return new ImageObject[size];
		}
	};
}
