// Stand-in for the maker's common library (cn.ewan.common), which no registry serves: raw HTTP listener.
package cn.ewan.common.net;

public interface IHttpListener {
	void onComplete(String body, Object obj);

	void onException(int errorCode, Exception e);
}
