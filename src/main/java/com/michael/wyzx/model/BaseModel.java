/*
 * Subclasses call post with a method constant and alternating key, value pairs. The raw reply is
 * wrapped under RESULT in a JSONObject, so XmlParseUtils.getMap can read it.
 */
package com.michael.wyzx.model;

import android.content.Context;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.soap.XmlParseUtils;
import com.michael.wyzx.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Posts a backend method's named parameters and hands the answer to every listener under the method's name. */
public class BaseModel {
	private AQuery aq;
	private List<BusinessResponse> listeners = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		aq = new AQuery(context);
	}

	public void addResponseListener(BusinessResponse listener) {
		// A listener added twice is still called only once per reply.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	protected void post(final String method, Object... keyValues) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Keys sit at even indexes, and a trailing key with no value is dropped: ("a", 1, "b")
		// sends only a=1.
		for (int i = 0; i + 1 < keyValues.length; i += 2)
			params.put((String) keyValues[i], keyValues[i + 1]);
		// The reply arrives asynchronously through AQuery's callback, after post has returned.
		aq.ajax(AppConfig.SERVER_URL + method, params, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String xml, AjaxStatus status) {
				try {
					JSONObject jo = new JSONObject();
					// If xml is null, put removes the key, and getMap then yields an empty map.
					jo.put(XmlParseUtils.RESULT, xml);
					for (BusinessResponse listener : listeners)
						listener.OnMessageResponse(method, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
