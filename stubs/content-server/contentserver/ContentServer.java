/*
 * Stand-in for the app's content server (NetConfig's host and the picture hosts), which these
 * machines cannot reach. Tests and the start example run it in-process on 127.0.0.1 and point
 * the JVM's http.proxyHost/http.proxyPort at it, so every request the app makes arrives here and
 * is answered by its path, computed from the data in seed.json beside this file; an order's
 * QRCodePic is a QR code of its ticket code (NumberCode), drawn with zxing.
 */
package contentserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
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
	private final JSONArray accounts = new JSONArray();
	private final JSONArray orders = new JSONArray();
	private final Map<String, byte[]> headImages = new HashMap<String, byte[]>();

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

	/** A member account, as a registration would store it; returns its ID. */
	public synchronized int addAccount(String name, String password, String phone) throws JSONException {
		int id = accounts.length() + 1;
		accounts.put(new JSONObject().put("ID", id).put("Name", name).put("Password", password).put("Phone", phone)
				.put("Nick", name).put("Email", "").put("Signature", "").put("HeadImage", "").put("Address", "")
				.put("Shop", ""));
		return id;
	}

	/** Marks an order paid. Billing is not rebuilt: only a test's own call pays. */
	public synchronized void pay(String no) throws JSONException {
		JSONObject order = only(orders, "No", no).getJSONObject(0);
		long now = System.currentTimeMillis() / 1000;
		order.put("OrderStatus", 2).put("PaymentStatus", 1).put("PaymentTime", now).put("PayPrice", order.getDouble("Total"))
				.put("LastDoTime", now);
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
						.put("listStrategyObj", only(newer(seed.getJSONArray("strategyObjs"), body.opt("time_StrategyObj")), "ScenicspotsId", sid))
						.put("listStrategy", only(newer(seed.getJSONArray("strategies"), body.opt("time_Strategy")), "ScenicspotsId", sid)));
			} else if (path.equals("web/doc/content.ashx")) {
				JSONObject doc = content(query.get("id"), query.get("typeName"));
				if (doc == null) {
					send(ex, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
				} else if (body != null) {
					json(ex, new JSONObject().put("success", true).put("content", doc.optString("Content")));
				} else {
					html(ex, "<h3>" + doc.optString("Title") + "</h3>" + doc.optString("Content", doc.optString("SmallContent")));
				}
			} else if (path.equals("web/goods/list.ashx")) {
				json(ex, list(newer(seed.getJSONArray("goods"), body.opt("LastTime")), null, null));
			} else if (path.equals("web/goods/info.aspx")) {
				html(ex, goodsPage(goods(query.get("goodsId"))));
			} else if (path.equals("web/goods/buys.aspx")) {
				html(ex, buyPage(query));
			} else if (path.equals("web/payment/default.aspx")) {
				html(ex, paymentPage(query));
			} else if (path.startsWith("web/account/")) {
				json(ex, account(path.substring("web/account/".length()), body));
			} else if (headImages.containsKey(path)) {
				send(ex, 200, "image/png", headImages.get(path));
			} else if (pictures.contains(path)) {
				send(ex, 200, "image/png", picture);
			} else if (only(orders, "QRCodePic", path).length() > 0) {
				send(ex, 200, "image/png", qrCode(only(orders, "QRCodePic", path).getJSONObject(0).getString("NumberCode")));
			} else {
				send(ex, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException e) {
			send(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** An order's QR code picture: its ticket code, drawn by zxing. */
	private static byte[] qrCode(String numberCode) throws IOException {
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(numberCode, BarcodeFormat.QR_CODE, 200, 200), "PNG", png);
			return png.toByteArray();
		} catch (WriterException e) {
			throw new IOException(e);
		}
	}

	private JSONObject goods(String id) throws JSONException {
		return only(seed.getJSONArray("goods"), "Id", id).getJSONObject(0);
	}

	private static String call(String bridge, Object... args) {
		StringBuilder call = new StringBuilder(bridge).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i == 0 ? "'" : ",'").append(args[i]).append('\'');
		}
		return call.append(')').toString();
	}

	private static String button(String label, String onclick) {
		return "<button onclick=\"" + onclick + "\">" + label + "</button>";
	}

	/** The goods' page: its tickets, and the buttons that call the app's bridge "goods". */
	private static String goodsPage(JSONObject goods) throws JSONException {
		StringBuilder page = new StringBuilder("<h3>" + goods.getString("Title") + "</h3>" + goods.getString("Content"));
		page.append(button("电话", call("goods.callPhone", goods.getString("Telephone"))));
		page.append(button("地图", call("goods.gotomapArea", goods.getString("Title"), goods.getString("mapArea"))));
		JSONArray tickets = goods.getJSONArray("TicketList");
		for (int i = 0; i < tickets.length(); i++) {
			JSONObject ticket = tickets.getJSONObject(i);
			page.append("<p>" + ticket.getString("Price") + "元 "
					+ button("购买", call("goods.clickOnbuy", ticket.getInt("Id"), goods.getInt("Id"), 1)) + "</p>");
		}
		return page.toString();
	}

	private JSONObject ticket(JSONObject goods, String ticketId) throws JSONException {
		return only(goods.getJSONArray("TicketList"), "Id", ticketId).getJSONObject(0);
	}

	/** The order form for a ticket and number: price and total from the goods' ticket. */
	private String buyPage(Map<String, String> query) throws JSONException {
		JSONObject goods = goods(query.get("goodsId"));
		double price = Double.parseDouble(ticket(goods, query.get("selTicketId")).getString("Price"));
		int num = Integer.parseInt(query.get("selNum"));
		JSONArray account = only(accounts, "ID", query.get("account_ID"));
		String mobile = account.length() == 0 ? "" : account.getJSONObject(0).getString("Phone");
		return "<h3>" + goods.getString("Title") + "</h3><p>单价 " + price + " 数量 " + num + " 合计 " + price * num + "</p>"
				+ button("去支付", call("goods.clickOnPayment", goods.getInt("Id"), num, price, price * num,
						query.get("selTicketId"), mobile));
	}

	/**
	 * The payment service. Billing is not rebuilt: it records or shows the order and answers
	 * unpaid, with the button that calls the app's bridge "tcPayment".
	 */
	private String paymentPage(Map<String, String> query) throws JSONException {
		String no = query.get("No");
		JSONObject order;
		if (no == null || no.isEmpty() || no.equals("null")) {
			JSONObject goods = goods(query.get("goodsId"));
			double price = Double.parseDouble(ticket(goods, query.get("TicketId")).getString("Price"));
			int num = Integer.parseInt(query.get("Num"));
			int id = orders.length() + 1;
			long now = System.currentTimeMillis() / 1000;
			no = String.format("YY%08d", id);
			order = new JSONObject().put("Id", id).put("No", no).put("UserId", Integer.parseInt(query.get("account_ID")))
					.put("CreateTime", now).put("PaymentTime", 0).put("LastDoTime", now).put("Price", price)
					.put("Total", price * num).put("PayPrice", 0).put("Number", num).put("GoodsId", goods.getInt("Id"))
					.put("GoodsName", goods.getString("Title")).put("TitlePic", goods.getString("TitlePic"))
					.put("QRCodePic", "upload/qr/" + no + ".png")
					.put("NumberCode", String.format("%08d", (no.hashCode() & 0x7fffffff) % 100000000))
					.put("GoodsSpecificationId", Integer.parseInt(query.get("TicketId"))).put("OrderStatus", 1)
					.put("PaymentStatus", 0);
			orders.put(order);
		} else {
			order = only(orders, "No", no).getJSONObject(0);
		}
		return "<h3>订单 " + no + "</h3><p>" + order.getString("GoodsName") + " 合计 " + order.getDouble("Total") + "</p><p>"
				+ (order.getInt("PaymentStatus") == 1 ? "已支付" : "未支付") + "</p>"
				+ button("查看订单", "tcPayment.openOrderInfo()");
	}

	/** The member endpoints: accounts live in memory, none unless a registration or a test adds one. */
	private JSONObject account(String endpoint, JSONObject req) throws JSONException {
		JSONObject answer = new JSONObject().put("success", true);
		JSONArray named = only(accounts, "Name", req.optString("name"));
		if (endpoint.equals("register.ashx")) {
			if (named.length() == 0) {
				addAccount(req.getString("name"), req.getString("password"), req.getString("Phone"));
			}
			return answer.put("row", named.length() == 0 ? 1 : 0);
		} else if (endpoint.equals("login.ashx")) {
			if (named.length() == 0 || !named.getJSONObject(0).getString("Password").equals(req.getString("password"))) {
				return answer.put("success", false);
			}
			JSONObject a = named.getJSONObject(0);
			return answer.put("account", new JSONObject().put("ID", a.getInt("ID")).put("Name", a.getString("Name"))
					.put("Nick", a.getString("Nick")).put("Email", a.getString("Email"))
					.put("Signature", a.getString("Signature")).put("HeadImage", a.getString("HeadImage")));
		} else if (endpoint.equals("forgetPassword.ashx")) {
			boolean match = named.length() > 0 && named.getJSONObject(0).getString("Phone").equals(req.getString("Phone"));
			if (match) {
				named.getJSONObject(0).put("Password", req.getString("password"));
			}
			return answer.put("row", match ? 1 : 0);
		} else if (endpoint.equals("info.ashx")) {
			JSONObject a = only(accounts, "ID", req.getString("Id")).getJSONObject(0);
			int execType = req.getInt("execType");
			if (execType == 10 || execType == 20) {
				return answer.put("account", new JSONObject().put("Nick", a.getString("Nick"))
						.put("Address", a.getString("Address")).put("Phone", a.getString("Phone"))
						.put("Shop", a.getString("Shop")).put("HeadImage", a.getString("HeadImage"))
						.put("Signature", a.getString("Signature")));
			}
			String field = execType == 22 ? "Address" : execType == 23 ? "Phone" : execType == 25 ? "Signature"
					: execType == 26 ? "Nick" : execType == 24 ? "HeadImage" : null;
			if (field == null) {
				return answer.put("success", false);
			}
			String value = req.optString("value");
			if (execType == 24) {
				value = a.getInt("ID") + "_" + (headImages.size() + 1) + ".png";
				headImages.put("files/account/headImage/" + value, Base64.getMimeDecoder().decode(req.getString("HeadImage")));
			}
			a.put(field, value);
			return answer.put("row", 1).put("headImage", execType == 24 ? value : "");
		} else if (endpoint.equals("order.ashx")) {
			return answer.put("list", only(newer(orders, req.opt("LastDoTime")), "UserId", req.getString("accountID")));
		}
		return answer.put("success", false);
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

	private static void html(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "text/html", ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
				.getBytes(StandardCharsets.UTF_8));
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
