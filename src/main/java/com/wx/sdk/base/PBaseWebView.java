/*
 * WebView with JavaScript on from construction; the attrs constructor lets layouts inflate it.
 */
package com.wx.sdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PBaseWebView extends WebView {

	public PBaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}
}
