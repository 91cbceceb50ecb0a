/*
 * Dialog whose style, layout and view ids are looked up by name at runtime, so resources are given
 * as strings rather than compiled ids.
 */
package com.wx.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.wx.sdk.utils.PTools;

public class PBaseDialog extends Dialog {

	public PBaseDialog(Context context, String layoutName, String styleName) {
		super(context, PTools.getResId(context, "style", styleName));
		setContentView(PTools.getResId(context, "layout", layoutName));
	}

	public View findViewByName(String name) {
		return findViewById(PTools.getResId(getContext(), "id", name));
	}
}
