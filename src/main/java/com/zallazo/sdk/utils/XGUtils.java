package com.zallazo.sdk.utils;

/**
 * A single static switch shared by the whole process.
 */
public class XGUtils {
    /** The "shadowType" switch of the device reply, 0 when the server sends none. */
    public static int XSwitch = 0;
}
