/*
 * Pay answers for the channel, each with a message and order id.
 */
package com.wx.sdk.callback;

public interface PPayListener {

	void onPaySuccess(String msg, String orderId);

	void onPayFailure(String msg, String orderId);
}
