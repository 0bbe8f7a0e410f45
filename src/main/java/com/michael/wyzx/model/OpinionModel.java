/*
 * Adds no requests of its own, only BaseModel's listener and post plumbing.
 */
package com.michael.wyzx.model;

import android.content.Context;

public class OpinionModel extends BaseModel {
	public OpinionModel(Context context) {
		super(context);
	}
}
