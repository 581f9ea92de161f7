/*
 * Posts a JSON object as UTF-8 and returns the body of a 200 reply as a Response. I/O errors are
 * wrapped in HttpException, and any other status becomes an exception after the connection is
 * closed.
 */
package com.renlafen.youyangapp.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 以 POST 方式把 JSON 发给服务器
 */
public class HttpCom {

	public Response post(String url, JSONObject body) throws HttpException {
		HttpURLConnection conn = null;
		int code;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Either timeout raises an IOException, which surfaces as an HttpException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			code = conn.getResponseCode();
			// Only 200 counts as success: a 201 or 204 falls through to a plain HttpException.
			if (code == HttpURLConnection.HTTP_OK) {
				return new Response(read(conn.getInputStream()));
			}
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			// Runs on every path, including the successful return, before any status exception is
			// thrown.
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) {
			throw new HttpAuthException(url + ": " + code);
		}
		if (code >= 500) {
			throw new HttpServerException(url + ": " + code);
		}
		throw new HttpException(url + ": " + code);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		// The bytes are gathered whole and decoded once, so UTF-8 characters split across 4 KB
		// chunks still decode correctly.
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
