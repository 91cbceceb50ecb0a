/*
 * A lazily created singleton that keeps up to two floating buoys: the main one and the cash one.
 * Each getter creates its buoy once with the given icon and callback and returns the same object
 * afterwards. hideBuoys and showBuoys detach and attach the existing buoys without discarding
 * them. removeBuoys releases both, so the next getter call builds new ones.
 */
package com.wx.sdk.common;

import android.content.Context;

import com.wx.sdk.callback.FloastCallBack;
import com.wx.sdk.custom.Buoy;

public class BuoyManager {

	
	private static BuoyManager instance = null;
	
	private Buoy buoy = null;
	private Buoy cashBuoy = null;
	
	private BuoyManager() {
		
	}
	
	public static BuoyManager getInstance() {
		
		
        if (instance == null) {
        	
            synchronized (BuoyManager.class) {
            	
                if (instance == null) {
                	
                    instance = new BuoyManager();
                }
            }
        }
        
        return instance;
    }
	
	
	/**
	 * Only the first call uses context and callBack. Later calls return the existing buoy and
	 * ignore both arguments until removeBuoys clears it.
	 */
	public Buoy getBuoy(Context context, FloastCallBack callBack) {
		
		if(buoy != null) {
			
			return buoy;
			
		} else {
			
			buoy = new Buoy(context);
			buoy.setIconByName("p_buoy_btn").setCallback(callBack).init();
			return buoy;
		}
		
		
	}
	
	/**
	 * Works the same way as getBuoy, but for the cash buoy, with its own icon name.
	 */
	public Buoy getCashBuoy(Context context, FloastCallBack callBack) {
		
		if(cashBuoy != null) {
			
			return cashBuoy;
			
		} else {
			
			cashBuoy = new Buoy(context);
			cashBuoy.setIconByName("p_cash_btn").setCallback(callBack).init();
			return cashBuoy;
		}
	}
	
	/**
	 * 隐藏
	 */
	public void hideBuoys() {
		
		// Each buoy is handled only if it has been created; one that was never requested is
		// skipped.
		if(buoy != null) {
			
			buoy.detach();
		}
		
		if(cashBuoy != null) {
			
			cashBuoy.detach();
		}
		
	}
	
	/**
	 * 显示
	 */
	public void showBuoys() {
		
		if(buoy != null) {
			
			buoy.attach();
		}
		
		if(cashBuoy != null) {
			
			cashBuoy.attach();
		}
	}
	
	/**
	 * 移除
	 */
	public void removeBuoys() {
		
		// Clearing the fields after release makes the next getter call build a fresh buoy.
		if(buoy != null) {
			
			buoy.release();
			buoy = null;
		}
		
		if(cashBuoy != null) {
			
			cashBuoy.release();
			cashBuoy = null;
		}
	}
	
}
