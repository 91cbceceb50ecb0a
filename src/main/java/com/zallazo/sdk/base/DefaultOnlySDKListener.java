/*
 * Implements every IOnlySDKListener callback with an empty body. A caller can subclass it and
 * override only the events it cares about; all other events are dropped with no effect.
 */
package com.zallazo.sdk.base;

import com.zallazo.sdk.ProductQueryResult;
import com.zallazo.sdk.verify.OToken;

import java.util.List;

/**
 * 事件监听器，用于监听SDK内部各个事件,默认空实现
 * @attention 该类为空实现,请自行实现监听器
 */
public class DefaultOnlySDKListener implements IOnlySDKListener {
	/**
	 * 结果回调
	 * @param code 代码
	 * @param msg 结果
	 */
	@Override
	public void onResult(int code, String msg) {

	}

	@Override
	public void onLoginResult(String result) {

	}

	@Override
	public void onSwitchAccount() {

	}

	/**
	 * An overload of the no-argument account switch that also carries a result string; both must
	 * be overridden separately.
	 */
	@Override
	public void onSwitchAccount(String result) {
		
	}

	@Override
	public void onLogout() {

	}

	@Override
	public void onAuthResult(OToken authResult) {

	}


	@Override
	public void onProductQueryResult(List<ProductQueryResult> result) {

	}

	/**
	 * 广告回调
	 */
	@Override
	public void onAdResult(int code, String msg) {

	}



}
