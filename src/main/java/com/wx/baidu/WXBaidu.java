/*
 * Wraps the Baidu action-tracking SDK behind a lazily created shared instance. initApplication
 * starts BaiduAction with the app's key pair. Each on...Event method writes a log line and then
 * reports one fixed action name through BaiduAction.logAction. The string constants hold the
 * reportable action names, and the methods here send only REGISTER, CREATE_ROLE, UPGRADE and
 * PURCHASE. The event methods call BaiduAction directly and do not check whether initApplication
 * succeeded.
 */
package com.wx.baidu;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;

public class WXBaidu {
    private static WXBaidu instance = null;
    private static final String TAG = "baidu_action";
    public static WXBaidu getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (WXBaidu.class) {
                if (instance == null) {
                    instance = new WXBaidu();
                }
            }
        }
        return instance;
    }
    //百度初始化
    public void initApplication(Application application,
                                String appKey, String secretKey) {
        Log.e(TAG, "执行 BaiDu init");
        // A null application or an empty key returns silently, so BaiduAction is not initialised
        // and the caller gets no error.
        if (application == null) {
            return;
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey)) {
            return;
        }
        // appKey must be a decimal integer. parseInt throws NumberFormatException on input such as
        // "12ab", and that exception propagates out of initApplication.
        BaiduAction.init(application, Integer.parseInt(appKey), secretKey);
        // The privacy status is set only after init has been called, so the early returns above
        // skip it too.
        BaiduAction.setPrivacyStatus(1);
    }
    //注册事件
    public void onRegisterEvent() {
        Log.e(TAG, "执行 BaiDu onRegisterEvent");
        BaiduAction.logAction(REGISTER);
    }
    //角色创建事件
    public void onRoleEVent() {
        Log.e(TAG, "执行 BaiDu onRoleEVent");
        BaiduAction.logAction(CREATE_ROLE);
    }
    //升级事件
    public void onUpgradeEvent() {
        Log.e(TAG, "执行 BaiDu onRoleEVent");
        BaiduAction.logAction(UPGRADE);
    }
    //支付事件
    public void onPayEvent() {
        Log.e(TAG, "执行 BaiDu onPayEvent");
        BaiduAction.logAction(PURCHASE);
    }
    /**
     * Action names for BaiduAction.logAction; each constant's value equals its own name.
     */
    public static final String VIEW_CONTENT = "VIEW_CONTENT";
    public static final String SEARCH = "SEARCH";
    public static final String ADD_TO_CART = "ADD_TO_CART";
    public static final String ADD_TO_WISHLIST = "ADD_TO_WISHLIST";
    public static final String INITIATE_CHECKOUT = "INITIATE_CHECKOUT";
    public static final String PAGE_VIEW = "PAGE_VIEW";
    public static final String APPLY = "APPLY";
    public static final String PURCHASE = "PURCHASE";
    public static final String COMPLETE_TEACHING_TASK = "COMPLETE_TEACHING_TASK";
    public static final String SHARE = "SHARE";
    public static final String PRODUCT_RECOMMEND = "PRODUCT_RECOMMEND";
    public static final String AUTHORIZATION_TRUST = "AUTHORIZATION_TRUST";
    public static final String LOGIN = "LOGIN";
    public static final String CLAIM_OFFER = "CLAIM_OFFER";
    public static final String CREATE_ROLE = "CREATE_ROLE";
    public static final String UPGRADE = "UPGRADE";
    public static final String REGISTER = "REGISTER";
    public static final String BIND_SOCIAL_ACCOUNT = "BIND_SOCIAL_ACCOUNT";
    public static final String CONSULT = "CONSULT";
    public static final String CASH_OUT = "CASH_OUT";
    public static final String RESERVATION = "RESERVATION";
    public static final String RATE = "RATE";
    public static final String NAVIGATE = "NAVIGATE";
    public static final String COMPLETE_ORDER = "COMPLETE_ORDER";
    public static final String DOWNLOAD_APP = "DOWNLOAD_APP";
}
