// Stand-in for the old Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves:
// the named parameters of a Weibo API call, in the order added.
package com.sina.weibo.sdk.auth;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class WeiboParameters {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	public String getValue(String key) {
		return values.get(key);
	}

	public Set<String> keySet() {
		return values.keySet();
	}
}
