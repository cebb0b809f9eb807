// Stand-in for the maker's common library (cn.ewan.common), which no registry serves: error codes and their tips.
package cn.ewan.common.net;

public class ErrorCode {
	public static final int ERROR_NETWORK = -1;
	public static final int ERROR_HTTP_STATUS = -2;
	public static final int ERROR_ENCRYPT = -3;
	public static final int ERROR_JSON_PARSE = -4;

	public static String getTip(int errorCode) {
		switch (errorCode) {
		case ERROR_NETWORK:
			return "网络连接失败，请检查网络";
		case ERROR_HTTP_STATUS:
			return "服务器响应异常";
		case ERROR_ENCRYPT:
			return "数据加密失败";
		case ERROR_JSON_PARSE:
			return "数据解析失败";
		default:
			return "未知错误(" + errorCode + ")";
		}
	}
}
