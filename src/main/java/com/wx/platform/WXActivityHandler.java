/*
 * An empty Activity subclass that adds nothing to Activity.
 */
package com.wx.platform;

import android.app.Activity;

public class WXActivityHandler extends Activity {
}
