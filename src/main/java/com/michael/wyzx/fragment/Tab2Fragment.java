package com.michael.wyzx.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.soap.XmlParseUtils;
import com.michael.wyzx.R;
import com.michael.wyzx.activity.LvzhiListActivity_;
import com.michael.wyzx.activity.LvzhiMyListActivity_;
import com.michael.wyzx.activity.MessageListActivity_;
import com.michael.wyzx.activity.ProposalListActivity_;
import com.michael.wyzx.activity.ProposalStatisticsActivity_;
import com.michael.wyzx.activity.ProposalSubmitActivity_;
import com.michael.wyzx.activity.ServiceActivity_;
import com.michael.wyzx.config.AppConfig;
import com.michael.wyzx.model.OpinionModel;
import com.michael.wyzx.model.ProposalModel;
import com.michael.wyzx.protocol.APIw;
import com.michael.wyzx.util.ViewHelper;
import com.michael.wyzx.view.PieChart;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab for proposal shortcuts and the current period's proposal statistics pie chart.
 */
public class Tab2Fragment extends _Fragment implements BusinessResponse,View.OnClickListener
{

	OpinionModel opinionModel;
	AQuery aq;
	ProposalModel proposalModel;
	PieChart chart1View;
	PieChart chart2View;
	LinearLayout cloumn1View;
	LinearLayout cloumn2View;
	private ProgressDialog pd;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
	    super.onViewCreated(view, savedInstanceState);
	    aq = new AQuery(rootView);
	    aq.find(R.id.tab2_ta_item1).clicked(this);
	    aq.find(R.id.tab2_ta_item2).clicked(this);
	    aq.find(R.id.tab2_ta_item3).clicked(this);
	    aq.find(R.id.tab2_ta_item4).clicked(this);
	    aq.find(R.id.tab2_ta_item5).clicked(this);
	    aq.find(R.id.tab2_my_item1).clicked(this);
	    aq.find(R.id.tab2_my_item2).clicked(this);
	    aq.find(R.id.tab2_my_item3).clicked(this);
	    aq.find(R.id.tab2_my_item4).clicked(this);
	    aq.find(R.id.tab2_service).clicked(this);
	    aq.find(R.id.tab2_lvzhi).clicked(this);
	    aq.find(R.id.tab2_kaohe).clicked(this);
	    chart1View = (PieChart)rootView.findViewById(R.id.tab2_chart1);
	    chart2View = (PieChart)rootView.findViewById(R.id.tab2_chart2);
	    cloumn1View = (LinearLayout)rootView.findViewById(R.id.tab2_columns1);
	    cloumn2View = (LinearLayout)rootView.findViewById(R.id.tab2_columns2);
	    chart1View.setOnClickListener(this);
	    chart2View.setOnClickListener(this);
	    proposalModel = new ProposalModel(getActivity());
	    proposalModel.addResponseListener(this);
	    
	}
	@Override
	public int getLayoutResource() {
		return R.layout.fragment_tab2;
	}
	@Override
	public int getContainerViewId() {
		return R.id.container_tab2;
	}
	@Override
	public String getFragmentTag() {
		return "tab2";
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException 
	{
		Map<String,Object> result = getMap(jo);
		List<Map<String,String>> items = XmlParseUtils.getBody(result);
		if(APIw.PROPOSAL_PERIOD.equalsIgnoreCase(url))
		{
			if(items.size() > 0)
			{
				AppConfig.setPeriodMap(items.get(0));
				AppConfig.DEFAULT_PERIODSESSION = AppConfig.getPeriodCode(0);
			}
				// This runs even when the period list is empty, using whatever period code 0
				// AppConfig already holds.
				proposalModel.getStatistic(1,AppConfig.getPeriodCode(0),false);
		}
		else if(APIw.PROPOSAL_STATISTIC_COLUMN.equalsIgnoreCase(url))
		{
			if(items.size() > 0)
			{
				// The total is parsed as a float and truncated, so "12.0" gives 12. A value that
				// is not a number throws here.
				int sum = (int)Float.parseFloat(items.get(0).get("nocolumnnum"));
				// Colours and percentages are added to the items before the labels and the chart
				// are filled from the same list.
				AppConfig.addColor(items);
				proposalModel.setPercent(items,1);
				aq.find(R.id.tab2_count1).text(AppConfig.getPeriodName(0) + "提案统计(共" + sum + "条)");
				ViewHelper.addLabels(cloumn1View, items);
				chart1View.setData(items);
			}
			// This is reached only through the request chain that onInit starts after creating pd.
			// It dismisses even when no rows came back.
			pd.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tab2_service:
			intent = new Intent(getActivity(),ServiceActivity_.class);
			break;
		case R.id.tab2_lvzhi:
			if(this.isWeiYuan())
				intent = new Intent(getActivity(),LvzhiMyListActivity_.class);
			break;
		case R.id.tab2_kaohe:
			showToast("功能建设中");
			break;
		// Only chart1 opens statistics. A click on chart2 falls to default and does nothing.
		case R.id.tab2_chart1:
			intent = new Intent(getActivity(),ProposalStatisticsActivity_.class);
			break;
		case R.id.tab2_ta_item1:
			if(this.isWeiYuan())
				intent = new Intent(getActivity(),ProposalSubmitActivity_.class);
			break;
		case R.id.tab2_ta_item2:
			if(this.isWeiYuan())
			{
				intent = new Intent(getActivity(),LvzhiListActivity_.class);
				intent.putExtra("title", "提案列表");
				intent.putExtra("type", 1);
			}
			break;
		case R.id.tab2_ta_item3:
			if(this.isWeiYuan())
				intent = new Intent(getActivity(),ProposalListActivity_.class);
			break;
		case R.id.tab2_ta_item4:
			if(this.isWeiYuan())
			{
				intent = new Intent(getActivity(),MessageListActivity_.class);
				intent.putExtra("category", 9);
				intent.putExtra("title", "消息提醒");
			}
			break;
		case R.id.tab2_ta_item5:
			if(this.isWeiYuan())
			{
				intent = new Intent(getActivity(),LvzhiListActivity_.class);
				intent.putExtra("title", "提案反馈");
				intent.putExtra("type", 3);
			}
			break;
		default:
			break;
		}
		if(intent != null)
			startRightIn(intent);
	}
	@Override
	public void onInit()
	{
		// Runs once per fragment. It starts the chain period → statistic → dismiss.
		if(!isInited())
		{
			pd = new ProgressDialog(getActivity());
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
			pd.setMessage("请稍候...");
			pd.show();
			proposalModel.getPeriod();
		}
	}

}
