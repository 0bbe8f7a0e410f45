/*
 * Reads the signed-in user back from private SharedPreferences and rebuilds a UserInfo from the
 * stored JSON text.
 */
package com.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.michael.wyzx.protocol.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user, kept as JSON under KEY by the sign-in. */
public class UserInfoCache {
	public static final String NAME = "user_cache";
	public static final String KEY = "user";
	private SharedPreferences preferences;

	public UserInfoCache(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public UserInfo getCacheUserInfo() {
		String json = preferences.getString(KEY, null);
		try {
			// Gives null when nothing is stored and, below, when the stored text is not valid
			// JSON, so callers must handle null.
			return json == null ? null : new UserInfo(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}
}
