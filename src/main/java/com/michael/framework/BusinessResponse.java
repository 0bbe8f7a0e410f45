/*
 * Callback that a model calls with the method name, the wrapped reply and the request status.
 */
package com.michael.framework;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

public interface BusinessResponse {
	void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
