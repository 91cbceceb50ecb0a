/*
 * The game's callbacks from the SDK; OnlySDK.onInitResult delivers onResult on the main thread.
 */
package com.zallazo.sdk.base;

import com.zallazo.sdk.ProductQueryResult;
import com.zallazo.sdk.verify.OToken;

import java.util.List;

public interface IOnlySDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String result);

    void onSwitchAccount();

    /**
     * An overload of onSwitchAccount that also carries a result string.
     */
    void onSwitchAccount(String result);

    void onLogout();

    void onAuthResult(OToken authResult);

    void onProductQueryResult(List<ProductQueryResult> result);

    void onAdResult(int code, String msg);
}
