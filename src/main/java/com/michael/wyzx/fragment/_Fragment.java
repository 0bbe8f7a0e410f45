/*
 * Base for the main tabs. It inflates getLayoutResource into rootView and supplies the tag and
 * container id that MainActivity uses to add it, plus helpers like those in _Activity.
 */
package com.michael.wyzx.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.michael.soap.XmlParseUtils;
import com.michael.util.AnimUtil;
import com.michael.wyzx.AppContext;

import java.util.Map;

import org.json.JSONObject;

public abstract class _Fragment extends Fragment {
	protected View rootView;
	private boolean inited;

	public abstract int getLayoutResource();

	public abstract String getFragmentTag();

	public abstract int getContainerViewId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutResource(), container, false);
		return rootView;
	}

	/**
	 * Calls onInit every time, then marks the fragment inited; being final, it always sets the
	 * flag after onInit.
	 */
	public final void init() {
		onInit();
		inited = true;
	}

	public void onInit() {
	}

	public boolean isInited() {
		return inited;
	}

	public boolean isWeiYuan() {
		// Throws if no user is cached, because getUserInfo then returns null.
		return AppContext.getUserInfo().IsWeiyuan();
	}

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void startRightIn(Intent intent) {
		startActivity(intent);
		AnimUtil.setTransition(getActivity(), 1);
	}

	public Map<String, Object> getMap(JSONObject jo) {
		return XmlParseUtils.getMap(jo);
	}
}
