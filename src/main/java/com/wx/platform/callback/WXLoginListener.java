/*
 * The login outcome: uid, user name, session id and an extra map, or a failure message.
 */
package com.wx.platform.callback;

import java.util.Map;

public interface WXLoginListener {
    void onLoginSuccess(String uid, String userName, String sessionid, Map<String, String> extendMaps);

    void onLoginFailure(String message);
}
