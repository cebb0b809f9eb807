// Stand-in for the Tencent Weibo SDK's call result, which no registry serves: read from the open API's answer,
// where ret 0 is success and ret 3 a token the API no longer takes (expired); msg is the error message.
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
	private final boolean success;
	private final boolean expires;
	private final String error_message;

	public ModelResult(int ret, String message) {
		success = ret == 0;
		expires = ret == 3;
		error_message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isExpires() {
		return expires;
	}

	public String getError_message() {
		return error_message;
	}
}
