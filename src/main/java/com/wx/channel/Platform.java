/*
 * Connects the WX SDK to the platform control center for this channel. init, login and pay each
 * register an SDK listener and then call WXSDK. The listener passes the SDK's outcome to
 * WXControlCenter, or to WXCallCenter on exit, as success or failure. Shared state is the single
 * Platform instance plus whichever listener was registered last in WXSDK, because each login or
 * pay call installs a new one. logout and switchAccount do not call WXSDK and report straight to
 * WXControlCenter.
 */
package com.wx.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.control.WXCallCenter;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.sdk.WXSDK;
import com.wx.sdk.callback.PExitListener;
import com.wx.sdk.callback.PLoginListener;
import com.wx.sdk.callback.PPayListener;
import com.wx.sdk.model.PayInfo;
import com.wx.sdk.model.UserEntity;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    /**
     * 单例对象
     */
    private static Platform instance = null;
    /**
     * 构造函数
     */
    private Platform(){
    }
    /**
     * 获得平台实例
     * @return 平台实例
     */
    public static Platform getInstance(){
        // Double-checked locking: the lock is taken only while no instance exists, and the inner
        // test stops a second thread from creating another one.
        if(instance == null){
            synchronized (Platform.class) {
                if(instance == null){
                    instance = new Platform();
                }
            }
        }
        return instance;
    }
    /**
     * 设置与activity相似生命周期监听器
     * 当游戏activity的生命周期方法调用时，该监听器回调对应的方法
     */
    public void setActivityListener() {
        // Every callback in this listener is empty, so the game activity's lifecycle events reach
        // the channel but do nothing.
        WXControlCenter.getInstance().setActivityListener(new WXActivityListener() {
            @Override
            public void onCreate(Activity activity) {

            }

            @Override
            public void onStart(Activity activity) {

            }

            @Override
            public void onRestart(Activity activity) {

            }

            @Override
            public void onResume(Activity activity) {

            }

            @Override
            public void onPause(Activity activity) {

            }

            @Override
            public void onStop(Activity activity) {

            }

            @Override
            public void onDestroy(Activity activity) {

            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {

            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onConfigurationChanged(Activity activity, Configuration config) {

            }

            @Override
            public void onSaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

            }
        });
    }
    /**
     * 初始化方法
     * @param activity 初始化activity
     * @param wxSetting 初始化参数
     */
    public void init(Activity activity, WXSetting wxSetting){
        // The app id comes from the setting key "wx_appid" and is handed to the SDK before any
        // outcome is reported.
        WXSDK.getInstance().init(activity, wxSetting.getString("wx_appid"));
        // The reported outcome depends only on wxSetting.isSuccessful(), not on any result from
        // WXSDK.init.
        if (wxSetting.isSuccessful()) {
            // 初始化完毕,通知平台（非渠道）初始化完成
            WXControlCenter.getInstance().onInitSuccess();
        } else {
            // 初始化失败，通知平台（非渠道）初始化失败
            WXControlCenter.getInstance().onInitFailure("参数配置失败");
        }
        /**
         * 退出接口返回的是只是用实现PExitListener
         */
        WXSDK.getInstance().setExitListener(new PExitListener() {
            @Override
            public void onExitSuccess(String switchAccount) {
                // A successful exit is forwarded as onTimeOver, and the switchAccount string is
                // ignored. onExitFailure does nothing.
                WXCallCenter.getInstance().onTimeOver();
            }

            @Override
            public void onExitFailure(String error) {
            }
        });
    }
    /**
     * 登录方法
     * @param activity 登录activity
     */
    public void login(final Activity activity){
        /**
         * 登录接口返回的是只是用实现PLoginListener；
         */
        WXSDK.getInstance().setLoginListener(new PLoginListener() {
            @Override
            public void onLoginSuccess(UserEntity user) {
                // A null user is reported as a login failure with a fixed message. Otherwise the
                // uid, account and session id are passed both as arguments and inside extendMaps
                // under the keys "uid", "userName" and "sessionid".
                if(user != null) {
                    Map<String,String> extendMaps = new HashMap<String, String>();
                    extendMaps.put("uid", user.getUid());
                    extendMaps.put("userName", user.getAccount());
                    extendMaps.put("sessionid", user.getSessionid());

                    WXControlCenter.getInstance().onWxLogin(user.getUid(),user.getAccount(),user.getSessionid(),extendMaps);
                }else{
                    WXControlCenter.getInstance().onLoginFailure("登录失败");
                }
            }

            @Override
            public void onLoginFailure(String error) {
                // The SDK's error text is passed on unchanged.
                WXControlCenter.getInstance().onLoginFailure(error);
            }

            @Override
            public void onChannelLogin() {

            }
        });
        // The listener is registered before autoLogin so the login result has a receiver. Each
        // call to login replaces the previous listener.
        WXSDK.getInstance().autoLogin();
    }
    /**
     * 切换账号的方法
     * @param activity 切换账号activity
     */
    public void switchAccount(final Activity activity){
        // Account switching goes to the control center with fixed arguments, and no SDK call is
        // made here.
        WXControlCenter.getInstance().getInfant("10", "");
    }
    /**
     * 注销方法
     * @param activity 注销角色activity
     */
    public void logout(Activity activity){
        // Reports logout success immediately, without any call to WXSDK.
        WXControlCenter.getInstance().onLogoutSuccess();
    }
    /**
     * 支付接口
     * @param activity 支付activity
     * @param wxPayInfo 支付信息
     */
    public void pay(Activity activity, WXPayInfo wxPayInfo) {
        PayInfo payinfo = new PayInfo();

        payinfo.setOrder(wxPayInfo.getOrderId());
        // The price is divided by 100 before being turned into text. When getPrice returns an
        // integer type the remainder is dropped, so 650 becomes "6".
        payinfo.setMoney((wxPayInfo.getPrice()/100) + "");  //  此处限制整数
        payinfo.setProductName(wxPayInfo.getProductName());
        // Role, server and product ids are copied straight across. The product id is stored in the
        // SDK's waresid field.
        payinfo.setRoleid(wxPayInfo.getRoleId());
        payinfo.setRolename(wxPayInfo.getRoleName());
        payinfo.setServerid(wxPayInfo.getServerId());
        payinfo.setWaresid(wxPayInfo.getProductId());

        /**
         * 支付接口返回的是只是用实现PPayListener
         */
        WXSDK.getInstance().setPayListener(new PPayListener(){

            // The listener is set before WXSDK.pay so it can receive that payment's result, and it
            // replaces any listener from an earlier pay call.
            @Override
            public void onPaySuccess(String msg, String orderId) {
                // Only the order id is forwarded on success; msg is dropped. On failure both msg
                // and the order id are forwarded.
                WXControlCenter.getInstance().onPaySuccess(orderId);
            }

            @Override
            public void onPayFailure(String msg, String orderId) {
                WXControlCenter.getInstance().onPayFailure(msg,orderId);
            }

        });
        WXSDK.getInstance().pay(payinfo);
    }
}
