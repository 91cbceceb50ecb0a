/*
 * Builds an SDK login dialog from a named layout and connects it to a presenter that reports login
 * outcomes back through the LoginCallback methods. The constructor wires the title bar, logo and
 * divider, then creates the presenter and view, attaches them, and ends by calling the subclass
 * hooks initViewEvents and initData. Success, failure and real-name results forward to the
 * listener held by SdkManager and close the dialog. Once dismissDialog runs, both the dialog and
 * the presenter are set to null, so that instance cannot be shown again.
 */
package com.wx.sdk.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.sdk.callback.PAuthenticationCallListener;
import com.wx.sdk.callback.PLoginListener;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.utils.PAlertManager;
import com.wx.sdk.utils.PTools;

/**
 * V is the view type the presenter attaches to, and P is a presenter bound to that same view type.
 */
public abstract class DialogPresenter<V extends LoginCallback, P extends BasePresenter<V>> implements
		LoginCallback {

	/**
	 * Stays null when SdkManager has no context, and is set back to null by dismissDialog; show
	 * and dismissDialog check for that.
	 */
	protected PBaseDialog dialog = null;
	protected P presenter;
	private V view;
	private LinearLayout titleLayout;

	public DialogPresenter() {

		// With no context the whole layout setup is skipped, but the presenter and the subclass
		// hooks below still run.
		if (dialog == null && SdkManager.getContext() != null) {
			dialog = PTools.getThisDialog(SdkManager.getContext(), getDialogName(), "p_dialog");
			titleLayout = (LinearLayout) dialog.findViewByName("p_title_ll");
			if (titleLayout != null) {
				titleLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The dialog is closed and the presenter released before the subclass
						// reacts to the title click.
						dismissDialog();
						onTitleClicked();
					}
				});
			}

			ImageView img = (ImageView) dialog.findViewByName("p_logo_l");
			if (img != null) {
				// A long press on the logo shows a fixed text in a toast and returns false, so the
				// long press is not consumed.
				img.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						try {
							PTools.showToast(SdkManager.getContext(), "6.2.1");
						} catch (Exception e) {
							e.printStackTrace();
						}
						return false;
					}
				});
			}
			
			// The title text and the divider visibility come from overridable methods, so a
			// subclass that overrides neither gets an empty title and no divider.
			TextView tv = (TextView) dialog.findViewByName("p_title_tv");
			if (tv != null) {
				tv.setText(getTitle());
			}
			View divider = dialog.findViewByName("p_divider");
			if (divider != null) {
				divider.setVisibility(isTitleDividerVisible() ? View.VISIBLE
						: View.GONE);
			}
		}
		// These subclass methods run inside the superclass constructor, so the subclass's own
		// field initializers have not run yet when they are called.
		if (presenter == null) {
			presenter = createPresenter();
		}
		if (view == null) {
			view = createView();
		}
		// The presenter is attached only when both factory methods return non-null; initViewEvents
		// and initData run either way.
		if (presenter != null && view != null) {
			presenter.attachView(view);
		}
		initViewEvents();
		initData();
	}
	
	protected boolean isTitleDividerVisible() {
		return false;
	}
	
	protected String getTitle() {
		return "";
	}
	
	/**
	 * After this, presenter stays null, because only the constructor creates it.
	 */
	private void releasePresenter() {
		if (presenter != null) {
			presenter.detachView();
			presenter = null;
		}
	}

	/**
	 * Does nothing after dismissDialog has run, because that sets dialog to null.
	 */
	public void show() {
		if (dialog != null && SdkManager.getContext() != null) {
			dialog.show();
		}
	}

	/**
	 * Any exception from detaching or dismissing is caught and ignored. The dialog reference is
	 * cleared only when a context is present.
	 */
	public void dismissDialog() {
		try {
			releasePresenter();
			if (dialog != null && SdkManager.getContext() != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
		}
	}

	protected abstract P createPresenter();

	protected abstract V createView();

	protected abstract void initViewEvents();
	protected abstract void initData();
	protected abstract String getDialogName();
	protected abstract void onTitleClicked();

	/**
	 * Uses INVISIBLE rather than GONE, so the title still takes up its space in the layout.
	 */
	public void hideTitleLayout() {
		if (titleLayout != null) {
			titleLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens the real-name prompt and closes this dialog straight away, without waiting for the
	 * prompt's result.
	 */
	@Override
	public void authenticate(final UserInfo userInfo) {

		// 提示实名
		SdkManager.getInstance().showAuthentication(userInfo.getUid(), userInfo.getIdcard(),
				new PAuthenticationCallListener() {

					@Override
					public void onAuthenticationSucceed(String code) {

						/**
						 * 登录成功
						 */
						PLoginListener plistener = SdkManager.getLoginListener();
						// Success reports the login to the SDK listener with the user's entity.
						if (plistener != null) {
							if (userInfo != null) {
								plistener.onLoginSuccess(userInfo
										.getUserEntity());
							}
						}
					}

					// Cancelling the prompt also reports a successful login with the same entity,
					// so the login completes whether or not the user finishes real-name entry.
					@Override
					public void onAuthenticationCancel() {

						PLoginListener plistener = SdkManager.getLoginListener();
						if (plistener != null) {

							if (userInfo != null) {

								plistener.onLoginSuccess(userInfo
										.getUserEntity());
							}
						}
					}
				});
		dismissDialog();
	}

	@Override
	public void showMessage(String message) {
		if (SdkManager.getContext() != null && !TextUtils.isEmpty(message)) {
			PAlertManager.showMessageOK(SdkManager.getContext(), message, null);
		}
	}

	/**
	 * Order: notify the listener, close the dialog, store the account, then store the infant data
	 * and show its notice if there is one.
	 */
	@Override
	public void onLoginSuccess(ServerData data) {
		PLoginListener plistener = SdkManager.getLoginListener();
		if (plistener != null) {
			plistener.onLoginSuccess(data.getUserEntity());
		}
		dismissDialog();
		// 保存账号数据
		SdkManager.getInstance().saveUser(data.getUserEntity(), false);
		SdkManager.getInstance().setInfant(data.getInfant());
		// 提示用户防沉迷
		if (data.getInfant() != null) {
			// showMessage uses SdkManager's context, not the dialog, so the notice can still be
			// shown after the dialog has closed. An empty notice shows nothing.
			showMessage(data.getInfant().getNotice());
		}
	}

	/**
	 * Closes the dialog first, then hands the server data and message to SdkManager's failure
	 * handling.
	 */
	@Override
	public void onLoginFailure(ServerData data, String message) {
		dismissDialog();
		SdkManager.getInstance().handleLoginFailure(data, message);
	}
}
