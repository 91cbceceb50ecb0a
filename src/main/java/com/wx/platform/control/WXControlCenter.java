/*
 * Routes the game's account, pay and lifecycle calls to the channel's Platform singleton and
 * carries the channel's answers back to the game. Each request method stores its listener in a
 * one-slot field before calling Platform, so the later answer method reaches the listener of the
 * most recent request of that kind. The settings file loaded by onLaunchCreate supplies the
 * analytics keys, the aid sent with every server post and the bind app id, so a launch call must
 * come before those calls. Lifecycle events only pass through to the one activity listener, when
 * one is set.
 */
package com.wx.platform.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.wx.baidu.WXBaidu;
import com.wx.channel.Platform;
import com.wx.common.tools.SpTools;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.callback.WXAuthenticateCallListener;
import com.wx.platform.callback.WXBindCallListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.callback.WXShareListener;
import com.wx.platform.callback.WXSwitchListener;
import com.wx.platform.config.UrlConfig;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.sdk.callback.PAuthenticationCallListener;
import com.wx.sdk.callback.PHttpCallback;
import com.wx.sdk.callback.WXCallListener;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.common.WXLogin;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.utils.PHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Joins the game's calls to the channel and the channel's answers to the game's listeners.
 */
public class WXControlCenter {
    private static final String TAG = "WXControlCenter";
    private static WXControlCenter instance = null;
    /**
     * Set by onLaunchCreate and used as the host of the bind login call, so bind needs a launch
     * call to have run first.
     */
    private Activity activity = null;
    /**
     * Starts with nothing loaded, so every getString answers empty until onLaunchCreate replaces
     * it with the file's contents.
     */
    private WXSetting wxSetting = new WXSetting();
    private WXActivityListener activityListener = null;
    /**
     * Each listener field holds only the latest request's listener; a second request of the same
     * kind before the first answer replaces it, so the answer reaches the newer listener alone.
     */
    private WXInitListener initListener = null;
    private WXLoginListener loginListener = null;
    private WXPayListener payListener = null;
    private WXSwitchListener switchListener = null;
    private WXLogoutListener logoutListener = null;
    /**
     * Package-private so WXCallCenter can walk it; entries are only added, never removed, and the
     * same listener added twice is called twice.
     */
    final List<WXAccountListener> accountListeners = new ArrayList<>();

    /**
     * Creates the one instance on first use; the inner check stops a second thread that waited on
     * the lock from creating another.
     */
    public static WXControlCenter getInstance() {
        if (instance == null) {
            synchronized (WXControlCenter.class) {
                if (instance == null) {
                    instance = new WXControlCenter();
                }
            }
        }
        return instance;
    }

    public void init() {
        Platform.getInstance().setActivityListener();
    }

    public void setActivityListener(WXActivityListener listener) {
        this.activityListener = listener;
    }

    /**
     * Loads the settings before forwarding, so the activity listener already finds them in
     * getWxSetting.
     */
    public void onCreate(Activity activity) {
        onLaunchCreate(activity);
        if (activityListener != null) {
            activityListener.onCreate(activity);
        }
    }

    /**
     * Reloads the settings file on every call and keeps the newest activity for bind.
     */
    public void onLaunchCreate(Activity activity) {
        this.activity = activity;
        this.wxSetting = WXSetting.load(activity);
    }

    public void onLauncher(Activity activity) {
        onLaunchCreate(activity);
    }

    public WXSetting getWxSetting() {
        return wxSetting;
    }

    /**
     * Reads both analytics keys from the settings, so a launch call must have loaded them;
     * otherwise both come back empty.
     */
    public void onLaunchApp(Activity activity) {
        WXBaidu.getInstance().initApplication(activity.getApplication(),
                wxSetting.getString("baidu_app_key"), wxSetting.getString("baidu_secret_key"));
    }

    /**
     * The answer arrives later through onInitSuccess or onInitFailure, which reach this listener.
     */
    public void init(Activity activity, WXInitListener listener) {
        this.initListener = listener;
        Platform.getInstance().init(activity, wxSetting);
    }

    /**
     * Does nothing when init was never called, since no listener is stored.
     */
    public void onInitSuccess() {
        if (initListener != null) {
            initListener.onInitSuccess();
        }
    }

    public void onInitFailure(String message) {
        if (initListener != null) {
            initListener.onInitFailure(message);
        }
    }

    public void login(Activity activity, WXLoginListener listener) {
        this.loginListener = listener;
        Platform.getInstance().login(activity);
    }

    /**
     * The first login of a uid on this device is also a registration.
     */
    public void onWxLogin(String uid, String userName, String sessionid, Map<String, String> extendMaps) {
        // The key is the uid with a prefix, e.g. uid 1001 checks uid_1001: on its first login here
        // the key is empty, so the uid is stored and the register event sent; later logins find it
        // set and skip both.
        if (TextUtils.isEmpty(SpTools.getInstance().getString("uid_" + uid))) {
            SpTools.getInstance().putString("uid_" + uid, uid);
            WXBaidu.getInstance().onRegisterEvent();
        }
        // The register event is sent before the game hears of the login.
        if (loginListener != null) {
            loginListener.onLoginSuccess(uid, userName, sessionid, extendMaps);
        }
    }

    public void onLoginFailure(String message) {
        if (loginListener != null) {
            loginListener.onLoginFailure(message);
        }
    }

    public void pay(Activity activity, WXPayInfo payInfo, WXPayListener listener) {
        this.payListener = listener;
        Platform.getInstance().pay(activity, payInfo);
    }

    public void onPaySuccess(String orderId) {
        // The pay event is sent even when no pay listener is set.
        WXBaidu.getInstance().onPayEvent();
        if (payListener != null) {
            payListener.onPaySuccess(orderId);
        }
    }

    public void onPayFailure(String message, String orderId) {
        if (payListener != null) {
            payListener.onPayFailure(message, orderId);
        }
    }

    public void switchAccount(Activity activity, WXSwitchListener listener) {
        this.switchListener = listener;
        Platform.getInstance().switchAccount(activity);
    }

    /**
     * One switch answer goes both to the switch listener and, as onInfant, to every account
     * listener.
     */
    public void getInfant(String code, String message) {
        if (switchListener != null) {
            switchListener.onSwitchAccount(code, message);
        }
        for (WXAccountListener listener : accountListeners) {
            listener.onInfant(code, message);
        }
    }

    /**
     * Adds without checking for duplicates, so adding one listener twice doubles its calls.
     */
    public void addAccountListener(WXAccountListener listener) {
        accountListeners.add(listener);
    }

    public void logout(Activity activity, WXLogoutListener listener) {
        this.logoutListener = listener;
        Platform.getInstance().logout(activity);
    }

    public void onLogoutSuccess() {
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        }
    }

    /**
     * The channel has no exit of its own, so the player confirms here.
     */
    public void exit(Activity activity, final WXExitListener listener) {
        // Not cancelable, so the player has to tap one of the two buttons; the listener must be
        // non-null because either button calls it.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗?")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExitSuccess();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExitCancel();
                    }
                })
                .show();
    }

    public void submitRoleData(Activity activity, SubmitData roleData) {
        // Only create-role and level-up raise analytics events; enter-game and any other type are
        // posted only.
        if (roleData.getType() == SubmitData.TYPE_CREATE_ROLE) {
            WXBaidu.getInstance().onRoleEVent();
        } else if (roleData.getType() == SubmitData.TYPE_LEVEL_UP) {
            WXBaidu.getInstance().onUpgradeEvent();
        }
        Map<String, String> params = userParams();
        // The type goes as its decimal text, e.g. TYPE_LEVEL_UP is sent as "3".
        params.put("type", "" + roleData.getType());
        params.put("roleId", roleData.getRoleId());
        params.put("roleName", roleData.getRoleName());
        params.put("roleLevel", roleData.getRoleLevel());
        params.put("serverId", roleData.getServerId());
        params.put("serverName", roleData.getServerName());
        // Posted to dataUrl; every outcome is only logged, so the game is not told whether the
        // submit worked.
        PHttpUtils.post(UrlConfig.dataUrl, params, new PHttpCallback<ServerData>() {
            @Override
            public void onSuccess(ServerData data) {
                LogUtils.d(TAG, "submitRoleData: " + data.getMsg());
            }

            @Override
            public void onFailure(HttpStatus status) {
                LogUtils.e(TAG, "submitRoleData: " + status.getData().getMsg());
            }

            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(TAG, "submitRoleData: " + e);
            }
        });
    }

    public void share(Activity activity, String activityId, String bid, String adId, String score,
                      String attachData, final WXShareListener listener) {
        Map<String, String> params = userParams();
        params.put("activityId", activityId);
        params.put("bid", bid);
        params.put("adId", adId);
        params.put("score", score);
        params.put("attachData", attachData);
        // The path is joined by plain concatenation, so platformUrl must already end where "share"
        // can follow, e.g. with a slash.
        PHttpUtils.post(UrlConfig.platformUrl + "share", params, new PHttpCallback<ServerData>() {
            @Override
            public void onSuccess(ServerData data) {
                listener.onShareSuccess(data.getMsg());
            }

            @Override
            public void onFailure(HttpStatus status) {
                listener.onShareFailure(status.getData().getMsg());
            }

            @Override
            public void onError(Request request, Exception e) {
                // With no reply there is no server message, so a fixed network-failure text is
                // passed instead.
                listener.onShareFailure("网络连接失败");
            }
        });
    }

    /**
     * Builds a new map on each call so callers can add their own keys; uid is sent empty when no
     * user is logged in.
     */
    private Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        params.put("aid", wxSetting.getString("play800_aid"));
        UserInfo user = SdkManager.getUserInfo();
        params.put("uid", user == null ? "" : user.getUid());
        return params;
    }

    /**
     * Binds the player's WeChat: the code WeChat answers reaches the listener.
     */
    public void bind(final WXBindCallListener listener) {
        // Uses the activity kept by onLaunchCreate and the wx_appid setting; the listener gets the
        // code or error unchanged.
        WXLogin.getInstance().wxLogin(activity, wxSetting.getString("wx_appid"), new WXCallListener() {
            @Override
            public void wxLoginSuccess(String code) {
                listener.onBindSuccess(code);
            }

            @Override
            public void wxLoginFailure(String error) {
                listener.onBindFailure(error);
            }
        });
    }

    public void authenticate(final WXAuthenticateCallListener listener) {
        // Precondition: a user must be logged in, since the uid and id card shown come from
        // SdkManager's current user.
        UserInfo user = SdkManager.getUserInfo();
        SdkManager.getInstance().showAuthentication(user.getUid(), user.getIdcard(), new PAuthenticationCallListener() {
            @Override
            public void onAuthenticationSucceed(String code) {
                listener.onAuthenticateSuccess(code);
            }

            @Override
            public void onAuthenticationCancel() {
                listener.onAuthenticateCancel();
            }
        });
    }

    /**
     * This and each lifecycle method below only forward to the activity listener and do nothing
     * when none is set.
     */
    public void onStart(Activity activity) {
        if (activityListener != null) {
            activityListener.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (activityListener != null) {
            activityListener.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (activityListener != null) {
            activityListener.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (activityListener != null) {
            activityListener.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (activityListener != null) {
            activityListener.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (activityListener != null) {
            activityListener.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (activityListener != null) {
            activityListener.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activityListener != null) {
            activityListener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (activityListener != null) {
            activityListener.onConfigurationChanged(activity, newConfig);
        }
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (activityListener != null) {
            activityListener.onSaveInstanceState(activity, outState);
        }
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (activityListener != null) {
            activityListener.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activityListener != null) {
            activityListener.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
