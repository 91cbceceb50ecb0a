package com.zallazo.sdk;

/** The advertise plugin (type 8) that OnlyAdvertise forwards to. */
public interface IAdvertise {
    /**
     * Ask first, since a plugin need not support every method.
     */
    boolean isSupportMethod(String methodName);

    void initAd();

    void showBanner(int loadMsg, int position);

    void showVideo(int loadMsg, String placementId);

    void showSplash(int loadMsg);

    void loadVideo(AdvertiseEntity advertiseEntity);
}
