// Stand-in for the maker's common library (cn.ewan.common), which no registry serves: lenient JSON reads.
package cn.ewan.common.util;

import org.json.JSONObject;

public class JsonUtil {
	/** "" when the key is missing or null. */
	public static String getString(JSONObject json, String key) {
		return json.isNull(key) ? "" : json.optString(key, "");
	}

	/** 0 when the key is missing or not a number. */
	public static int getInt(JSONObject json, String key) {
		return json.optInt(key, 0);
	}
}
