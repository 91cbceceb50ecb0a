/*
 * Wraps a reply whose errorcode is not 0, as PHttpUtils passes to onFailure.
 */
package com.wx.sdk.model;

public class HttpStatus {

	private final ServerData data;

	public HttpStatus(ServerData data) {
		this.data = data;
	}

	public ServerData getData() {
		return data;
	}
}
