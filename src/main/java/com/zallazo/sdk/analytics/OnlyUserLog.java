/*
 * Holds one role event's fields, each read and set through its own accessor. The game sets the
 * user, server, role and event fields. OnlySDK.submitUserLog overwrites app id, channel id and
 * device id before sending, so values the game set for them are lost.
 */
package com.zallazo.sdk.analytics;

/**
 * A role event for the statistics server. The game fills the role fields; OnlySDK.submitUserLog
 * adds the app, channel and device.
 */
public class OnlyUserLog {
    private String userID;
    /**
     * Boxed, so null until submitUserLog sets it from the config's appId.
     */
    private Integer appID;
    private Integer channelID;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    /**
     * Set by submitUserLog from GUtils.getDeviceID for the SDK's activity.
     */
    private String deviceID;
    /**
     * A plain int, so 0 when the game does not set it.
     */
    private int opType;
    private int moneyNum;
    /**
     * A long, unlike the string role fields; 0 until set.
     */
    private long roleCreateTime;
    private int vip;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public Integer getAppID() { return appID; }
    public void setAppID(Integer appID) { this.appID = appID; }
    public Integer getChannelID() { return channelID; }
    public void setChannelID(Integer channelID) { this.channelID = channelID; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getDeviceID() { return deviceID; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public int getOpType() { return opType; }
    public void setOpType(int opType) { this.opType = opType; }
    public int getMoneyNum() { return moneyNum; }
    public long getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public int getVip() { return vip; }
}
