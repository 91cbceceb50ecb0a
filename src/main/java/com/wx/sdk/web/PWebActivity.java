package com.wx.sdk.web;

import com.wx.sdk.base.PBaseActivity;
import com.wx.sdk.callback.PHttpCallback;
import com.wx.sdk.callback.PPayListener;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.model.ServerData;
import com.wx.common.tools.SpTools;
import com.wx.sdk.utils.PHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Shows one of the platform's pages (the extra "url"). For the pay page (the extra "order") the
 * order's state is asked for once the page closes, and answers the pay listener.
 */
public class PWebActivity extends PBaseActivity {

	@Override
	public void initData() {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * The back button and the page's closewebview both close the page here.
	 */
	@Override
	public void finish() {
		// The page closes first and the query runs afterwards; its callbacks use SdkManager, not
		// this activity.
		super.finish();
		final String order = getIntent().getStringExtra("order");
		// Only the pay page is started with an order.
		if (order != null) {
			Map<String, String> params = new HashMap<>();
			params.put("order", order);
			// The stored base is joined to "order" with no separator, so it must end with its own.
			PHttpUtils.post(SpTools.getInstance().getString("platform_url") + "order", params, new PHttpCallback<ServerData>() {
				@Override
				public void onSuccess(ServerData data) {
					// The server's errorcode decides the result, not the way the page was closed.
					SdkManager.getPayListener().onPaySuccess(data.getMsg(), order);
				}

				@Override
				public void onFailure(HttpStatus status) {
					SdkManager.getPayListener().onPayFailure(status.getData().getMsg(), order);
				}

				@Override
				public void onError(Request request, Exception e) {
					// A network failure is reported to the game as a failed payment.
					SdkManager.getPayListener().onPayFailure("网络连接失败", order);
				}
			});
		}
	}

	/**
	 * finish() has already asked for the order's state.
	 */
	@Override
	public void onBackFinished() {
	}
}
