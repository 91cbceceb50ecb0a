/*
 * Shows a one-button message dialog and a loading dialog; the static message needs no instance,
 * while each instance tracks its own loading dialog.
 */
package com.wx.sdk.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PAlertManager {

	private ProgressDialog loadingView = null;

	public interface onClickListener {
		void onClick();
	}

	public static void showMessageOK(Context context, String msg, final onClickListener listener) {
		new AlertDialog.Builder(context)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without a listener the button only closes the dialog, which cannot be
						// cancelled any other way.
						if (listener != null) {
							listener.onClick();
						}
					}
				})
				.show();
	}

	public void showLoadingView(Context context, String msg) {
		loadingView = ProgressDialog.show(context, null, msg);
	}

	public void dissmissLoadingView() {
		if (loadingView != null) {
			loadingView.dismiss();
			// So a repeated dismiss call does nothing.
			loadingView = null;
		}
	}
}
