package com.zallazo.sdk.platform;

/**
 * Process-wide holder of the H5 game address, reached through getInstance.
 */
public class OnlyPlatform {
    private static OnlyPlatform instance = null;
    private String h5gameUrl;

    private OnlyPlatform() {
    }

    /**
     * Created on the first call; later calls return that same object.
     */
    public static OnlyPlatform getInstance() {
        if (instance == null) {
            instance = new OnlyPlatform();
        }
        return instance;
    }

    public String getH5gameUrl() {
        // Null until setH5gameUrl has been called.
        return h5gameUrl;
    }

    /** The H5 game address the statistics server hands back with the device reply. */
    public void setH5gameUrl(String h5gameUrl) {
        this.h5gameUrl = h5gameUrl;
    }
}
