/*
 * Issues the proposal backend calls and post-processes statistic rows by adding a percent field.
 */
package com.michael.wyzx.model;

import android.content.Context;

import com.michael.util.StringUtils;
import com.michael.wyzx.protocol.APIw;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

public class ProposalModel extends BaseModel {
	public ProposalModel(Context context) {
		super(context);
	}

	public void getPeriod() {
		post(APIw.PROPOSAL_PERIOD);
	}

	public void getStatistic(int type, String period, boolean mine) {
		// mine is sent as "1" or "0", while type stays an integer parameter.
		post(APIw.PROPOSAL_STATISTIC_COLUMN, "type", type, "period", period, "mine", mine ? "1" : "0");
	}

	public void getPeoples() {
		post(APIw.PROPOSAL_PEOPLES);
	}

	/** Puts each row's share of the total (nocolumnnum) in percent, with scale decimals. */
	public void setPercent(List<Map<String, String>> items, int scale) {
		for (Map<String, String> item : items) {
			int total = StringUtils.toInt(item.get("nocolumnnum"), 0);
			int num = StringUtils.toInt(item.get("num"), 0);
			// A zero or unparsable total gives 0. For example, num 1 and total 3 give 33.333…,
			// which scale 2 rounds to "33.33".
			BigDecimal percent = total == 0 ? BigDecimal.ZERO : new BigDecimal(num * 100.0 / total);
			item.put("percent", percent.setScale(scale, RoundingMode.HALF_UP).toString());
		}
	}
}
