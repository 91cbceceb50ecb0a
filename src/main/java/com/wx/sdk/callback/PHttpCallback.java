package com.wx.sdk.callback;

import com.wx.sdk.model.HttpStatus;

import okhttp3.Request;

/**
 * Steps of one SDK request, all called on the main thread: before it is sent, its answer
 * (success, an error reply, or no reply), and its end.
 */
public abstract class PHttpCallback<T> {

	public void onRequestBefore() {
	}

	public abstract void onSuccess(T data);

	public abstract void onFailure(HttpStatus data);

	public abstract void onError(Request request, Exception e);

	/**
	 * Runs after any of the three answers, so shared cleanup belongs here.
	 */
	public void onComplete() {
	}
}
