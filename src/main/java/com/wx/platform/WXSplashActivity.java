/*
 * Abstract launcher Activity that shows a splash screen, runs the SDK's launcher initialization
 * and then uses a remote switch to pick which of two configured main activities to open. The
 * layout is built in code: a full-screen ImageView on a background colour the subclass supplies.
 * After WXCommPlatform.onLauncher reports success, ConfigLoader.queryLaunchSwitch chooses between
 * the GMAIN and TMAIN class names from WXSetting. The chosen class is started with a fade and the
 * splash finishes. Activity and permission results are forwarded to WXCommPlatform.
 */
package com.wx.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wx.platform.config.ConfigLoader;
import com.wx.platform.callback.WXCommonListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.WXSetting;

/**
 * 启动 Activity
 */
public abstract class WXSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSplash();
    }

    private void initSplash() {
        RelativeLayout rl = new RelativeLayout(this);

        rl.setBackgroundColor(getBackgroundColor());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView image = new ImageView(this);
        RelativeLayout.LayoutParams ms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.addView(image, ms);
        setContentView(rl, lp);
        //是否指定闪屏图片
        int resId = getResources().getIdentifier("wx_splash_img", "drawable", getPackageName());
        if (resId != 0) {
            image.setImageResource(resId);
        }
        WXCommPlatform.getInstance().onLauncher(this, new WXInitListener() {
            @Override
            public void onInitSuccess() {
                launchAfterInit();
            }

            @Override
            public void onInitFailure(String message) {
                // Only a toast appears on failure; this listener starts no retry and the splash
                // stays open.
                Toast.makeText(WXSplashActivity.this, "初始化失败,请重新启动", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void launchAfterInit() {
        ConfigLoader.queryLaunchSwitch(new WXCommonListener() {
            @Override
            public void onSuccess(Object object) {
                // The switch result is cast to Boolean and unboxed, so it must be a non-null
                // Boolean: true opens GMAIN, false opens TMAIN.
                openTargetActivity((Boolean) object);
            }

            public void openTargetActivity(Boolean gameMain) {
                WXSetting setting = WXControlCenter.getInstance().getWxSetting();
                String gMainActivity = setting.getString("GMAIN");
                String tMainActivity = setting.getString("TMAIN");
                if (gameMain) {
                    startTargetActivity(gMainActivity);
                } else {
                    startTargetActivity(tMainActivity);
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(WXSplashActivity.this, "初始化失败,请重新启动", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * className must be a fully qualified Activity class name; if it cannot be loaded the
     * exception is only logged and the splash stays on screen.
     */
    private void startTargetActivity(String className) {
        try {
            Class<?> mainActivity = Class.forName(className);
            int openAnim = getResources().getIdentifier("p_fade_in", "anim", getPackageName());
            int closeAnim = getResources().getIdentifier("p_fade_out", "anim", getPackageName());
            Intent intent = new Intent(this, mainActivity);
            startActivity(intent);
            // A missing fade animation gives an id of 0, which overridePendingTransition treats as
            // no animation.
            overridePendingTransition(openAnim, closeAnim);
            // Finishing removes the splash so that Back from the main activity does not return to
            // it.
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WXCommPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go straight to WXCommPlatform, which hands them to PermissionHelper before the
        // control center.
        WXCommPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 闪屏背景色
     *
     * @return int
     */
    public abstract int getBackgroundColor();

    /**
     * 闪屏时间
     *
     * @return int
     */
    public abstract int getSplashTime();
}
