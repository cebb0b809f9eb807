// Stand-in for the maker's common library (cn.ewan.common), which no registry serves: result callback of a request.
package cn.ewan.common.net;

public interface Callback {
	void onSuccess(Response response);

	void onFail(int code, String msg);
}
