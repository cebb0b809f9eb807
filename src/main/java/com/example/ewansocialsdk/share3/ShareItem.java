package com.example.ewansocialsdk.share3;

/**
 * iconId holds the platform's drawable id. Nothing keeps iconId and platform in step; each is
 * set separately.
 */
public class ShareItem {

	public int iconId;
	public String title;
	public SharePlatform platform;

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getIconId() {
		return iconId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public SharePlatform getPlatform() {
		return platform;
	}

	public void setPlatform(SharePlatform platform) {
		this.platform = platform;
	}
}
