/*
 * Holds a view between attachView and detachView; after detaching it is null.
 */
package com.wx.sdk.base;

public class BasePresenter<V> {

	protected V view;

	public void attachView(V view) {
		this.view = view;
	}

	public void detachView() {
		this.view = null;
	}
}
