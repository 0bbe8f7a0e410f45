/*
 * Stores the Application statically so getUserInfo can read the cached user afresh on each call,
 * null if none.
 */
package com.michael.wyzx;

import android.app.Application;

import com.im.UserInfoCache;
import com.michael.wyzx.protocol.UserInfo;

public class AppContext extends Application {
	private static AppContext instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static UserInfo getUserInfo() {
		return new UserInfoCache(instance).getCacheUserInfo();
	}
}
