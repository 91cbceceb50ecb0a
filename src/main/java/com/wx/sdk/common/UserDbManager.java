/*
 * Stores saved login accounts as UserInfo rows in a local xUtils database. The database is opened
 * lazily: each public method calls initDb first if dbUtils is null. Rows are matched by uid.
 * Saving updates a row with a matching uid or inserts a new one, and always stamps the last login
 * time with the current milliseconds. Opening the database at a newer version runs a migration
 * that copies rows from the UserEntity table into UserInfo. Some paths also set the current user
 * on SdkManager.
 */
package com.wx.sdk.common;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.wx.sdk.model.UserEntity;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserDbManager {

	private static UserDbManager instance = null;
	/**
	 * null until initDb runs, and null again after release.
	 */
	private DbUtils dbUtils = null;

	public static UserDbManager getInstance() {

		if (instance == null) {
			synchronized (UserDbManager.class) {
				if (instance == null) {
					instance = new UserDbManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化数据库
	 */
	public void initDb() {

		// The database is named "User.db" and opened at schema version 6. The upgrade listener
		// below runs when the stored version differs from that.
		dbUtils = DbUtils.create(SdkManager.getContext(), "User.db", 6,
				new DbUtils.DbUpgradeListener() {

					@Override
					public void onUpgrade(DbUtils dbUtils, int oldVersion,
							int newVersion) {
						// 数据库升级时把旧表 UserEntity 的账号迁移到 UserInfo
						LogUtils.e("db", "onUpgrade");
						try {
							if (oldVersion != newVersion) {
								// Runs if either table exists; if only UserInfo exists, findAll on
								// UserEntity is expected to return null and nothing is copied.
								if (dbUtils.tableIsExist(UserEntity.class) || dbUtils.tableIsExist(UserInfo.class)) {
									List<UserEntity> oldAccounts = dbUtils.findAll(UserEntity.class);
									List<UserInfo> savedAccounts = dbUtils.findAll(UserInfo.class);
									if (oldAccounts != null) {
										// With no stored UserInfo rows, every old entity is
										// converted and saved; otherwise only those that pass the
										// uid check in mergeAccounts are saved.
										if(savedAccounts == null){
											for(UserEntity obj: oldAccounts){
												UserInfo info = new UserInfo();
												info.setUid(obj.getUid());
												info.setAccount(obj.getAccount());
												info.setIstemp(obj.getIstemp());
												info.setSessionid(obj.getSessionid());
												info.setSessiontime(obj.getSessiontime());
												// A missing last login time becomes the current
												// milliseconds as a string, so sorting in
												// getAccounts always has a value. Migrated accounts
												// are always marked as not mobile.
												info.setLastLoginTime(obj.getLastLoginTime() == null?""+System.currentTimeMillis():obj.getLastLoginTime());
												info.setPassword(obj.getPassword());
												info.setIsmobile(false);
												dbUtils.saveBindingId(info);
											}
										}else{
											dbUtils.saveBindingIdAll(mergeAccounts(oldAccounts, savedAccounts));
										}
									}
								} else {
									LogUtils.e("db", "tableIsExist :false");
								}
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}

					// Adds each old entity once, only when no stored UserInfo has its uid.
					private List<UserInfo> mergeAccounts(List<UserEntity> oldAccounts,
							List<UserInfo> savedAccounts) {
						List<UserInfo> infos = new ArrayList<UserInfo>();
						for(UserEntity obj: oldAccounts){
							if(savedAccounts.stream().noneMatch(saved -> saved.getUid().equals(obj.getUid()))){
								UserInfo info = new UserInfo();
								info.setUid(obj.getUid());
								info.setAccount(obj.getAccount());
								info.setIstemp(obj.getIstemp());
								info.setSessionid(obj.getSessionid());
								info.setSessiontime(obj.getSessiontime());
								info.setLastLoginTime(obj.getLastLoginTime() == null?""+System.currentTimeMillis():obj.getLastLoginTime());
								info.setPassword(obj.getPassword());
								info.setIsmobile(false);
								infos.add(info);
							}
						}
						return infos;
					}
				});
		// Transactions are allowed and debug output is turned on for this database.
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
	}

	/**
	 * Clears the singleton as well, so the next getInstance makes a new manager whose database
	 * opens on its first call.
	 */
	public void release() {

		dbUtils = null;
		instance = null;
	}

	/**
	 * 添加账号
	 */
	public void saveAccounts(List<UserInfo> userInfos) {

		if (userInfos != null) {
			// A null list returns before the database is even opened.
			if (dbUtils == null) {
				initDb();
			}
			try {
				for (UserInfo info : userInfos) {
					// A DbException here or during a save ends the loop, so the remaining entries
					// are not saved.
					UserInfo saved = dbUtils.findFirst(Selector.from(UserInfo.class).where("uid", "=", info.getUid()));
					if (saved != null) {
						// Existing rows copy idcard and remind but keep their stored ismobile
						// value, unlike updateAccount, which also copies ismobile.
						saved.setAccount(info.getAccount());
						saved.setIstemp(info.getIstemp());
						saved.setSessionid(info.getSessionid());
						saved.setSessiontime(info.getSessiontime());
						saved.setLastLoginTime(""+System.currentTimeMillis());
						saved.setPassword(info.getPassword());
						saved.setIdcard(info.getIdcard());
						saved.setRemind(info.isRemind());
						dbUtils.update(saved);
						LogUtils.e("db", "Add the old account success");
					} else {
						// New rows get the current time as last login before the insert; the
						// caller's object is changed in place.
						info.setLastLoginTime(""+System.currentTimeMillis());
						if (dbUtils.saveBindingId(info)) {
							LogUtils.e("db", "Add new account success");
						} else {
							LogUtils.e("db", "Failure to add a new account!：" + info.getAccount());
						}
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * 添加单个账号
	 */
	public void saveAccount(UserInfo info) {
		if (dbUtils == null) {
			initDb();
		}
		try {
			UserInfo saved = dbUtils.findFirst(Selector.from(UserInfo.class).where("uid", "=", info.getUid()));
			// An existing uid is handled by updateAccount, which looks the row up again and also
			// sets the SdkManager user.
			if (saved != null) {
				updateAccount(info);
				
				LogUtils.e("db", "Add the old account success");
			} else {
				info.setLastLoginTime(""+System.currentTimeMillis());
				// The SdkManager user is set only when the insert succeeds.
				if (dbUtils.saveBindingId(info)) {
					SdkManager.setUserInfo(info);
					LogUtils.e("db", "Add new account success");
				} else {
					LogUtils.e("db", "Failure to add a new account!：" + info.getAccount());
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取账号
	 */
	public List<UserInfo> getAccounts() {

		if (dbUtils == null) {
			initDb();
		}
		try {
			List<UserInfo> list = dbUtils.findAll(UserInfo.class);
			if (list != null) {
				// Sorts by comparing last login strings in reverse, so the most recent login comes
				// first. Millisecond strings of equal length sort the same way as their numbers.
				Collections.sort(list, new Comparator<UserInfo>() {
					@Override
					public int compare(UserInfo o1, UserInfo o2) {
						return compareByLastLogin(o1, o2);
					}

					public int compareByLastLogin(UserInfo accountEntity,
							UserInfo accountEntity2) {
						return accountEntity2.getLastLoginTime().compareTo(
								accountEntity.getLastLoginTime());
					}
				});
				return list;
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		// Returns null when the table yields no list or a DbException occurs, so callers must
		// handle null as well as an empty list.
		return null;
	}

	/**
	 * 更新账号
	 */
	public void updateAccount(UserInfo info) {

		if (dbUtils == null) {
			initDb();
		}
		try {
			// Every exception is caught here, so a failed lookup or update leaves the row and the
			// SdkManager user unchanged.
			UserInfo saved = dbUtils.findFirst(Selector.from(
					UserInfo.class).where("uid", "=", info.getUid()));
			if (saved != null) {
				saved.setAccount(info.getAccount());
				saved.setIstemp(info.getIstemp());
				saved.setSessionid(info.getSessionid());
				saved.setSessiontime(info.getSessiontime());
				saved.setLastLoginTime(""+System.currentTimeMillis());
				saved.setPassword(info.getPassword());
				saved.setRemind(info.isRemind());
				saved.setIdcard(info.getIdcard());
				saved.setIsmobile(info.isIsmobile());
				dbUtils.update(saved);
				// The SdkManager user is set to the caller's object, not to the row that was
				// written.
				SdkManager.setUserInfo(info);
				LogUtils.e("db","Update the account success:" + info.getAccount());
			} else {
				// An unknown uid is only logged; no row is inserted.
				LogUtils.e("db", "Update account failure：" + info.getAccount());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除账号
	 */
	public void deleteAccount(String uid) {

		if (dbUtils == null) {
			initDb();
		}
		try {
			// An unknown uid does nothing.
			UserInfo  saved = dbUtils.findFirst(Selector.from(UserInfo.class).where("uid", "=", uid));
			if (saved != null) {

				dbUtils.delete(saved);
				LogUtils.e("db", "Delete account success" + uid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
