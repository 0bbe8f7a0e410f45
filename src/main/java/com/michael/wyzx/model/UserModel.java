/*
 * Requests home-screen data; getCount sends the cached user's id, so it needs a signed-in user.
 */
package com.michael.wyzx.model;

import android.content.Context;

import com.michael.wyzx.AppContext;
import com.michael.wyzx.protocol.APIw;

public class UserModel extends BaseModel {
	public UserModel(Context context) {
		super(context);
	}

	public void getAdvertise() {
		post(APIw.HOME_IMAGE);
	}

	public void getCount() {
		post(APIw.HOME_COUNT, "userid", AppContext.getUserInfo().getId());
	}
}
