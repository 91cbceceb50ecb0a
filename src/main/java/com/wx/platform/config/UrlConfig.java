/*
 * Static endpoint bases, read where requests and posts are built.
 */
package com.wx.platform.config;

public class UrlConfig {
    public static String generalUrl;
    public static String platformUrl;
    public static String dataUrl;
    public static String rgUrl;
}
