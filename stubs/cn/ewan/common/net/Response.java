// Stand-in for the maker's common library (cn.ewan.common), which no registry serves: a server reply's status and error.
package cn.ewan.common.net;

public class Response {
	private int status;
	private int error;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}
}
