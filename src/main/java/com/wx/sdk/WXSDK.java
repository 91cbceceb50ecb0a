/*
 * Entry point of the account SDK for the channel. init stores the game activity in SdkManager,
 * sets up the login client and ties the buoys and releases to that activity's lifecycle; the
 * listener setters pass straight into SdkManager. autoLogin starts a login and pay opens the pay
 * web page, which reads the stored activity, so init must come first.
 */
package com.wx.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.wx.common.tools.SpTools;
import com.wx.sdk.callback.PExitListener;
import com.wx.sdk.callback.PLoginListener;
import com.wx.sdk.callback.PPayListener;
import com.wx.sdk.common.BuoyManager;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.common.WXLogin;
import com.wx.sdk.custom.AccountPopup;
import com.wx.sdk.custom.NoticeWindow;
import com.wx.sdk.login.LoginDialog;
import com.wx.sdk.model.PayInfo;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.web.PWebActivity;

import java.util.List;

public class WXSDK {

	private static WXSDK instance = null;

	public static WXSDK getInstance() {
		if (instance == null) {
			synchronized (WXSDK.class) {
				if (instance == null) {
					instance = new WXSDK();
				}
			}
		}
		return instance;
	}

	/**
	 * Binds the SDK to the game activity: the buoys follow its pauses and resumes, and its end
	 * releases the SDK's windows and database.
	 */
	public void init(final Activity activity, String wxAppId) {
		// Stored first so later SDK calls, including pay, find the game activity.
		SdkManager.setContext(activity);
		WXLogin.getInstance().initWX(activity, wxAppId);
		// Registered on the application, so it hears every activity; each method compares against
		// the game activity.
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
				// Only the game activity toggles the buoys, so while another screen such as the
				// pay page is in front they stay hidden.
				if (a == activity) {
					BuoyManager.getInstance().showBuoys();
				}
			}

			@Override
			public void onActivityPaused(Activity a) {
				if (a == activity) {
					BuoyManager.getInstance().hideBuoys();
				}
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity a) {
				// Releases the SDK's windows and database, then unregisters, so a later init does
				// not leave two callbacks registered.
				if (a == activity) {
					BuoyManager.getInstance().removeBuoys();
					NoticeWindow.getInstance().release();
					AccountPopup.getInstance(a).release();
					UserDbManager.getInstance().release();
					a.getApplication().unregisterActivityLifecycleCallbacks(this);
				}
			}
		});
	}

	public void setLoginListener(PLoginListener listener) {
		SdkManager.setLoginListener(listener);
	}

	public void setPayListener(PPayListener listener) {
		SdkManager.setPayListener(listener);
	}

	public void setExitListener(PExitListener listener) {
		SdkManager.setExitListener(listener);
	}

	/**
	 * Logs in at once with the newest account whose password is remembered; otherwise, or when
	 * that fails, the player logs in through the dialog.
	 */
	public void autoLogin() {
		LoginDialog dialog = new LoginDialog();
		// Takes the first account in the returned order that has isRemind set.
		List<UserInfo> accounts = UserDbManager.getInstance().getAccounts();
		// A null list is treated like no remembered account, so the dialog is shown.
		if (accounts != null) {
			for (UserInfo info : accounts) {
				if (info.isRemind()) {
					dialog.autoLogin(info);
					// Returns so the dialog is not also shown.
					return;
				}
			}
		}
		dialog.show();
	}

	/**
	 * Opens the pay page for the order; the page answers the pay listener when it closes.
	 */
	public void pay(PayInfo payInfo) {
		// With no logged-in user the uid parameter is sent empty.
		Activity activity = SdkManager.getContext();
		UserInfo user = SdkManager.getUserInfo();
		// Appends "pay" to platform_url and each order field as an encoded query parameter, e.g. a
		// base ending in a slash gives .../pay?uid=…&order=….
		String url = Uri.parse(SpTools.getInstance().getString("platform_url") + "pay").buildUpon()
				.appendQueryParameter("uid", user == null ? "" : user.getUid())
				.appendQueryParameter("order", payInfo.getOrder())
				.appendQueryParameter("money", payInfo.getMoney())
				.appendQueryParameter("productName", payInfo.getProductName())
				.appendQueryParameter("waresid", payInfo.getWaresid())
				.appendQueryParameter("roleid", payInfo.getRoleid())
				.appendQueryParameter("rolename", payInfo.getRolename())
				.appendQueryParameter("serverid", payInfo.getServerid()).toString();
		// The order also goes as its own extra, besides being in the url.
		activity.startActivity(new Intent(activity, PWebActivity.class)
				.putExtra("url", url).putExtra("order", payInfo.getOrder()));
	}
}
