package com.wx.sdk.model;

import org.json.JSONObject;

/**
 * A reply of the SDK's servers: errorcode 0 is success; a login reply also holds the user, the
 * infant notice and whether the user must pass the real-name check first.
 */
public class ServerData {

	private final int errorcode;
	private final String msg;
	private final boolean longmsg;
	private final boolean realname;
	private UserEntity userEntity;
	private Infant infant;

	public ServerData(JSONObject json) {
		// The default -1 keeps a reply without errorcode from counting as success, which is 0.
		errorcode = json.optInt("errorcode", -1);
		msg = json.optString("msg");
		longmsg = json.optBoolean("longmsg");
		realname = json.optBoolean("realname");
		// userEntity and infant stay null when the reply has no "user" or "infant" object.
		JSONObject user = json.optJSONObject("user");
		if (user != null) {
			// The password and remind are not in the reply; LoginPresenter sets them afterwards.
			userEntity = new UserEntity();
			userEntity.setUid(user.optString("uid"));
			userEntity.setAccount(user.optString("account"));
			userEntity.setIstemp(user.optString("istemp"));
			userEntity.setSessionid(user.optString("sessionid"));
			userEntity.setSessiontime(user.optString("sessiontime"));
		}
		JSONObject infantJson = json.optJSONObject("infant");
		if (infantJson != null) {
			infant = new Infant(infantJson);
		}
	}

	public int getErrorcode() {
		return errorcode;
	}

	public String getMsg() {
		return msg;
	}

	public boolean getLongmsg() {
		return longmsg;
	}

	public boolean isRealname() {
		return realname;
	}

	public UserEntity getUserEntity() {
		return userEntity;
	}

	public Infant getInfant() {
		return infant;
	}
}
