package com.wx.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.*;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wx.sdk.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The example's stand-in for the WeChat app, which cannot run here. install() puts a package in
 * Robolectric's package manager that the WeChat OpenSDK takes for WeChat: package com.tencent.mm,
 * signed with WeChat's certificate (the one the OpenSDK compares), its OpenSDK version in the
 * metadata. answerLogin plays WeChat answering the login request the app sent it: the reply goes
 * through the OpenSDK's own channel from WeChat's package, and the app's WXEntryActivity starts
 * with it as Android would.
 */
public final class WeChatApp {
    /**
     * The package the OpenSDK sends to and checks when it looks for WeChat.
     */
    public static final String PACKAGE = MMessageActV2.MM_ENTRY_PACKAGE_NAME;

    private WeChatApp() {
    }

    public static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        // The OpenSDK compares this signature with its own copy; if they differ, the package is
        // not taken for WeChat.
        info.signatures = new Signature[] {new Signature(certificate())};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        // The OpenSDK's own version is reported, so its version check passes.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * WeChat's answer to the pending login request: allowed with this code, or cancelled when the
     * code is null. Returns the app's WXEntryActivity that the answer started.
     */
    public static WXEntryActivity answerLogin(String code) {
        Application app = RuntimeEnvironment.getApplication();
        Intent request;
        // Started activities that do not go to WeChat are consumed and skipped until the login
        // request turns up.
        do {
            request = shadowOf(app).getNextStartedActivity();
        } while (request != null && !PACKAGE.equals(request.getComponent().getPackageName()));
        if (request == null) {
            throw new AssertionError("no login request reached WeChat");
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        // A null code means the player cancelled.
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // The state the app put in its request is sent back in the answer.
        resp.state = new SendAuth.Req(request.getExtras()).state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getStringExtra(ConstantsAPI.APP_PACKAGE); // to <app>.wxapi.WXEntryActivity
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The token the OpenSDK's channel expects on a message coming from WeChat.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // Sent from a context that reports WeChat's package, so the reply seems to come from
        // WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        // send only starts the intent; the entry activity is built from it here.
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** WeChat's signing certificate, as the OpenSDK holds it to check the package. */
    private static String certificate() {
        try {
            // Read from the OpenSDK's own field, so the certificate always matches the SDK in use.
            java.lang.reflect.Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                    .getDeclaredField("WX_APP_SIGNATURE");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
