/*
 * A singleton around the WeChat OpenSDK that starts WeChat authorization for login. initWX, or the
 * three-argument wxLogin, creates and registers the API object. Either wxLogin overload then sends
 * an auth request with the userinfo scope if WeChat is installed, and shows a toast if it is not.
 * The listener is stored here, and other code reads it back through getWxCallListener when the
 * result arrives.
 */
package com.wx.sdk.common;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wx.sdk.callback.WXCallListener;
import com.wx.sdk.utils.PTools;

public class WXLogin {
	
	
	private static WXLogin instance = null;
	
	private IWXAPI api = null;
	
	private Activity activity = null;
	
	/**
	 * Set to true by the three-argument wxLogin; nothing in this class sets it back to false.
	 */
	public boolean isBuoy = false;
	
	/**
	 * Read back through getWxCallListener by the code that receives the auth result.
	 */
	private WXCallListener callListener = null; 
	
	private WXLogin() {
		
	}
	
	public static WXLogin getInstance() {
		
        if (instance == null) {
        	
            synchronized (WXLogin.class) {
            	
                if (instance == null) {
                	
                    instance = new WXLogin();
                }
            }
        }
        
        return instance;
    }
	
	/**
	 * 初始化
	 */
	public void initWX(Activity activity, String appId) {
		
		// An empty appId leaves both the API object and the activity unchanged.
		if(!TextUtils.isEmpty(appId)) {
			
			this.activity = activity;
			
			api = WXAPIFactory.createWXAPI(activity, appId, true);
			
			if(api != null) {
				
				api.registerApp(appId);
			}
		}
	}
	
	public IWXAPI getIWXAPI() {
		
		return api;
	}
	
	/**
	 * 微信登录
	 */
	public void wxLogin(Activity activity, String appId, WXCallListener callListener) {
		
		// The listener and isBuoy are set before any check, so they change even when appId is
		// empty or activity is null.
		this.callListener = callListener;
		
		isBuoy = true;
		
		if(!TextUtils.isEmpty(appId) && activity != null) {
			
			// Builds and registers a fresh api with appId, replacing any one from initWX.
			api = WXAPIFactory.createWXAPI(activity, appId, true);
			
			if(api != null) {
				
				api.registerApp(appId);
				
				// When WeChat is not installed, only a toast is shown and no request is sent.
				if (!api.isWXAppInstalled()) {
					
					PTools.showToast(activity, "请安装最新版本的微信客户端");
					
				} else {

					// The request asks for the userinfo scope, and its state is the fixed text
					// "none".
					SendAuth.Req req = new SendAuth.Req();
	                req.scope = "snsapi_userinfo";
	                req.state = "none";
	                api.sendReq(req);
				}
			}
		}
	}
	
	/**
	 * 微信登录
	 */
	public void wxLogin(WXCallListener callListener) {
		
		// Relies on an API object created earlier; if none exists, nothing happens.
		if(api != null) {
			
			if (!api.isWXAppInstalled()) {
				
				// The toast uses the activity saved by initWX, which can differ from the caller's
				// screen.
				PTools.showToast(activity, "请安装最新版本的微信客户端");
				
			} else {

				// Unlike the other overload, the listener is replaced only when WeChat is
				// installed.
				this.callListener = callListener;
				
				SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                api.sendReq(req);
			}
		}
	}
	
	/**
	 * Returns the listener from the latest wxLogin call that stored one, or null if none has.
	 */
	public WXCallListener getWxCallListener() {
		
		return callListener;
	}
}
