/*
 * Base failure from HttpCom, carrying either a status message or a wrapped I/O cause.
 */
package com.renlafen.youyangapp.base.http;

/**
 * 网络请求失败
 */
public class HttpException extends Exception {

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Exception cause) {
		super(cause);
	}
}
