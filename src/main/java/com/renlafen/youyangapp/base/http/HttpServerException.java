/*
 * Raised by HttpCom.post for any status of 500 or above.
 */
package com.renlafen.youyangapp.base.http;

/**
 * 服务器内部错误（5xx）
 */
public class HttpServerException extends HttpException {

	public HttpServerException(String msg) {
		super(msg);
	}
}
