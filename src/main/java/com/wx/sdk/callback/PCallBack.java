/*
 * HTTP callback base that shows a loading view around each request and reports failures to the
 * user. onRequestBefore creates the loading view and onComplete dismisses it, so the two must be
 * called as a pair. Server errors appear as a dialog or a toast depending on the error's size and
 * code. Network errors always show the same toast.
 */
package com.wx.sdk.callback;

import android.widget.Toast;

import com.wx.sdk.common.SdkManager;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.utils.PAlertManager;
import com.wx.sdk.utils.PTools;
import okhttp3.Request;

public abstract class PCallBack<T> extends PHttpCallback<T> {

	private static final String TAG = "PCallBack";
	private PAlertManager pAlertManager = null;
	
	protected static final int SESSION_TIMEOUT = 1110;// 登陆超时
	
	@Override
	public void onRequestBefore() {
		// A new alert manager is made for each request, and it is held until onComplete.
		pAlertManager = new PAlertManager();
		pAlertManager.showLoadingView(SdkManager.getContext(), "加载中..");
	}
	
	@Override
	public void onComplete() {
		// The null check makes a repeated onComplete harmless.
		if(pAlertManager != null) {
			pAlertManager.dissmissLoadingView();
			pAlertManager = null;
		}
	}

	@Override
	public void onFailure(HttpStatus data) {
		if (data != null) {
			try {
				String msg = data.getData().getMsg();
				boolean longmsg = data.getData().getLongmsg();//是否长消息
				int errorcode = data.getData().getErrorcode();
				LogUtils.e(TAG, "errorcode:" + errorcode +";" + "msg:" + msg);
				// A long message or a code of 4000 or more gets an OK dialog. Otherwise a short
				// toast is used; for example, code 1110 with longmsg false shows a toast.
				if(longmsg || errorcode >= 4000) {
					PAlertManager.showMessageOK(SdkManager.getContext(), msg, null);
				} else {
					Toast.makeText(SdkManager.getContext(), msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public void onError(Request request, Exception e) {
		if(e != null) {
			LogUtils.d(TAG, e.getMessage() + "当前网络异常,请检查网络设置");
		}
		// The toast is shown even when e is null; only the log line depends on it.
		PTools.showToast(SdkManager.getContext(), "当前网络异常,请检查网络设置");
	}

}
