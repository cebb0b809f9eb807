package com.example.ewansocialsdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.example.ewansocialsdk.open.EwanSocialPlatform;
import com.example.ewansocialsdk.open.ScreenOrientation;

/** The README's example: the host game's part only. It initialises the SDK, then opens the share board. */
public class HostActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// debugModel 2 keeps AppConfig.currentServerUrl as the host set it
		EwanSocialPlatform.getInstance().initSocial(this, "10001", "0", 2, ScreenOrientation.horizontal);
	}

	/** Opens the share board once initSocial has succeeded; the result code (100, 101, 200) is printed. */
	public boolean share() {
		if (!EwanSocialPlatform.getInstance().isInitSuc())
			return false;
		EwanSocialPlatform.getInstance().ewanOpenShareBoard(this, "player-1", 1, "level=3",
				code -> System.out.println("share result: " + code));
		return true;
	}
}
