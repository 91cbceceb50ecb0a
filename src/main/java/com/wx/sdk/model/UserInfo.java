/*
 * Holds a saved account's fields and converts them to and from UserEntity. The UserEntity
 * constructor and getUserEntity copy the same eight fields, uid through remind, so those survive a
 * round trip. id, ismobile and idcard are not carried either way.
 */
package com.wx.sdk.model;

/**
 * A saved account in User.db; remind marks an account whose password is remembered.
 */
public class UserInfo {

	private int id;
	private String uid;
	private String account;
	private String istemp;
	private String sessionid;
	private String sessiontime;
	private String lastLoginTime;
	private String password;
	private boolean ismobile;
	private String idcard;
	/**
	 * Copied from the entity; LoginDialog sets its remember box from it.
	 */
	private boolean remind;

	/**
	 * Leaves every field at its default (null, false or 0) for setting one by one.
	 */
	public UserInfo() {
	}

	public UserInfo(UserEntity user) {
		uid = user.getUid();
		account = user.getAccount();
		istemp = user.getIstemp();
		sessionid = user.getSessionid();
		sessiontime = user.getSessiontime();
		lastLoginTime = user.getLastLoginTime();
		// Empty unless remember was checked at login, as LoginPresenter sets it.
		password = user.getPassword();
		remind = user.isRemind();
	}

	public UserEntity getUserEntity() {
		// A new entity on every call, so changing it leaves this object as it was.
		UserEntity user = new UserEntity();
		user.setUid(uid);
		user.setAccount(account);
		user.setIstemp(istemp);
		user.setSessionid(sessionid);
		user.setSessiontime(sessiontime);
		user.setLastLoginTime(lastLoginTime);
		user.setPassword(password);
		user.setRemind(remind);
		return user;
	}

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

	public boolean isIsmobile() {
		return ismobile;
	}

	public void setIsmobile(boolean ismobile) {
		this.ismobile = ismobile;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public boolean isRemind() {
		return remind;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}
}
