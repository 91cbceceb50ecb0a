/*
 * Base activity that hosts a web page in a WebView with a progress bar and a back button.
 * Subclasses supply initData, which runs after the views are bound in onCreate, and
 * onBackFinished. Pages can call methods on the bridge object registered as "WXJsCallBack". The
 * WebView is stopped and destroyed in onDestroy.
 */
package com.wx.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.wx.sdk.common.SdkManager;
import com.wx.sdk.utils.PTools;

public abstract class PBaseActivity extends Activity {

	protected PBaseWebView webView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout id is looked up through SdkManager's context, while the view ids below are
		// looked up through this activity.
		setContentView(PTools.getResId(SdkManager.getContext(), "layout", "p_pay_webview"));

		initViews();
		initData();
	}

	private void initViews() {

		webView = findViewById(PTools.getResId(this, "id", "p_webview_wv"));
		progressBar = findViewById(PTools.getResId(this, "id", "p_webview_pb"));
		findViewById(PTools.getResId(this, "id", "p_webview_back")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// finish only asks for the activity to close, so the subclass hook runs right
				// after the request, not after the activity is destroyed.
				finish();
				onBackFinished();
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// The bar is made visible on every update and hidden once progress reaches 100;
				// for example, 40 shows it and 100 hides it.
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
				if (newProgress >= 100)
					progressBar.setVisibility(View.GONE);
			}
		});

		// The object is registered under the name "WXJsCallBack", which is the name page scripts
		// must use to reach these methods.
		webView.addJavascriptInterface(new WebJsInterface(), "WXJsCallBack");
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (webView != null) {
			// Loading is stopped before destroy, and the field is cleared so later code sees null
			// rather than a destroyed view.
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
	}

	public abstract void initData();

	public abstract void onBackFinished();

	/**
	 * 供网页调用的 JS 接口（WXJsCallBack）
	 */
	public class WebJsInterface {

		/**
		 * 关闭网页界面
		 */
		@JavascriptInterface
		public void closewebview() {

			// A page calls this to close the activity.
			finish();
		}

		@JavascriptInterface
		public void Toast(String message) {

		}

		@JavascriptInterface
		public void loginreturn(String string) {

		}

	}

}
