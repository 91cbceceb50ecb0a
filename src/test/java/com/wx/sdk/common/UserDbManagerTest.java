/*
 * Checks UserDbManager's saved-account store: saving a known uid replaces its row, getAccounts
 * lists the newest save first, and deleteAccount removes one uid. It also checks that UserEntity
 * rows in a version-5 User.db are copied over unless their uid is already stored. Each test gets a
 * fresh Robolectric activity as the SdkManager context, and tearDown releases the singleton.
 */
package com.wx.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.wx.sdk.model.UserEntity;
import com.wx.sdk.model.UserInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class UserDbManagerTest {

	private final UserDbManager db = UserDbManager.getInstance();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkManager.setContext(activity);
	}

	@After
	public void tearDown() {
		UserDbManager.getInstance().release();
	}

	private static UserInfo info(String uid, String account, String lastLoginTime) {
		UserInfo info = new UserInfo();
		info.setUid(uid);
		info.setAccount(account);
		info.setLastLoginTime(lastLoginTime);
		return info;
	}

	/** The saved accounts as "uid:account", in getAccounts order. */
	private List<String> accounts() {
		List<String> accounts = new ArrayList<String>();
		for (UserInfo info : db.getAccounts()) {
			accounts.add(info.getUid() + ":" + info.getAccount());
		}
		return accounts;
	}

	@Test
	public void savingAKnownUidUpdatesItsRow() {
		db.saveAccount(info("1", "old", null));
		UserInfo changed = info("1", "new", null);
		changed.setPassword("secret");
		changed.setRemind(true);
		db.saveAccount(changed);
		assertEquals(Arrays.asList("1:new"), accounts());
		// Password and remind must come from the second save as well, so the update covers more
		// than the account.
		assertEquals("secret", db.getAccounts().get(0).getPassword());
		assertTrue(db.getAccounts().get(0).isRemind());
	}

	@Test
	public void accountsComeNewestFirst() throws InterruptedException {
		for (String uid : new String[] { "1", "2", "3", "2" }) {
			db.saveAccount(info(uid, "a" + uid, null));
			Thread.sleep(2); // each save stamps the current millisecond
		}
		// Uid 2 is saved twice, so it shows only once, and its second save makes it the newest: 2,
		// then 3, then 1.
		assertEquals(Arrays.asList("2:a2", "3:a3", "1:a1"), accounts());
	}

	@Test
	public void deleteRemovesOnlyThatAccount() {
		db.saveAccount(info("1", "a1", null));
		db.saveAccount(info("2", "a2", null));
		db.deleteAccount("1");
		assertEquals(Arrays.asList("2:a2"), accounts());
	}

	/** A version-5 User.db holding old UserEntity rows 1 and 2, plus the given UserInfo rows. */
	private void oldDatabase(UserInfo... infos) throws DbException {
		// Written with DbUtils directly and no upgrade listener, so the file is left at version 5
		// for UserDbManager to find.
		DbUtils v5 = DbUtils.create(activity, "User.db", 5, null);
		for (String uid : new String[] { "1", "2" }) {
			UserEntity old = new UserEntity();
			old.setUid(uid);
			old.setAccount("old" + uid);
			// Login times "1000" and "2000" give the expected order, with uid 2 before uid 1.
			old.setLastLoginTime(uid + "000");
			v5.saveBindingId(old);
		}
		for (UserInfo info : infos) {
			v5.saveBindingId(info);
		}
	}

	@Test
	public void upgradeCopiesOldAccounts() throws DbException {
		oldDatabase();
		assertEquals(Arrays.asList("2:old2", "1:old1"), accounts());
	}

	@Test
	public void upgradeCopiesOldAccountsIntoAnEmptyTable() throws DbException {
		UserInfo gone = info("3", "gone", "3000");
		oldDatabase(gone);
		// Deleting the row again leaves the UserInfo table present but empty, and the old rows
		// must still be copied.
		DbUtils.create(activity, "User.db", 5, null).delete(gone);
		assertEquals(Arrays.asList("2:old2", "1:old1"), accounts());
	}

	@Test
	public void upgradeAddsEachOldAccountOnceUnlessItsUidIsStored() throws DbException {
		oldDatabase(info("2", "kept", "2500"), info("3", "new3", "3000"));
		// Uid 2 is already stored as "kept", so its old2 row is skipped while uid 1 is copied;
		// login times 3000, 2500 and 1000 set the order.
		assertEquals(Arrays.asList("3:new3", "2:kept", "1:old1"), accounts());
	}
}
