/*
 * Read-only user parsed from JSON: missing fields become empty strings, and weiyuan is true only
 * when the field is exactly "1".
 */
package com.michael.wyzx.protocol;

import org.json.JSONObject;

public class UserInfo {
	private String id;
	private String username;
	private String loginname;
	private String cppccTitle;
	private boolean weiyuan;

	public UserInfo(JSONObject jo) {
		id = jo.optString("id");
		username = jo.optString("username");
		loginname = jo.optString("loginname");
		// The JSON key is the lowercase cppcctitle.
		cppccTitle = jo.optString("cppcctitle");
		weiyuan = "1".equals(jo.optString("weiyuan"));
	}

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getLoginname() {
		return loginname;
	}

	public String getCppccTitle() {
		return cppccTitle;
	}

	public boolean IsWeiyuan() {
		return weiyuan;
	}
}
