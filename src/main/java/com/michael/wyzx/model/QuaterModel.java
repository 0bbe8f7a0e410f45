/*
 * Wraps each quarterly feedback backend method as a single post that maps the arguments to
 * parameter names. Replies reach the listeners added through addResponseListener.
 */
package com.michael.wyzx.model;

import android.content.Context;

import com.michael.wyzx.protocol.APIw;

public class QuaterModel extends BaseModel {
	public QuaterModel(Context context) {
		super(context);
	}

	public void getQuarterList(int pageIndex, String passtatus, String name, String year, String quarter) {
		// pageIndex is sent as an integer, and the filter strings are sent as given.
		post(APIw.QUARTER_LIST, "pageindex", pageIndex, "passtatus", passtatus, "name", name, "year", year, "quarter", quarter);
	}

	public void getQuarterContent(String id) {
		post(APIw.QUARTER_CONTENT, "id", id);
	}

	public void submitQuarter(String userId, String tel, String address, String year, String quarter, String w1, String w2, String w3) {
		// Submitting sends userid, while updating identifies the record by id and adds ps.
		post(APIw.QUARTER_SUBMIT, "userid", userId, "tel", tel, "address", address, "year", year, "quarter", quarter, "w1", w1, "w2", w2, "w3", w3);
	}

	public void updateQuarter(String tel, String address, String year, String quarter, String w1, String w2, String w3, String ps, String id) {
		post(APIw.QUARTER_UPDATE, "tel", tel, "address", address, "year", year, "quarter", quarter, "w1", w1, "w2", w2, "w3", w3, "ps", ps, "id", id);
	}

	public void deleteQuarter(String id) {
		post(APIw.QUARTER_DELETE, "id", id);
	}

	public void directQuarter(String id, String ps) {
		post(APIw.QUARTER_DIRECT, "id", id, "ps", ps);
	}
}
