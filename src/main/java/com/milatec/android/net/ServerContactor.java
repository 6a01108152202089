package com.milatec.android.net;

import com.milatec.android.consts.Consts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 与服务器通讯：表单 POST 或带参数的 GET，返回响应体文字（UTF-8）。
 * A network failure or an HTTP error status throws an unchecked ServerException, which the tasks
 * pass to their failure callback.
 */
public class ServerContactor {

	/**
	 * Thrown for any failed request; the cause holds the IOException.
	 */
	public static class ServerException extends RuntimeException {
		public ServerException(String url, Throwable cause) {
			super("request failed: " + url, cause);
		}
	}

	/**
	 * application/x-www-form-urlencoded POST.
	 */
	public static String getResponseStringWithHttpPost(String url, List<? extends NameValuePair> params) {
		return post(url, params);
	}

	/**
	 * The same form POST. The URL's scheme decides the transport: an https URL goes through
	 * HttpsURLConnection with the platform's certificate checks.
	 */
	public static String getResponseStringWithHttpsPost(String url, List<? extends NameValuePair> params) {
		return post(url, params);
	}

	/**
	 * GET with the params appended to the query string.
	 */
	public static String getResponseStringWithHttpGet(String url, List<? extends NameValuePair> params) {
		String query = encodeParams(params);
		String fullUrl = url;
		if (query.length() > 0) {
			fullUrl = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection connection = null;
		try {
			connection = open(fullUrl);
			connection.setRequestMethod("GET");
			return readBody(fullUrl, connection);
		} catch (IOException e) {
			throw new ServerException(fullUrl, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String post(String url, List<? extends NameValuePair> params) {
		HttpURLConnection connection = null;
		try {
			byte[] body = encodeParams(params).getBytes("UTF-8");
			connection = open(url);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream os = connection.getOutputStream();
			os.write(body);
			os.close();
			return readBody(url, connection);
		} catch (IOException e) {
			throw new ServerException(url, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(Consts.NETWORK_PARAMS.CONNECTION_TIMEOUT);
		connection.setReadTimeout(Consts.NETWORK_PARAMS.SOCKET_CONNECTION_TIMEOUT);
		connection.setUseCaches(false);
		return connection;
	}

	/**
	 * Reads the whole body of a 2xx response; other statuses throw.
	 */
	private static String readBody(String url, HttpURLConnection connection) throws IOException {
		int code = connection.getResponseCode();
		if (code < 200 || code >= 300) {
			throw new IOException("HTTP " + code + " from " + url);
		}
		InputStream is = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		return out.toString("UTF-8");
	}

	/**
	 * name=value pairs joined by "&", both URL-encoded as UTF-8. A null value is sent as "".
	 */
	private static String encodeParams(List<? extends NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (NameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				sb.append('=');
				sb.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
