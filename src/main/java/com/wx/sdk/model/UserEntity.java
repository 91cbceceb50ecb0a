/*
 * Plain holder of a logged-in user's fields. ServerData fills uid, account, istemp, sessionid and
 * sessiontime from the reply's user object, LoginPresenter then sets password and remind, and
 * UserInfo copies it to and from its saved form.
 */
package com.wx.sdk.model;

/**
 * The logged-in account as the login server returns it; older SDK versions stored it as is.
 */
public class UserEntity {

	private int id;
	private String uid;
	private String account;
	private String istemp;
	private String sessionid;
	private String sessiontime;
	/**
	 * ServerData does not fill it; UserInfo.getUserEntity copies it over.
	 */
	private String lastLoginTime;
	/**
	 * The typed password when remember was checked, otherwise an empty string, as LoginPresenter
	 * sets it.
	 */
	private String password;
	private boolean remind;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getIstemp() {
		return istemp;
	}

	public void setIstemp(String istemp) {
		this.istemp = istemp;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getSessiontime() {
		return sessiontime;
	}

	public void setSessiontime(String sessiontime) {
		this.sessiontime = sessiontime;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isRemind() {
		return remind;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}
}
