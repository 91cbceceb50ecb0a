/*
 * Shows the account login dialog and serves as its own LoginCallback view, so LoginPresenter
 * answers straight into it. Its buttons send the typed account, password and remember box to the
 * presenter, open a popup of saved accounts, or start a WeChat login whose code goes to the
 * presenter. autoLogin fills the fields and logs in at once, and the auto flag turns the next
 * failure into showing the dialog.
 */
package com.wx.sdk.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.wx.sdk.base.DialogPresenter;
import com.wx.sdk.base.LoginCallback;
import com.wx.sdk.callback.PPopCallBack;
import com.wx.sdk.callback.WXCallListener;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.common.WXLogin;
import com.wx.sdk.custom.AccountPopup;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.UserInfo;

/**
 * The login dialog: account and password, the saved accounts, and WeChat login.
 */
public class LoginDialog extends DialogPresenter<LoginCallback, LoginPresenter> {

	// No initialisers: DialogPresenter's constructor sets these through initViewEvents before a
	// subclass initialiser would run.
	private EditText accountEt;
	private EditText passwordEt;
	private CheckBox rememberCb;
	/**
	 * Set by autoLogin; onLoginFailure clears it on the next failure.
	 */
	private boolean auto;

	@Override
	protected LoginPresenter createPresenter() {
		return new LoginPresenter();
	}

	@Override
	protected LoginCallback createView() {
		return this;
	}

	@Override
	protected String getDialogName() {
		return "p_login_dialog";
	}

	@Override
	protected String getTitle() {
		return "账号登录";
	}

	@Override
	protected void onTitleClicked() {
		// Closing through the title counts as a failed login with no server reply, reported to
		// SdkManager.
		SdkManager.getInstance().handleLoginFailure(null, "取消登录");
	}

	@Override
	protected void initViewEvents() {
		accountEt = (EditText) dialog.findViewByName("p_login_account");
		passwordEt = (EditText) dialog.findViewByName("p_login_password");
		rememberCb = (CheckBox) dialog.findViewByName("p_login_remember");
		dialog.findViewByName("p_login_arrow").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup lists the saved accounts at the account field's width, anchored to it;
				// picking one fills all three fields.
				AccountPopup.getInstance(SdkManager.getContext())
						.setAccounts(UserDbManager.getInstance().getAccounts())
						.setListWidth(accountEt.getWidth())
						.setCallback(new PPopCallBack() {
							@Override
							public void onClick(UserInfo info) {
								fill(info);
							}
						})
						.show(accountEt);
			}
		});
		dialog.findViewByName("p_login_btn").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The raw text goes in unchecked, since the presenter itself rejects empty fields.
				presenter.login(accountEt.getText().toString(), passwordEt.getText().toString(), rememberCb.isChecked());
			}
		});
		dialog.findViewByName("p_login_wx").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WXLogin.getInstance().wxLogin(new WXCallListener() {
					@Override
					public void wxLoginSuccess(String code) {
						presenter.wxLogin(code);
					}

					@Override
					public void wxLoginFailure(String error) {
						// A WeChat failure only shows its message; no login failure is reported.
						showMessage(error);
					}
				});
			}
		});
	}

	@Override
	protected void initData() {
	}

	/**
	 * Logs in with a remembered account without showing the dialog first.
	 */
	public void autoLogin(UserInfo info) {
		auto = true;
		// Filling first means a failed automatic login shows the dialog with the account already
		// in place.
		fill(info);
		presenter.login(info.getAccount(), info.getPassword(), true);
	}

	/**
	 * A failed automatic login leaves the dialog to the player instead of failing the login.
	 */
	@Override
	public void onLoginFailure(ServerData data, String message) {
		if (auto) {
			// Cleared before showing, so a later failure of a typed login goes to the base
			// handling.
			auto = false;
			show();
		} else {
			super.onLoginFailure(data, message);
		}
	}

	private void fill(UserInfo info) {
		accountEt.setText(info.getAccount());
		passwordEt.setText(info.getPassword());
		rememberCb.setChecked(info.isRemind());
	}
}
