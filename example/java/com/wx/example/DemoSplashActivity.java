/*
 * Supplies the inherited splash screen's two settings: a black background color and a splash time
 * of 1000.
 */
package com.wx.example;

import android.graphics.Color;

import com.wx.platform.WXSplashActivity;

/**
 * The game's launcher.
 */
public class DemoSplashActivity extends WXSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public int getSplashTime() {
        return 1000;
    }
}
