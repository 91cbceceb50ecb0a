/*
 * Keeps the account SDK's shared state in static fields: the game activity set through setContext,
 * the listeners the channel registers and the current user. saveUser stores an account and then
 * builds and shows the two buoys, whose clicks open web pages with the current user's uid and
 * session. setInfant shows the notice window and showAuthentication runs the real-name dialog.
 * Because the state is static, every caller sees the same values, and setContext must run before
 * any method that shows UI.
 */
package com.wx.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.wx.common.tools.SpTools;
import com.wx.sdk.base.PBaseDialog;
import com.wx.sdk.callback.FloastCallBack;
import com.wx.sdk.callback.PAuthenticationCallListener;
import com.wx.sdk.callback.PCallBack;
import com.wx.sdk.callback.PExitListener;
import com.wx.sdk.callback.PLoginListener;
import com.wx.sdk.callback.PPayListener;
import com.wx.sdk.custom.NoticeWindow;
import com.wx.sdk.model.Infant;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.UserEntity;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.utils.PHttpUtils;
import com.wx.sdk.utils.PTools;
import com.wx.sdk.web.PWebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The account SDK's state: the game activity, the channel's listeners and the logged-in user.
 */
public class SdkManager {

	/**
	 * The instance itself holds no state; it only gives access to the methods that show UI.
	 */
	private static SdkManager instance = null;
	private static Activity context = null;
	private static PLoginListener loginListener = null;
	private static PPayListener payListener = null;
	private static PExitListener exitListener = null;
	/**
	 * Set only through setUserInfo; openPage and WXControlCenter.authenticate read it, so a user
	 * must be set before they run.
	 */
	private static UserInfo userInfo = null;

	public static SdkManager getInstance() {
		if (instance == null) {
			synchronized (SdkManager.class) {
				if (instance == null) {
					instance = new SdkManager();
				}
			}
		}
		return instance;
	}

	public static Activity getContext() {
		return context;
	}

	public static void setContext(Activity activity) {
		context = activity;
	}

	public static PLoginListener getLoginListener() {
		return loginListener;
	}

	public static void setLoginListener(PLoginListener listener) {
		loginListener = listener;
	}

	public static PPayListener getPayListener() {
		return payListener;
	}

	public static void setPayListener(PPayListener listener) {
		payListener = listener;
	}

	public static void setExitListener(PExitListener listener) {
		exitListener = listener;
	}

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	/**
	 * Saves the account first, then builds both buoys on the stored activity; userInfo is not
	 * changed here.
	 */
	public void saveUser(UserEntity user, boolean ismobile) {
		UserInfo info = new UserInfo(user);
		info.setIsmobile(ismobile);
		UserDbManager.getInstance().saveAccount(info);
		// The click reads userInfo when tapped, so the page opens for the current user at that
		// time.
		BuoyManager.getInstance().getBuoy(context, new FloastCallBack() {
			@Override
			public void onClick() {
				openPage("user");
			}
		});
		BuoyManager.getInstance().getCashBuoy(context, new FloastCallBack() {
			@Override
			public void onClick() {
				openPage("cash");
			}
		});
		BuoyManager.getInstance().showBuoys();
	}

	private void openPage(String page) {
		// e.g. page "user" gives platform_url + "user" with the uid and sessionid as encoded query
		// parameters.
		String url = Uri.parse(SpTools.getInstance().getString("platform_url") + page).buildUpon()
				.appendQueryParameter("uid", userInfo.getUid())
				.appendQueryParameter("sessionid", userInfo.getSessionid()).toString();
		context.startActivity(new Intent(context, PWebActivity.class).putExtra("url", url));
	}

	/**
	 * Shows the infant notice; once the play time is over the channel is told through its exit
	 * listener.
	 */
	public void setInfant(Infant infant) {
		// A null infant is ignored, leaving any notice already shown as it is.
		if (infant == null) {
			return;
		}
		// Hidden before setup, so the window is set up again with the new notice and delay before
		// it shows.
		NoticeWindow.getInstance().hide();
		NoticeWindow.getInstance().setup(context, infant.getNotice(), "", infant.getDelay());
		NoticeWindow.getInstance().show();
		// The exit listener receives the same notice text the window shows.
		if (infant.isTimeover() && exitListener != null) {
			exitListener.onExitSuccess(infant.getNotice());
		}
	}

	public void handleLoginFailure(ServerData data, String msg) {
		if (loginListener != null) {
			// Only msg reaches the listener.
			loginListener.onLoginFailure(msg);
		}
	}

	/**
	 * The real-name dialog: name and id number go to the real-name server.
	 */
	public void showAuthentication(final String uid, String idcard, final PAuthenticationCallListener listener) {
		final PBaseDialog dialog = PTools.getThisDialog(context, "p_authentication", "p_dialog");
		final EditText nameEt = (EditText) dialog.findViewByName("p_auth_name");
		final EditText idcardEt = (EditText) dialog.findViewByName("p_auth_idcard");
		// The id card is prefilled from the user; the name field starts empty.
		idcardEt.setText(idcard);
		dialog.findViewByName("p_auth_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onAuthenticationCancel();
			}
		});
		dialog.findViewByName("p_auth_submit").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are sent as typed, with no local check.
				Map<String, String> params = new HashMap<>();
				params.put("uid", uid);
				params.put("name", nameEt.getText().toString());
				params.put("idcard", idcardEt.getText().toString());
				// Only the success answer closes the dialog and passes the server's error code as
				// text, e.g. 5 becomes "5".
				PHttpUtils.post(SpTools.getInstance().getString("fcm_url") + "check", params, new PCallBack<ServerData>() {
					@Override
					public void onSuccess(ServerData data) {
						dialog.dismiss();
						listener.onAuthenticationSucceed("" + data.getErrorcode());
					}
				});
			}
		});
		dialog.show();
	}
}
