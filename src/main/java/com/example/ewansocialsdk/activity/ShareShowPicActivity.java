/*
 * Shows the preview bitmap full screen for the platform given in the "shareType" extra: Qzone
 * shows AppConfig.previewScreenShot and every other platform shows lastScreenShot. Tapping the
 * image or pressing back closes it. If the needed bitmap is null, the screen closes right after it
 * is created.
 */
package com.example.ewansocialsdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.ewansocialsdk.activity2.BaseActivity;
import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ResourceIds;
import com.example.ewansocialsdk.share3.SharePlatform;

public class ShareShowPicActivity extends BaseActivity implements
		View.OnClickListener {
	protected static final String TAG = ShareShowPicActivity.class
			.getSimpleName();

	private ImageView shareImage;
	private View contentView;
	private int shareType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(ResourceIds.Layout.sharePicShow,
				null);
		setContentView(contentView);

		// A missing extra defaults to 0, which takes whichever branch SharePlatform.fromType(0)
		// selects.
		shareType = getIntent().getIntExtra("shareType", 0);

		setupPicture();
	}

	private void setupPicture() {
		shareImage = (ImageView) this.findViewById(ResourceIds.Id.picShowImage);
		if (SharePlatform.fromType(shareType) == SharePlatform.qzone) {
			if (AppConfig.previewScreenShot != null)
				shareImage.setImageBitmap(AppConfig.previewScreenShot);
			else {
				// finish() does not return early, so the click listener below is still attached;
				// the activity closes once onCreate has finished.
				finish();
			}
		} else {
			if (AppConfig.lastScreenShot != null)
				shareImage.setImageBitmap(AppConfig.lastScreenShot);
			else {
				finish();
			}
		}
		shareImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v.equals(shareImage)) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
