/*
 * Raised by HttpCom.post for status 401 or 403.
 */
package com.renlafen.youyangapp.base.http;

/**
 * 服务器拒绝授权（401/403）
 */
public class HttpAuthException extends HttpException {

	public HttpAuthException(String msg) {
		super(msg);
	}
}
