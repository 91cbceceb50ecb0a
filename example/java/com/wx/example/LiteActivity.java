package com.wx.example;

import android.app.Activity;

/**
 * The game's other main activity (the setting's TMAIN), opened when the launch switch is off.
 */
public class LiteActivity extends Activity {
}
