/*
 * Backend method names that BaseModel.post appends to the server URL. Each reply reaches listeners
 * under the same string, so a listener can tell replies apart by these constants.
 */
package com.michael.wyzx.protocol;

public class APIw {
	public static final String HOME_COUNT = "getHomeCount";
	public static final String HOME_NEWS = "getHomeNews";
	public static final String HOME_IMAGE = "getHomeImage";
	public static final String PROPOSAL_PERIOD = "getProposalPeriod";
	public static final String PROPOSAL_STATISTIC_COLUMN = "getProposalStatisticColumn";
	public static final String PROPOSAL_PEOPLES = "getProposalPeoples";
	public static final String QUARTER_LIST = "getQuarterList";
	public static final String QUARTER_CONTENT = "getQuarterContent";
	public static final String QUARTER_SUBMIT = "submitQuarter";
	public static final String QUARTER_UPDATE = "updateQuarter";
	public static final String QUARTER_DELETE = "deleteQuarter";
	public static final String QUARTER_DIRECT = "directQuarter";
}
