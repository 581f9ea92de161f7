package com.renlafen.youyangapp.base.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器应答
 */
public class Response {

	private final String body;

	public Response(String body) {
		this.body = body;
	}

	/**
	 * @return 应答内容的 JSON 对象，内容不是 JSON 对象时为 null
	 */
	public JSONObject asJSONObject() {
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			return null;
		}
	}
}
