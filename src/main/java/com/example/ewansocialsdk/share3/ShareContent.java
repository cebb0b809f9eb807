/*
 * Response subclass carrying share text, share URL, image URL, shake flag, reward text and a
 * platform list. It can be filled from a "~"-separated key=value string. toString writes a similar
 * string, but with camel-case keys for shareUrl, shareContent, shareImgUrl and rewardContent.
 * Parsing that output back therefore restores only content and shakeflag. The platform list is
 * neither parsed nor printed.
 */
package com.example.ewansocialsdk.share3;

import cn.ewan.common.net.Response;
import cn.ewan.common.util.StringUtil;

import java.util.List;

public class ShareContent extends Response {

	private String content;
	private String shareUrl;
	private String shareContent;
	private String shareImgUrl;
	private boolean shakeFlag;
	private String rewardContent;
	private List<PlatformInfo> platforms;

	public ShareContent() {

	}

	public ShareContent(String str) {
		this();
		// Input that StringUtil.isEmpty accepts leaves every field at its default.
		if (StringUtil.isEmpty(str)) {
			return;
		}
		// Example: "content=hi~shakeflag=TRUE" sets content to "hi" and shakeFlag to true. Keys
		// match case-sensitively, unknown keys are ignored, and a repeated key keeps its last
		// value. An item without exactly one "=" is skipped; "shareurl=a?b=c" splits into three
		// parts, and "content=" into one, since trailing empty parts are dropped.
		String[] data = str.split("~");
		for (String itemStr : data) {
			String item[] = itemStr.split("=");
			if (item.length != 2) {
				continue;
			}
			if ("content".equals(item[0])) {
				content = item[1];
			} else if ("shareurl".equals(item[0])) {
				shareUrl = item[1];
			} else if ("sharecontent".equals(item[0])) {
				shareContent = item[1];
			} else if ("shareimgurl".equals(item[0])) {
				shareImgUrl = item[1];
			} else if ("shakeflag".equals(item[0])) {
				// Any value other than "true" in any letter case gives false.
				shakeFlag = Boolean.parseBoolean(item[1]);
			} else if ("rewardcontent".equals(item[0])) {
				rewardContent = item[1];
			}
		}
	}

	public List<PlatformInfo> getPlatforms() {
		return platforms;
	}

	public void setPlatforms(List<PlatformInfo> socialPlatTypes) {
		platforms = socialPlatTypes;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	public boolean isShakeFlag() {
		return shakeFlag;
	}

	public void setShakeFlag(boolean shakeflag) {
		this.shakeFlag = shakeflag;
	}

	public String getRewardContent() {
		return rewardContent;
	}

	public void setRewardContent(String rewardContent) {
		this.rewardContent = rewardContent;
	}

	@Override
	public String toString() {
		return "content=" + content + "~shareUrl=" + shareUrl + "~shareContent="
				+ shareContent + "~shareImgUrl=" + shareImgUrl + "~shakeflag=" + shakeFlag + "~rewardContent=" + rewardContent;
	}
}
