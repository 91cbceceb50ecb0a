/*
 * Acts as the game side of the platform: one activity registers itself as every platform listener
 * and passes each activity callback on to WXCommPlatform after the superclass has handled it.
 * onCreate registers the account listener first and then starts the platform, with itself as the
 * init listener. A successful init asks for login straight away. Every answer goes through print,
 * which records it in results in arrival order and echoes it with a [game] prefix, so a runner can
 * count answers to tell when a step is done.
 */
package com.wx.example;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.wx.platform.WXActivityHandler;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.callback.*;

import java.util.*;

/**
 * The game's main activity: it starts the platform, logs in once init succeeds, and forwards its
 * lifecycle. Every answer the game gets is printed and kept in results.
 */
public class GameActivity extends WXActivityHandler implements WXInitListener, WXLoginListener,
        WXLogoutListener, WXSwitchListener, WXAccountListener, WXAuthenticateCallListener, WXPayListener,
        WXShareListener, WXExitListener, WXBindCallListener {
    /**
     * Never cleared; ExampleRunner waits on its size, so each listener call must add exactly one
     * entry.
     */
    public final List<String> results = new ArrayList<>();

    public void print(String result) {
        results.add(result);
        System.out.println("[game] " + result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account listener is registered before the platform starts, so it is in place for any
        // account event raised during startup.
        WXCommPlatform.getInstance().addAccountListener(this);
        WXCommPlatform.getInstance().onCreate(this, this);
    }

    @Override
    public void onInitSuccess() {
        print("init success");
        // Login follows init directly, so a runner sees the login screen without calling login
        // itself. After an init failure, no login is attempted.
        WXCommPlatform.getInstance().login(this, this);
    }

    @Override
    public void onInitFailure(String message) {
        print("init failure: " + message);
    }

    @Override
    public void onLoginSuccess(String uid, String userName, String sessionid, Map<String, String> extendMaps) {
        // Only uid and userName are recorded; the session id and the extra map are dropped.
        print("login success: uid=" + uid + " userName=" + userName);
    }

    @Override
    public void onLoginFailure(String message) {
        print("login failure: " + message);
    }

    @Override
    public void onLogoutSuccess() {
        print("logout success");
    }

    @Override
    public void onSwitchAccount(String code, String message) {
        print("switch account: " + code + " " + message);
    }

    @Override
    public void onInfant(String code, String message) {
        print("account event: " + code + " " + message);
    }

    @Override
    public void onTimeOver() {
        print("play time over");
    }

    @Override
    public void onAuthenticateSuccess(String code) {
        print("real-name success: " + code);
    }

    @Override
    public void onAuthenticateCancel() {
        print("real-name cancelled");
    }

    @Override
    public void onPaySuccess(String orderId) {
        print("pay success: " + orderId);
    }

    @Override
    public void onPayFailure(String message, String orderId) {
        // The order id is printed before the message, the reverse of the parameter order.
        print("pay failure: " + orderId + " " + message);
    }

    @Override
    public void onShareSuccess(String message) {
        print("share success: " + message);
    }

    @Override
    public void onShareFailure(String message) {
        print("share failure: " + message);
    }

    @Override
    public void onExitSuccess() {
        print("exit confirmed");
    }

    @Override
    public void onExitCancel() {
        print("exit declined");
    }

    @Override
    public void onBindSuccess(String code) {
        print("bind success: " + code);
    }

    @Override
    public void onBindFailure(String message) {
        print("bind failure: " + message);
    }

    @Override
    protected void onStart() {
        // Each forwarder calls super first, so the platform acts only after the framework has
        // handled the event.
        super.onStart();
        WXCommPlatform.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WXCommPlatform.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WXCommPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WXCommPlatform.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WXCommPlatform.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WXCommPlatform.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WXCommPlatform.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that results of activities started from this activity also reach the
        // platform.
        WXCommPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WXCommPlatform.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WXCommPlatform.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        WXCommPlatform.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers arrive only at this activity's callback, so passing them on is how
        // the platform learns them; Player.answerPermission drives this path.
        WXCommPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
