package com.wx.sdk.model;

import org.json.JSONObject;

/**
 * The anti-addiction part of a login reply: the notice to show, after how many minutes a closed
 * notice shows again, and whether the play time is over.
 */
public class Infant {

	private final String notice;
	private final int delay;
	private final boolean timeover;

	public Infant(JSONObject json) {
		// A missing key reads as an empty string, 0 or false instead of throwing.
		notice = json.optString("notice");
		delay = json.optInt("delay");
		timeover = json.optBoolean("timeover");
	}

	public String getNotice() {
		return notice;
	}

	public int getDelay() {
		return delay;
	}

	public boolean isTimeover() {
		return timeover;
	}
}
