package com.wx.sdk.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.wx.sdk.base.PBaseDialog;

/**
 * The SDK finds its resources by name, so it works inside any game's package.
 */
public class PTools {

	public static int getResId(Context context, String type, String name) {
		// Returns 0 when no resource of that name and type exists in the game's package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static PBaseDialog getThisDialog(Context context, String layoutName, String styleName) {
		return new PBaseDialog(context, layoutName, styleName);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A small window floating at the top left of the game's window, not taking the focus.
	 */
	public static WindowManager.LayoutParams getLayoutParams() {
		// TYPE_APPLICATION ties the window to the game's activity; FLAG_NOT_FOCUSABLE leaves the
		// keys to the game, and RGBA_8888 keeps transparent pixels.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
		// With TOP and LEFT, params.x and params.y count from the top left corner.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		return params;
	}
}
