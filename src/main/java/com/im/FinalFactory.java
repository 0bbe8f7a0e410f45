/*
 * Opens a FinalDb database whose file name embeds the given user's id, one per user.
 */
package com.im;

import android.content.Context;

import com.michael.wyzx.protocol.UserInfo;

import net.tsz.afinal.FinalDb;

public class FinalFactory {
	public static FinalDb createFinalDb(Context context, UserInfo user) {
		return FinalDb.create(context, "im_" + user.getId() + ".db");
	}
}
