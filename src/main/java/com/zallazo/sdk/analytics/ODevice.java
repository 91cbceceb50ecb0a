/*
 * Holds the device's ids, type, screen density and network as fields, each read and set through
 * its own accessor, with no checks or conversion.
 */
package com.zallazo.sdk.analytics;

/** The device that ODManager reports to the statistics server. */
public class ODevice {
    /**
     * A boxed Integer like the channel ids, so it stays null until set.
     */
    private Integer appID;
    private Integer channelID;
    private Integer subChannelID;
    private String deviceID;
    private String mac;
    private String deviceType;
    /**
     * A plain int, so 0 until set.
     */
    private int deviceOS;
    /**
     * Kept as text, not as a number.
     */
    private String deviceDpi;
    private String net;

    public Integer getAppID() { return appID; }
    public void setAppID(Integer appID) { this.appID = appID; }
    public Integer getChannelID() { return channelID; }
    public void setChannelID(Integer channelID) { this.channelID = channelID; }
    public void setSubChannelID(Integer subChannelID) { this.subChannelID = subChannelID; }
    public String getDeviceID() { return deviceID; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    /** 1 is android. */
    public int getDeviceOS() { return deviceOS; }
    public void setDeviceOS(int deviceOS) { this.deviceOS = deviceOS; }
    public String getDeviceDpi() { return deviceDpi; }
    public void setDeviceDpi(String deviceDpi) { this.deviceDpi = deviceDpi; }
    public String getNet() { return net; }
    public void setNet(String net) { this.net = net; }
}
