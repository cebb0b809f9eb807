// Stand-in for the Tencent Weibo SDK's request callback, which no registry serves: gets the call's result on the main thread.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	void onResult(Object object);
}
