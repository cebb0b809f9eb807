package com.example.ewansocialsdk.share3;

/**
 * Nothing keeps platformId and platform in step; each is set separately.
 */
public class ShareItem {

	public int platformId;
	public String title;
	public SharePlatform platform;

	public void setPlatformId(int i) {
		platformId = i;
	}

	public int getPlatformId() {
		return platformId;
	}

	public void setTitle(String tit) {
		title = tit;
	}

	public String getTitle() {
		return title;
	}

	public SharePlatform getPlatform() {
		return platform;
	}

	public void setPlatform(SharePlatform type) {
		platform = type;
	}
}
