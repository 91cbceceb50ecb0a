/*
 * Singleton facade that the host app calls for init, login, payment, sharing and Activity
 * lifecycle events, forwarding most calls unchanged to the WXControlCenter singleton.
 * Initialization is the one flow with its own logic. It first gets the phone-state permission
 * unless the setting allows skipping it. It then downloads a per-aid config file, stores its
 * service URLs in UrlConfig and SpTools, and only then lets the next init step run. The activity
 * and init listener given to onCreate or onLauncher are kept in fields, because config loading and
 * the network-error retry dialog read them later from asynchronous callbacks.
 */
package com.wx.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.wx.common.tools.SpTools;
import com.wx.platform.config.ConfigCallback;
import com.wx.platform.config.ConfigLoader;
import com.wx.platform.config.UrlConfig;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXAuthenticateCallListener;
import com.wx.platform.callback.WXBindCallListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.callback.WXShareListener;
import com.wx.platform.callback.WXSwitchListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.platform.utils.PermissionHelper;
import com.wx.sdk.utils.PAlertManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXCommPlatform
{
    /**
     * Only ever assigned inside getInstance, so every caller shares this one object and its stored
     * activity and listener.
     */
    private static WXCommPlatform instance = null;
    // activity
    private Activity activity = null;
    /**
     * Last listener passed to onCreate or onLauncher; config failures and the retry dialog report
     * to it, and it stays null until one of those runs.
     */
    private WXInitListener initListener = null;

    /**
     * Private so the only instance comes from getInstance.
     */
    private WXCommPlatform()
    {
    }

    public static WXCommPlatform getInstance()
    {
        // The unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (WXCommPlatform.class) {
                if (instance == null) {
                    instance = new WXCommPlatform();
                }
            }
        }
        return instance;
    }

    public void onCreate(final Activity activity, final WXInitListener listener)
    {
        WXControlCenter.getInstance().init();
        WXControlCenter.getInstance().onCreate(activity);
        // Both fields must be set before loadConfig, since loadConfigFrom and its failure path
        // read this.activity and initListener rather than the parameters.
        this.activity = activity;
        this.initListener = listener;
        WXSetting wxSetting = WXControlCenter.getInstance().getWxSetting();
        // The permission prompt is skipped only when the setting loaded successfully and its
        // permissions value is exactly the string "0"; any other value, a null value or an
        // unsuccessful setting goes through PermissionHelper for READ_PHONE_STATE.
        if (wxSetting.isSuccessful() && ("0".equals(wxSetting.getString("permissions")))) {
            // Both branches run the same sequence: onLaunchApp, then the config download, and only
            // after the config is stored does the control center's full init receive the listener.
            WXControlCenter.getInstance().onLaunchApp(activity);
            loadConfig(new InitCallback() {
                @Override
                public void onReady() {
                    WXControlCenter.getInstance().init(activity, listener);
                }
            });
        } else {
            PermissionHelper.getInstance().requestPermission(activity, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    WXControlCenter.getInstance().onLaunchApp(activity);
                    loadConfig(new InitCallback() {
                        @Override
                        public void onReady() {
                            WXControlCenter.getInstance().init(activity, listener);
                        }
                    });
                }

                @Override
                public void onDenied() {
                    // On refusal no config is loaded and the control center's init never runs; the
                    // listener is the only one told.
                    if (listener != null) {
                        listener.onInitFailure("权限授权失败");
                    }
                }
            }, Manifest.permission.READ_PHONE_STATE);
        }
    }


    /**
     * Lighter entry point that prepares the control center for a launch activity without asking
     * for permission or loading config.
     */
    public void onLaunchCreate(Activity activity) {
        WXControlCenter.getInstance().init();
        WXControlCenter.getInstance().onLaunchCreate(activity);
    }

    /**
     * Splash path: unlike onCreate it always asks for the permission, and reports success directly
     * once config is loaded instead of calling the control center's full init. The listener is
     * stored so a config failure reaches it; the retry dialog then re-runs onCreate with it.
     */
    public void onLauncher(final Activity activity, final WXInitListener listener) {
        // Setting the activity as well matters because loadConfigFrom passes the stored activity,
        // not this parameter, to ConfigLoader.
        this.activity = activity;
        this.initListener = listener;
        WXControlCenter.getInstance().onLauncher(activity);
        PermissionHelper.getInstance().requestPermission(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                loadConfig(new InitCallback() {
                    @Override
                    public void onReady() {
                        if (listener != null) {
                            listener.onInitSuccess();
                        }
                    }
                });
            }

            @Override
            public void onDenied() {
                if (listener != null) {
                    listener.onInitFailure("权限授权失败");
                }
            }
        }, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * This and every method down to onNewIntent pass their arguments straight to WXControlCenter
     * and add no logic of their own.
     */
    public void login(Activity activity, WXLoginListener listener)
    {
        WXControlCenter.getInstance().login(activity, listener);
    }

    /**
     * 支付
     *
     * @param activity
     * @param payInfo
     * @param listener
     */
    public void pay(Activity activity, WXPayInfo payInfo, WXPayListener listener)
    {
        WXControlCenter.getInstance().pay(activity, payInfo, listener);
    }

    /**
     * 切换账号
     *
     * @param activity
     * @param listener
     */
    @Deprecated
    public void switchAccount(Activity activity, WXSwitchListener listener)
    {
        WXControlCenter.getInstance().switchAccount(activity, listener);
    }

    /**
     * 提交数据
     *
     * @param activity
     * @param roleData
     */
    public void submitRoleData(Activity activity, SubmitData roleData)
    {
        WXControlCenter.getInstance().submitRoleData(activity, roleData);
    }

    /**
     * 注销
     *
     * @param activity
     * @param listener
     */
    public void logout(Activity activity, WXLogoutListener listener) {
        WXControlCenter.getInstance().logout(activity, listener);
    }

    /**
     * 退出
     */
    public void exit(Activity activity, WXExitListener listener)
    {
        WXControlCenter.getInstance().exit(activity, listener);
    }

    public void share(Activity activity, String activityId, String bid, String adId,
                      String score, String attachData, WXShareListener listener) {
        WXControlCenter.getInstance().share(activity, activityId, bid, adId, score, attachData, listener);
    }

    public void addAccountListener(WXAccountListener listener)
    {
        WXControlCenter.getInstance().addAccountListener(listener);
    }

    public void bind(WXBindCallListener listener) {
        WXControlCenter.getInstance().bind(listener);
    }

    public void authenticate(WXAuthenticateCallListener listener){
        WXControlCenter.getInstance().authenticate(listener);
    }

    public void onStart(Activity activity)
    {
        WXControlCenter.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity)
    {
        WXControlCenter.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity)
    {
        WXControlCenter.getInstance().onResume(activity);
    }

    public void onPause(Activity activity)
    {
        WXControlCenter.getInstance().onPause(activity);
    }

    public void onStop(Activity activity)
    {
        WXControlCenter.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity)
    {
        WXControlCenter.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent)
    {
        WXControlCenter.getInstance().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // Both receivers get every result, the control center first and PermissionHelper second.
        WXControlCenter.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        // 添加权限申请回调处理
        PermissionHelper.getInstance().handleActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        WXControlCenter.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        WXControlCenter.getInstance().onSaveInstanceState(activity, outState);
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        WXControlCenter.getInstance().onRestoreInstanceState(activity, savedInstanceState);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The order is the reverse of onActivityResult: PermissionHelper sees the grant results
        // before the control center does.
        PermissionHelper.getInstance().handleRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    	WXControlCenter.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Pressing OK restarts the whole onCreate flow, including the permission check, with the
     * stored activity and listener; nothing retries when neither onCreate nor onLauncher was
     * called, because the listener is then null.
     */
    private void showNetworkErrorDialog(Activity activity) {
        PAlertManager.showMessageOK(activity, "网络连接失败,请检查网络!", new PAlertManager.onClickListener() {
            @Override
            public void onClick() {
                // retry initialization with the stored activity and listener
                if (initListener != null && WXCommPlatform.this.activity != null) {
                    // Because onCreate ends in the control center's full init rather than a direct
                    // success call, a retry that started from the splash path finishes through
                    // WXControlCenter.init.
                    onCreate(WXCommPlatform.this.activity, initListener);
                }
            }
        });
    }

    /**
     * Continuation run once the URL config has been parsed and stored; each caller decides which
     * init step follows.
     */
    private interface InitCallback {
        void onReady();
    }

    //加载配置文件
    private void loadConfig(final InitCallback callback) {
        // Always starts at the primary base URL; loadConfigFrom switches to the backup by itself
        // when the load fails.
        loadConfigFrom(callback, "https://config-primary.example/config/");
    }

    /**
     * Each call makes one request, and onFailure recurses only when baseUrl is the primary
     * address, so one loadConfig makes at most two requests.
     */
    private void loadConfigFrom(final InitCallback callback, final String baseUrl) {
        String url = baseUrl;
        //获取aid
        url += WXControlCenter.getInstance().getWxSetting().getString("play800_aid") + ".txt";
        if (!TextUtils.isEmpty(url)) {
            ConfigLoader.load(activity, url, new ConfigCallback() {
                @Override
                public void onSuccess(String configJson) {
                    try {
                        // The JSON must hold an object url_address with string keys general_url,
                        // rg_url, data_url, platform_url and fcm_url. A missing key throws
                        // JSONException before anything is stored, because every read comes before
                        // the first assignment.
                        JSONObject urlJson = new JSONObject(configJson).getJSONObject("url_address");
                        String general_url = urlJson.getString("general_url");
                        String rg_url = urlJson.getString("rg_url");
                        String data_url = urlJson.getString("data_url");
                        String platform_url = urlJson.getString("platform_url");
                        String fcm_url = urlJson.getString("fcm_url");
                        // Four URLs go into the static UrlConfig fields, and all five, fcm_url
                        // included, are also saved through SpTools under their JSON key names.
                        UrlConfig.generalUrl = general_url;
                        UrlConfig.platformUrl = platform_url;
                        UrlConfig.dataUrl = data_url;
                        UrlConfig.rgUrl = rg_url;
                        Map<String, String> urlMapper = new HashMap<>();
                        urlMapper.put("platform_url",platform_url);
                        urlMapper.put("general_url",general_url);
                        urlMapper.put("rg_url",rg_url);
                        urlMapper.put("data_url",data_url);
                        urlMapper.put("fcm_url",fcm_url);
                        SpTools.getInstance().putAll(urlMapper);
                        // onReady runs only after both stores are written, so the init step it
                        // triggers already sees the new URLs.
                        callback.onReady();
                    } catch (JSONException e) {
                        // A malformed config is not retried on the backup host; it is reported
                        // like a network failure, with the retry dialog and an onInitFailure call.
                        e.printStackTrace();
                        showNetworkErrorDialog(activity);
                        if (initListener != null) {
                            initListener.onInitFailure("当前网络连接失败");
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // fall back to the backup host once
                    if (baseUrl.equals("https://config-primary.example/config/")) {
                        // The backup base is passed as baseUrl, so its own failure takes the else
                        // branch instead of recursing again.
                        loadConfigFrom(callback, "https://config-backup.example/");
                    } else {
                        // The dialog and the listener failure both fire; pressing OK later starts
                        // a fresh onCreate, which begins again at the primary host.
                        showNetworkErrorDialog(activity);
                        if (initListener != null) {
                            initListener.onInitFailure("当前网络连接失败");
                        }
                    }
                }
            });
        } else {
            if (initListener != null) {
                initListener.onInitFailure("WXApplication config error");
            }
        }
    }
}
