// Stand-in for the maker's common library (cn.ewan.common), which no registry serves: standard Base64
// (RFC 4648, padded, no line breaks) over android.util.Base64.
package cn.ewan.common.util;

public class Base64 {
	public static char[] encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP).toCharArray();
	}

	public static byte[] decode(char[] data) {
		return android.util.Base64.decode(new String(data), android.util.Base64.NO_WRAP);
	}
}
