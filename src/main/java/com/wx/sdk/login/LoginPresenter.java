/*
 * Turns the dialog's login calls into form posts to the stored "rg_url" plus an action name, such
 * as "login" or "wxlogin". request answers the view captured when the call was made:
 * onLoginSuccess, authenticate for the real-name check, or onLoginFailure.
 */
package com.wx.sdk.login;

import android.text.TextUtils;

import com.wx.common.tools.SpTools;
import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.LoginCallback;
import com.wx.sdk.callback.PCallBack;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.utils.PHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Sends the login dialog's requests to the login server and hands the reply to the dialog.
 */
public class LoginPresenter extends BasePresenter<LoginCallback> {

	public void login(String account, String password, boolean remember) {
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			// Empty fields fail at once with no server data, and no request is sent.
			view.onLoginFailure(null, "账号或密码不能为空");
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("account", account);
		params.put("password", password);
		request("login", params, password, remember);
	}

	public void wxLogin(String code) {
		Map<String, String> params = new HashMap<>();
		params.put("code", code);
		// A WeChat login has no password to keep and is never remembered.
		request("wxlogin", params, "", false);
	}

	private void request(String action, Map<String, String> params, final String password, final boolean remember) {
		final LoginCallback callback = view;
		PHttpUtils.post(SpTools.getInstance().getString("rg_url") + action, params, new PCallBack<ServerData>() {
			@Override
			public void onSuccess(ServerData data) {
				// The password stays on the user only when remember is checked, so a saved account
				// holds it just then.
				data.getUserEntity().setPassword(remember ? password : "");
				data.getUserEntity().setRemind(remember);
				if (data.isRealname()) {
					// A realname reply sends the user to the real-name check instead of finishing
					// the login.
					callback.authenticate(new UserInfo(data.getUserEntity()));
				} else {
					callback.onLoginSuccess(data);
				}
			}

			@Override
			public void onFailure(HttpStatus status) {
				super.onFailure(status);
				callback.onLoginFailure(status.getData(), status.getData().getMsg());
			}

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
				callback.onLoginFailure(null, "当前网络异常,请检查网络设置");
			}
		});
	}
}
