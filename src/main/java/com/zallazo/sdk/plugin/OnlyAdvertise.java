/*
 * Holds a single shared advertising plugin and forwards ad calls (init, banner, video, splash,
 * video loading) to it. The plugin is obtained from PluginFactory in init, and each call is
 * silently skipped while no plugin is set.
 */
package com.zallazo.sdk.plugin;

import com.zallazo.sdk.AdvertiseEntity;
import com.zallazo.sdk.IAdvertise;
import com.zallazo.sdk.base.Constants;
import com.zallazo.sdk.base.PluginFactory;

public class OnlyAdvertise {

	/**
	 * Created on the first getInstance call and reused afterward.
	 */
	private static OnlyAdvertise instance = null;

	/**
	 * Null until init runs, or if the factory returns null. Every forwarding method then does
	 * nothing and isSupport returns false.
	 */
	private IAdvertise advertisePlugin;

	private OnlyAdvertise() {
	}

	public static OnlyAdvertise getInstance() {
		if (instance == null) {
			instance = new OnlyAdvertise();
		}
		return instance;
	}

	public void init() {
		// Calling init again replaces the stored plugin with whatever the factory returns.
		this.advertisePlugin = (IAdvertise) PluginFactory.getInstance()
				.initPlugin(Constants.PLUGIN_TYPE_ADVERTISE);
	}

	public boolean isSupport(String pMethodName) {
		return this.advertisePlugin == null ? false : this.advertisePlugin
				.isSupportMethod(pMethodName);
	}

	public void initAd() {
		if (this.advertisePlugin != null) {
			this.advertisePlugin.initAd();
		}
	}

	public void showBanner(int pLoadMsg, int pPosition) {
		if (this.advertisePlugin != null) {
			this.advertisePlugin.showBanner(pLoadMsg, pPosition);
		}
	}

	/**
	 * The load message and placement id are passed through unchanged.
	 */
	public void showVideo(int pLoadMsg, String pPlacementId) {
		if (this.advertisePlugin != null) {
			this.advertisePlugin.showVideo(pLoadMsg, pPlacementId);
		}
	}

	public void showSplash(int pLoadMsg) {
		if (this.advertisePlugin != null) {
			this.advertisePlugin.showSplash(pLoadMsg);
		}
	}

	public void loadVideo(AdvertiseEntity oAdvertiseEntity) {
		if (this.advertisePlugin != null) {
			this.advertisePlugin.loadVideo(oAdvertiseEntity);
		}
	}

}
