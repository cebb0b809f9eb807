// Stand-in for the maker's common library (cn.ewan.common), which no registry serves: a form POST off the main
// thread whose result is handed to the listener on the main thread. With encryption the form body is sealed
// with AES-GCM under a key derived (SHA-256) from the given key text, sent as Base64(iv | ciphertext).
package cn.ewan.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AsyncHttpPostTask {
	private static final int IV_LENGTH = 12;

	public void request(Context context, final String url, final Map<String, String> params, Object unused,
			final IHttpListener listener, final String charset, final boolean encryption, final String key) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					byte[] body = formEncode(params, charset).getBytes(charset);
					if (encryption) {
						try {
							body = android.util.Base64.encode(encrypt(body, key), android.util.Base64.NO_WRAP);
						} catch (Exception e) {
							deliverError(main, listener, ErrorCode.ERROR_ENCRYPT, e);
							return;
						}
					}
					final String result = post(url, body, encryption, charset);
					main.post(new Runnable() {
						public void run() {
							listener.onComplete(result, null);
						}
					});
				} catch (HttpStatusException e) {
					deliverError(main, listener, ErrorCode.ERROR_HTTP_STATUS, e);
				} catch (Exception e) {
					deliverError(main, listener, ErrorCode.ERROR_NETWORK, e);
				}
			}
		}.start();
	}

	private static void deliverError(Handler main, final IHttpListener listener, final int code, final Exception e) {
		main.post(new Runnable() {
			public void run() {
				listener.onException(code, e);
			}
		});
	}

	static String formEncode(Map<String, String> params, String charset) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() == null)
				continue;
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
					.append(URLEncoder.encode(entry.getValue(), charset));
		}
		return sb.toString();
	}

	private static SecretKeySpec keyOf(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes("UTF-8"));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}

	static byte[] encrypt(byte[] plain, String key) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new GCMParameterSpec(128, iv));
		byte[] sealed = cipher.doFinal(plain);
		byte[] out = new byte[iv.length + sealed.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(sealed, 0, out, iv.length, sealed.length);
		return out;
	}

	private static String post(String url, byte[] body, boolean encryption, String charset) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(25000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", encryption ? "application/octet-stream"
					: "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				throw new HttpStatusException(code);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) > 0;)
				buf.write(chunk, 0, n);
			in.close();
			return buf.toString(charset);
		} finally {
			conn.disconnect();
		}
	}

	static class HttpStatusException extends IOException {
		HttpStatusException(int code) {
			super("HTTP " + code);
		}
	}
}
