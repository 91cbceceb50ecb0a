/*
 * Reports user events and device details to a server as signed HTTP GET requests, and finishes SDK
 * initialisation once the device report succeeds. Each submit method fills a key-sorted TreeMap,
 * signs it with EncryptUtils.genSign, appends the signature, and sends it to a fixed path under
 * the given base URL; a JSON reply whose "code" is 1 counts as success. A successful device report
 * stores the H5 game address and the XGUtils switch, may start an update prompt on the UI thread,
 * sets isSubmit and calls checkInit. checkInit reports success to OnlySDK only when channelInit is
 * also true. No method throws: every failure is caught and logged.
 */
package com.zallazo.sdk.analytics;

import android.app.Activity;

import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.download.OnlyDownLoadHelper;
import com.zallazo.sdk.log.Log;
import com.zallazo.sdk.platform.OnlyPlatform;
import com.zallazo.sdk.utils.EncryptUtils;
import com.zallazo.sdk.utils.GUtils;
import com.zallazo.sdk.utils.OnlyHttpUtils;
import com.zallazo.sdk.utils.XGUtils;

import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONObject;

public class ODManager {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ODManager instance = null;
    private ODManager() {

    }

    public static ODManager getInstance() {
        if (instance == null) {
            instance = new ODManager();
        }
        return instance;
    }
    /**
     * Shared across the process; becomes true only after a successful device report, and checkInit
     * reads it.
     */
    public static boolean isSubmit=false;
    public void submitUserInfo(Activity context, String URL, OnlyUserLog info) {
        try {
            // A null info throws here, and the catch at the end logs it, so nothing is sent.
            Log.d("OnlySDK","begin submit user info to onlyserver:" + info.getOpType());
            //拼接URl
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("userId", "" + info.getUserID());
            params.put("appId", "" + info.getAppID());
            params.put("channelId", "" + info.getChannelID());
            params.put("serverId", info.getServerID());
            params.put("serverName", info.getServerName());
            params.put("roleId", info.getRoleID());
            params.put("roleName", info.getRoleName());
            params.put("roleLevel", info.getRoleLevel());

            params.put("deviceId", info.getDeviceID());
            params.put("type", "" + info.getOpType());
            params.put("money", "" + info.getMoneyNum());
            params.put("roleCreateTime", "" + info.getRoleCreateTime());
            params.put("vip", "" + info.getVip());

            // Integer division drops the milliseconds, so 12345 ms is sent as "12".
            params.put("ts", "" + System.currentTimeMillis() / 1000);
            params.put("os", "android");
            params.put("model", android.os.Build.MODEL);
            String resolution = GUtils.getScreenDpi(OnlySDK.getInstance().getContext());
            // Replaces the multiplication sign with an asterisk, so "1080×1920" is sent as
            // "1080*1920".
            resolution = resolution.replace("×", "*");
            params.put("resolution", resolution);
            params.put("net", GUtils.GetNetworkType(OnlySDK.getInstance().getContext()));
            params.put("mac", GUtils.getMacAddress(OnlySDK.getInstance().getContext()));
            params.put("osv", "" + android.os.Build.VERSION.SDK_INT);
            String area = Locale.getDefault().getCountry();
            // Only a null country falls back to "CN"; an empty country string is sent unchanged.
            if (area == null) {
                area = "CN";
            }
            params.put("area", area);
            params.put("version", GUtils.getPackageInfo(OnlySDK.getInstance().getContext()).versionName);

            //生成签名
            String sign = EncryptUtils.genSign(params);
            // The signature is added after signing, so it is not part of its own input.
            params.put("sign", sign);

            String res = OnlyHttpUtils.httpGet(URL + "/v1/stat", params);

            Log.d("OnlySDK","The sign is " + sign + " The result is " + res);
            // A null or blank reply is ignored without any log line, so it looks the same as no
            // call at all.
            if (res != null && res.trim().length() > 0) {
                JSONObject json = new JSONObject(res);
                // A reply without an integer "code" throws JSONException, which the catch below
                // logs.
                int state = json.getInt("code");
                if (state == 1) {
                    Log.d("OnlySDK","submit user info success");
                } else {
                    Log.d("OnlySDK","submit user info failed. the state is " + state);
                }
            }
        } catch (Exception e) {
            Log.e("OnlySDK","submit user info failed.\n" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void submitDeviceInfo(final Activity context, String URL, final ODevice info) {
        try {
            Log.d("OnlySDK","begin submit device info to onlyserver");
            //拼接URl
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("appId", "" + info.getAppID());
            params.put("deviceId", info.getDeviceID());
            params.put("mac", info.getMac());
            params.put("model", info.getDeviceType());
            // An OS value of 1, which collectDeviceInfo always sets, maps to "android"; any other
            // value maps to "iOS".
            params.put("os", info.getDeviceOS() == 1 ? "android" : "iOS");
            params.put("osv", "" + android.os.Build.VERSION.SDK_INT);
            // The version fields come from the activity that was passed in, while submitUserInfo
            // reads them from OnlySDK's context.
            params.put("version", "" + GUtils.getPackageInfo(context).versionName);
            params.put("versionCode", "" + GUtils.getPackageInfo(context).versionCode);
            String area = Locale.getDefault().getCountry();
            if (area == null) {
                area = "CN";
            }
            params.put("area", area);
            String resolution = info.getDeviceDpi();
            resolution = resolution.replace("×", "*");
            params.put("resolution", resolution);
            params.put("net", "" + info.getNet());
            params.put("channelId", "" + info.getChannelID());
            params.put("ts", "" + System.currentTimeMillis() / 1000);

            //生成签名
            String sign = EncryptUtils.genSign(params);
            params.put("sign", sign);

            String res = OnlyHttpUtils.httpGet(URL + "/v1/device", params);

            Log.d("OnlySDK", "The sign is " + sign + " The result is " + res);
            if (res != null && res.trim().length() > 0) {
                final JSONObject reply = new JSONObject(res);
                int state = reply.getInt("code");
                if (state == 1) {
                    Log.d("OnlySDK","submit device info success");
                    // A missing "data" object or "gameUrl" throws before isSubmit is set, so init
                    // is not reported for that reply.
                    JSONObject json=reply.getJSONObject("data");
                    // 将h5游戏地址赋值
                    OnlyPlatform.getInstance().setH5gameUrl(json.getString("gameUrl"));
                    //非0代表需要更新
                    final int updateType = json.optInt("updateType", 0);
                    // When "shadowType" is absent, the switch is reset to 0.
                    XGUtils.XSwitch=json.optInt("shadowType",0);
                    if (updateType!=0) {
                        // When an update is flagged, both "updateUrl" and "packageSign" are
                        // required; if either is missing, the code throws before isSubmit is set.
                        final String fileUrl = json.getString("updateUrl");
                        final String fileMd5 = json.getString("packageSign");
                        // checkVersion builds and shows dialogs, so it is posted to the activity's
                        // UI thread and not run on the calling thread.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OnlyDownLoadHelper.getInstance().checkVersion(fileUrl, context, fileMd5, updateType);
                            }
                        });
                    }
                    // The flag must be set before checkInit, which checks it first.
                    isSubmit=true;
                    checkInit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("OnlySDK","submit device info failed.\n" + e.getMessage());
        }
    }
    /**
     * Public so it can also be called from the channel side. Each call made while both flags are
     * true reports success again.
     */
    public void checkInit(){
        Log.e("OnlySDK","submit device info suc. and to check init ");
        if (isSubmit){
            if (OnlySDK.getInstance().channelInit) {
                OnlySDK.getInstance().onInitResult(1, "check init suc");
            }
        }
    }
    /**
     * Returns null if any lookup throws, so callers must check the result. The sub-channel is read
     * from OnlySDK instead of from a parameter.
     */
    public ODevice collectDeviceInfo(Activity context, Integer appId, Integer chanId, Integer subChanId) {
        ODevice info = null;
        try {
            info = new ODevice();
            info.setAppID(appId);
            info.setChannelID(chanId);
            info.setSubChannelID(OnlySDK.getInstance().getSubChannel());
            info.setDeviceID(GUtils.getDeviceID(context));
            info.setMac(GUtils.getMacAddress(context));
            info.setDeviceType(android.os.Build.MODEL);
            // 1 is the value that submitDeviceInfo turns into "android".
            info.setDeviceOS(1);
            info.setDeviceDpi(GUtils.getScreenDpi(context));
            info.setNet(GUtils.GetNetworkType(context));//当前网络
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("OnlySDK",e.getMessage());
            info = null;
        }

        return info;
    }

}
