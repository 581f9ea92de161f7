/*
 * Starts a JDK HttpServer on a free loopback port that answers every path with status 500, and
 * expects HttpCom.post to throw HttpServerException.
 */
package com.renlafen.youyangapp.base.http;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;

public class HttpComTest {

	@Test(expected = HttpServerException.class)
	public void aServerErrorRaisesHttpServerException() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// A length of -1 sends the status with no body.
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		server.start();
		try {
			new HttpCom().post("http://127.0.0.1:" + server.getAddress().getPort() + "/web/doc/list.ashx",
					new JSONObject());
		} finally {
			// Stopped in finally, so the port is freed when post throws.
			server.stop(0);
		}
	}
}
