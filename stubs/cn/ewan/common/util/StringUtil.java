// Stand-in for the maker's common library (cn.ewan.common), which no registry serves: string checks.
package cn.ewan.common.util;

public class StringUtil {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
