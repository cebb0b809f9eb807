/*
 * Mutable description of one share platform: numeric id, name, app id, app key and URL. Each
 * setter logs its value, except the app key, which is masked.
 */
package com.example.ewansocialsdk.share3;

import cn.ewan.common.util.LogUtil;

public class PlatformInfo{
	private int platformId;
	private String platformName;
	private String appId;
	private String appKey;
	private String url;

	public int getPlatformId() {
		return platformId;
	}

	public void setPlatformId(int iPlatformID) {
		this.platformId = iPlatformID;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String strPlatformName) {
		LogUtil.i("strPlatformName", "strPlatformName = " + strPlatformName);
		this.platformName = strPlatformName;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String strAppID) {
		LogUtil.i("strAppID", "strAppID = " + strAppID);
		this.appId = strAppID;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String strAppKey) {
		// the key itself is not written to the log
		LogUtil.i("strAppKey", "strAppKey = ***");
		this.appKey = strAppKey;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String strUrl) {
		LogUtil.i("strUrl", "strUrl = " + strUrl);
		this.url = strUrl;
	}

	/**
	 * Only platformName takes part in hashCode and equals, so entries with the same name but
	 * different ids are equal, and a HashSet keeps just the first. A null name hashes to 31 * 1 +
	 * 0 = 31 and equals another null name.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((platformName == null) ? 0 : platformName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PlatformInfo other = (PlatformInfo) obj;
		if (platformName == null) {
			if (other.platformName != null)
				return false;
		} else if (!platformName.equals(other.platformName))
			return false;
		return true;
	}
}
