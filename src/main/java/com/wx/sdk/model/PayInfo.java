/*
 * Holds one order's fields, each a string read and set through its own pair of accessors, with no
 * check or conversion here.
 */
package com.wx.sdk.model;

/**
 * An order as the pay page takes it; money is in yuan.
 */
public class PayInfo {

	private String order;
	/**
	 * Kept as text, such as "6.00"; nothing here parses or checks it.
	 */
	private String money;
	private String productName;
	private String roleid;
	private String rolename;
	private String serverid;
	private String waresid;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getWaresid() {
		return waresid;
	}

	public void setWaresid(String waresid) {
		this.waresid = waresid;
	}
}
