package com.michael.wyzx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bing.app.FriendApp;
import com.bing.support.debug.G;
import com.im.FinalFactory;
import com.im.UserInfoCache;
import com.im.vo.SessionList;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.soap.XmlParseUtils;
import com.michael.util.StringUtils;
import com.michael.wyzx.AppContext;
import com.michael.wyzx.R;
import com.michael.wyzx.activity.LvzhiListActivity_;
import com.michael.wyzx.activity.LvzhiMyListActivity_;
import com.michael.wyzx.activity.MaterialCategoryActivity_;
import com.michael.wyzx.activity.MessageActivity_;
import com.michael.wyzx.activity.NoticeListActivity_;
import com.michael.wyzx.activity.QuarterActivity_;
import com.michael.wyzx.activity.ServiceActivity_;
import com.michael.wyzx.activity.SettingActivity_;
import com.michael.wyzx.adapter.Tab1PagerAdapter;
import com.michael.wyzx.config.AppConfig;
import com.michael.wyzx.model.ProposalModel;
import com.michael.wyzx.model.UserModel;
import com.michael.wyzx.protocol.APIw;
import com.michael.wyzx.protocol.UserInfo;
import com.michael.wyzx.util.LogUtils;
import com.michael.wyzx.util.ViewHelper;
import com.viewpagerindicator.LinePageIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab. It wires the nine shortcut tiles and the settings button, shows the advert pager, and
 * keeps the message badge in step with server counts and unread chat sessions.
 */
public class Tab1Fragment extends _Fragment implements View.OnClickListener,BusinessResponse,Tab1PagerAdapter.OnAdvertiseClickedListener
{
	Tab1PagerAdapter mAdapter;
	ViewPager mPager;
	LinePageIndicator mIndicator;
	TextView pagerTitle;
	UserModel model;
	ProposalModel proposalModel;
	
	private FinalDb finalDb;
	private UserInfo userInfoVo;

	AQuery aq;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
	    super.onViewCreated(view, savedInstanceState);
	    // The cached user is read first because the per-user database below is built from it.
	    // getMessageCount later queries that database.
	    userInfoVo = new UserInfoCache(getActivity()).getCacheUserInfo();
	    finalDb = FinalFactory.createFinalDb(getActivity(), userInfoVo);
	    aq = new AQuery(rootView);
	    mPager = (ViewPager)rootView.findViewById(R.id.pager);
	    mIndicator = (LinePageIndicator)rootView.findViewById(R.id.indicator);
	    pagerTitle = (TextView)rootView.findViewById(R.id.pagerTitle);
	    proposalModel = new ProposalModel(getActivity());
	    proposalModel.addResponseListener(this);
	    aq.find(R.id.tab1_container).clicked(this);
	    aq.find(R.id.tab2_container).clicked(this);
	    aq.find(R.id.tab3_container).clicked(this);
	    aq.find(R.id.tab4_container).clicked(this);
	    aq.find(R.id.tab5_container).clicked(this);
	    aq.find(R.id.tab6_container).clicked(this);
	    aq.find(R.id.tab7_container).clicked(this);
	    aq.find(R.id.tab8_container).clicked(this);
	    aq.find(R.id.tab9_container).clicked(this);
	    model = new UserModel(getActivity());
	    model.addResponseListener(this);
	    // The badge stays hidden until a count arrives, either from the server or from a
	    // broadcast.
	    aq.find(R.id.item2Count).gone();
	    UserInfo user = AppContext.getUserInfo();
	    if(user.IsWeiyuan())
	    	aq.find(R.id.userName).text(user.getUsername()+"委员");
		else
			aq.find(R.id.userName).text(user.getUsername()+"同志");
	    aq.find(R.id.tab1_set).clicked(this);
	    // All three requests answer through OnMessageResponse, which tells them apart by URL.
	    proposalModel.getPeriod();
	    model.getAdvertise();
	    model.getCount();
	    // The listener goes on the indicator rather than the pager, because setViewPager on the
	    // indicator takes over the pager's listener and forwards events.
	    mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
					// Pages exist only after the HOME_IMAGE response has set mAdapter, so mAdapter
					// is set whenever this runs.
					pagerTitle.setText(mAdapter.getItem(arg0).get("title"));
				}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	    });
	    G.uid = AppContext.getUserInfo().getId();
	    registerRecevier();
	    
	}	
	@Override
	public int getLayoutResource() {
		return R.layout.fragment_tab1;
	}

	@Override
	public String getFragmentTag() {
		return "tab1";
	}

	@Override
	public int getContainerViewId() {
		return R.id.container_tab1;
	}

	@Override
	public void onClick(View v) 
	{
		// The intent stays null when a role check fails or a tile only shows a toast, so nothing
		// is started.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tab1_set:
			intent = new Intent(getActivity(),SettingActivity_.class);
			break;
		case R.id.tab1_container:
			if(this.isWeiYuan())
				intent = new Intent(getActivity(),LvzhiMyListActivity_.class);
			break;
		case R.id.tab2_container:
				intent = new Intent(getActivity(),MessageActivity_.class);
			break;
		case R.id.tab3_container:
			intent = new Intent(getActivity(),NoticeListActivity_.class);
			intent.putExtra("title", "通知公告");
			intent.putExtra("category", 0);
			break;
		case R.id.tab4_container:
			intent = new Intent(getActivity(),ServiceActivity_.class);
			break;
		case R.id.tab5_container:
			if(this.isWeiYuan())
			{
				intent = new Intent(getActivity(),LvzhiListActivity_.class);
				intent.putExtra("title", "提案列表");
				intent.putExtra("type", 1);
			}
			break;
		case R.id.tab6_container:
			// Users whose CppccTitle is "04" (compared ignoring case) get a toast instead of the
			// screen.
			if("04".equalsIgnoreCase(AppContext.getUserInfo().getCppccTitle()))
				showToast("机关人员不能使用");
			else
			intent = new Intent(getActivity(),QuarterActivity_.class);
			break;
		case R.id.tab7_container:
			{
				intent = new Intent(getActivity(),MaterialCategoryActivity_.class);
				intent.putExtra("title", "履职成果");
				intent.putExtra("id", "1");
			}
			break;
		case R.id.tab8_container:
			{
				intent = new Intent(getActivity(),MaterialCategoryActivity_.class);
				intent.putExtra("title", "知情明政");
				intent.putExtra("id", "2");
			}
			break;
		case R.id.tab9_container:
			showToast("功能建设中");
			break;
		default:
			break;
		}
		if(intent != null)
			startRightIn(intent);
		
	}
	
	public final static String ACTION_REFRESH_SESSION = "intent.action.ACTION_REFRESH_SESSION";
	public final static String ACTION_MESSAGE_MINUS = "intent.action.cpcc.ACTION_MESSAGE_MINUS";
	private void registerRecevier()
	{
		// One receiver is registered under two filters. The single unregisterReceiver in onDestroy
		// removes both registrations.
		IntentFilter intentFilter = new IntentFilter("com.sns.notify.yixun.ACTION_NOTIFY_CHAT_MESSAGE");
		intentFilter.addAction(ACTION_REFRESH_SESSION);
		getActivity().registerReceiver(refreshUiReceiver, intentFilter);
		IntentFilter m = new IntentFilter(ACTION_MESSAGE_MINUS);
		getActivity().registerReceiver(refreshUiReceiver, m);
	}
	
	private BroadcastReceiver refreshUiReceiver = new BroadcastReceiver()
	{
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if(ACTION_REFRESH_SESSION.equals(action))
			{
				setMessageCount();
			}
			else if(ACTION_MESSAGE_MINUS.equals(action))
			{
				// The tag can be a String (from the server) or an Integer (written below), so it
				// is read through toString. The count never drops below 0.
				int tag = StringUtils.toInt(aq.find(R.id.item2Count).getTag().toString(), 0);
				if(tag > 0)
					tag--;
				aq.find(R.id.item2Count).tag(tag);
				setMessageCount();
			}
			else if("com.sns.notify.yixun.ACTION_NOTIFY_CHAT_MESSAGE".equals(action))
			{
				setMessageCount();
			}
			
		}
	};
	
	
	private int getMessageCount()
	{
		int num = 0;
		try 
		{
			// Both the numeric and the quoted zero are excluded, so rows with either form of zero
			// are skipped.
			List<SessionList> vos = finalDb.findAllByWhere(SessionList.class, "notReadNum != 0 and notReadNum != '0'");
            if(vos != null && !vos.isEmpty())
            {
            	for(SessionList session : vos)
            	{
            		LogUtils.info("dataBaseCount:" + session);
            		num += session.getNotReadNum();
            	}
            }
            
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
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
				// The first period row becomes the default period session.
				AppConfig.DEFAULT_PERIODSESSION = AppConfig.getPeriodCode(0);
			}
		}
		else if(APIw.HOME_COUNT.equalsIgnoreCase(url))
		{
			LogUtils.info("networkcount:" + items);
			processCount(items);
		}
		else if(APIw.HOME_NEWS.equalsIgnoreCase(url))
		{
			
		}
		else if(APIw.HOME_IMAGE.equalsIgnoreCase(url))
		{
			// The adapter is rebuilt and the indicator rebound on every image response.
			mAdapter = new Tab1PagerAdapter(getActivity(), items);
			mAdapter.setOnAdvertiseClickedListener(this);
			mPager.setAdapter(mAdapter);
			mIndicator.setViewPager(mPager);
			if(items.size() > 0)
			{
				// onPageSelected does not fire for the starting page, so its title is set here.
				pagerTitle.setText(items.get(0).get("title"));
			}
		}
		
	}

	private void processCount(List<Map<String, String>> items)
	{
		// Each item overwrites the tag, so the last item's messagecount is the one that counts.
		for (Map<String, String> map : items) 
		{
			String count = map.get("messagecount");
			aq.find(R.id.item2Count).tag(count);
			setMessageCount();
		}
	}
	
	// The badge's tag holds the server-side count; unread chat sessions are added to it.
	private void setMessageCount()
	{
		String text = aq.find(R.id.item2Count).getTag().toString();
		LogUtils.info("tag Text:" + text);
		// Example: tag "3" plus 2 unread chat messages shows 5. A tag that is not a number counts
		// as 0.
		int count = StringUtils.toInt(text, 0) + getMessageCount();
		LogUtils.info("count:" + count);
		if(count == 0)
		{
			aq.find(R.id.item2Count).gone();
		}
		else
		{
			aq.find(R.id.item2Count).text(String.valueOf(count)).visible();
		}
	}
	
	
	@Override
	public void onAdvertiseClicked(String id) 
	{
		Map<String,String> data = new HashMap<String, String>();
		data.put("template", "02");
		data.put("id", id);
		ViewHelper.goNoticeDetail(getActivity(), "政协动态", 2, data);
	}
	
	@Override
	public void onDestroy() 
	{
		// Matches the registration made in registerRecevier.
		getActivity().unregisterReceiver(refreshUiReceiver);
		super.onDestroy();
	}

	private static final long SCROLL_DELAY = 5000;
	@Override
	public void onResume()  
	{
		super.onResume();
		// The count is fetched again on every resume so the badge reflects changes made on other
		// screens.
		model.getCount();
		// Removing first keeps repeated resumes from stacking several scroll loops.
		handler.removeCallbacks(autoScroll);
		handler.postDelayed(autoScroll, SCROLL_DELAY);
	}
	@Override
	public void onStop()
	{
		super.onStop();
		handler.removeCallbacks(autoScroll);
	}

	private Runnable autoScroll = new Runnable()
	{
		@Override
		public void run() 
		{
			int current = mPager.getCurrentItem();
			// With no adapter the runnable does not repost itself, so auto-scroll stays off until
			// the next onResume.
			if(mPager.getAdapter() != null)
			{
				int maxItems = mPager.getAdapter().getCount();
				if(maxItems != 0)
					mPager.setCurrentItem((current+1) % maxItems,true);
				else
					mPager.setCurrentItem(0,true);
				handler.postDelayed(this, SCROLL_DELAY);
			}
			
		}
	};
	
	private Handler handler = new Handler();
	
	LocationClient mLocClient;
	
	public MyLocationListenner myListener = new MyLocationListenner();
	private void startLocation()
	{
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Updates every 1000 ms in bd09ll coordinates, but the listener stops the client after the
		// first non-null fix.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	private class MyLocationListenner implements BDLocationListener 
	{
		@Override
		public void onReceiveLocation(BDLocation location) 
		{
			if(location != null)
			{
				// Only the first address received is stored, because the client is stopped right
				// after.
				FriendApp.Address = location.getAddrStr();
				mLocClient.stop();
			}
		}
		
	}
	
}
