/*
 * Integer codes for the SDK's plugin categories, numbered 1 to 8, each with a unique value, so any
 * implementing class can refer to them without qualification.
 */
package com.zallazo.sdk.base;

public interface Constants {
	/**
	 * 通行证插件类型
	 */
	public static final int PLUGIN_TYPE_USER = 1;
	/**
	 * 付费插件类型
	 */
	public static final int PLUGIN_TYPE_PAY = 2;
	/**
	 * 推送插件类型
	 */
	public static final int PLUGIN_TYPE_PUSH = 3;
	/**
	 * 分享插件类型
	 */
	public static final int PLUGIN_TYPE_SHARE = 4;
	/**
	 * 统计插件类型
	 */
	public static final int PLUGIN_TYPE_ANALYTICS = 5;
	/**
	 * 下载插件类型
	 */
	public static final int PLUGIN_TYPE_DOWNLOAD = 6;
	/**
	 * 推广匹配插件
	 */
	public static final int PLUGIN_TYPE_ADTRACK = 7;
	/**
	 * 广告插件类型
	 */
	public static final int PLUGIN_TYPE_ADVERTISE = 8;
}
