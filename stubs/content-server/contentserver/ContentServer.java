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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {

	private final HttpServer server;
	private final JSONObject seed;
	private final Set<String> pictures = new HashSet<String>();
	private final byte[] picture;

	public ContentServer() throws IOException, JSONException {
		seed = new JSONObject(new String(read(resource("seed.json")), StandardCharsets.UTF_8));
		for (Iterator<String> collections = seed.keys(); collections.hasNext();) {
			JSONArray items = seed.getJSONArray(collections.next());
			for (int i = 0; i < items.length(); i++) {
				for (String key : new String[] { "TitlePic", "Pic" }) {
					for (String path : items.getJSONObject(i).optString(key).split("\\|")) {
						pictures.add(path);
					}
				}
			}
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

	/** Changes a field of an item on the server, as an editor would: the item changes now. */
	public synchronized void change(String collection, String id, String field, Object value) throws JSONException {
		JSONArray items = seed.getJSONArray(collection);
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (item.getString("Id").equals(id)) {
				item.put(field, value);
				long now = System.currentTimeMillis() / 1000;
				item.put("LastDoTime", item.get("LastDoTime") instanceof Number ? (Object) now : String.valueOf(now));
			}
		}
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		try {
			JSONObject body = ex.getRequestMethod().equals("POST")
					? new JSONObject(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)) : null;
			if (path.equals("web/doc/list.ashx")) {
				json(ex, list(newer(seed.getJSONArray("docs"), body.opt("lastTime")), "typeName", body.optString("typeName")));
			} else if (path.equals("web/jingdianjiesao/jingdianjiesao.ashx")) {
				json(ex, list(newer(seed.getJSONArray("intros"), body.opt("lastTime")), null, null));
			} else if (path.equals("web/jingdianjiesao/strategy.ashx")) {
				String sid = body.optString("sid");
				json(ex, new JSONObject().put("success", true)
						.put("listStrategyObj", only(newer(seed.getJSONArray("strategyObjs"), body.opt("time_StrategyObj ")), "ScenicspotsId", sid))
						.put("listStrategy", only(newer(seed.getJSONArray("strategies"), body.opt("time_Strategy ")), "ScenicspotsId", sid)));
			} else if (path.equals("web/doc/content.ashx")) {
				JSONObject doc = content(query.get("id"), query.get("typeName"));
				if (doc == null) {
					send(ex, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
				} else if (body != null) {
					json(ex, new JSONObject().put("success", true).put("content", doc.optString("Content")));
				} else {
					send(ex, 200, "text/html", ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + doc.optString("Title")
							+ "</h3>" + doc.optString("Content", doc.optString("SmallContent")) + "</body></html>")
							.getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.equals("web/goods/list.ashx")) {
				json(ex, list(newer(seed.getJSONArray("goods"), body.opt("LastTime")), null, null));
			} else if (pictures.contains(path)) {
				send(ex, 200, "image/png", picture);
			} else {
				send(ex, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException e) {
			send(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The doc that a content page names: a spot's intro, a text or a listed doc. */
	private JSONObject content(String id, String typeName) throws JSONException {
		JSONArray items = "scenicspots".equals(typeName) ? seed.getJSONArray("intros")
				: "jianjie".equals(typeName) ? seed.getJSONArray("texts") : only(seed.getJSONArray("docs"), "typeName", typeName);
		JSONArray found = only(items, "Id", id);
		return found.length() == 0 ? null : found.getJSONObject(0);
	}

	private static JSONObject list(JSONArray items, String key, String value) throws JSONException {
		return new JSONObject().put("success", true).put("list", key == null ? items : only(items, key, value));
	}

	/** The items changed after lastTime (epoch seconds; none or not a number: all). */
	private static JSONArray newer(JSONArray items, Object lastTime) throws JSONException {
		JSONArray found = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			if (number(items.getJSONObject(i).get("LastDoTime")) > number(lastTime)) {
				found.put(items.getJSONObject(i));
			}
		}
		return found;
	}

	private static JSONArray only(JSONArray items, String key, String value) throws JSONException {
		JSONArray found = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).optString(key).equals(value)) {
				found.put(items.getJSONObject(i));
			}
		}
		return found;
	}

	private static long number(Object value) {
		try {
			return Long.parseLong(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static void json(HttpExchange ex, JSONObject answer) throws IOException {
		send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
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
