/*
 * Stand-in for the app's content server (NetConfig's host and the picture hosts), which these
 * machines cannot reach. Tests and the start example run it in-process on 127.0.0.1 and point
 * the JVM's http.proxyHost/http.proxyPort at it, so every request the app makes arrives here and
 * is answered by its path, computed from the data in seed.json beside this file.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {

	private final HttpServer server;
	private final JSONArray docs;
	private final Set<String> pictures = new HashSet<String>();
	private final byte[] picture;

	public ContentServer() throws IOException, JSONException {
		JSONObject seed = new JSONObject(new String(read(resource("seed.json")), StandardCharsets.UTF_8));
		docs = seed.getJSONArray("docs");
		for (int i = 0; i < docs.length(); i++) {
			pictures.add(docs.getJSONObject(i).getString("TitlePic"));
		}
		picture = read(resource("picture.png"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	/** Marks a doc deleted on the server, as an editor would: it changes now. */
	public synchronized void deleteDoc(String id) throws JSONException {
		for (int i = 0; i < docs.length(); i++) {
			JSONObject doc = docs.getJSONObject(i);
			if (doc.getString("Id").equals(id)) {
				doc.put("IsDelete", "1");
				doc.put("LastDoTime", String.valueOf(System.currentTimeMillis() / 1000));
			}
		}
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		try {
			if (path.equals("web/doc/list.ashx")) {
				send(ex, 200, "application/json", docList(new JSONObject(new String(read(ex.getRequestBody()),
						StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8));
			} else if (pictures.contains(path)) {
				send(ex, 200, "image/png", picture);
			} else {
				send(ex, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException e) {
			send(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** {lastTime, typeName}: the docs of that type changed after lastTime. */
	private JSONObject docList(JSONObject req) throws JSONException {
		String typeName = req.optString("typeName");
		long lastTime = number(req.optString("lastTime"));
		JSONArray list = new JSONArray();
		for (int i = 0; i < docs.length(); i++) {
			JSONObject doc = docs.getJSONObject(i);
			if (doc.getString("typeName").equals(typeName) && number(doc.getString("LastDoTime")) > lastTime) {
				list.put(doc);
			}
		}
		return new JSONObject().put("success", true).put("list", list);
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=UTF-8"));
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static InputStream resource(String name) {
		return ContentServer.class.getResourceAsStream(name);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toByteArray();
	}
}
