/*
 * Holds one order the game fills in and passes with its listener to WXControlCenter.pay, which
 * hands it to the channel's Platform. The pay answers then report an order id back to the game.
 */
package com.wx.platform.model;

/**
 * An order the game pays for; price is in cents.
 */
public class WXPayInfo {
    private String orderId;
    /**
     * As an int it can hold at most Integer.MAX_VALUE, which caps the largest price that can be
     * set; negative values are not rejected here.
     */
    private int price;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    private String serverId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
