/*
 * Base activity for the app's screens. Whenever content is set, it wires an optional btnRight view
 * to onRightButtonClicked. It also offers shared title, toast, alert, transition and reply-parsing
 * helpers.
 */
package com.michael.wyzx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.michael.soap.XmlParseUtils;
import com.michael.util.AnimUtil;
import com.michael.wyzx.R;

import java.util.Map;

import org.json.JSONObject;

public class _Activity extends Activity {
	protected ActivityManager activityManager = new ActivityManager();

	/**
	 * Inner helper bound to this activity; finishActivity finishes it.
	 */
	public class ActivityManager {
		public void finishActivity() {
			finish();
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View right = findViewById(R.id.btnRight);
		if (right != null)
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightButtonClicked();
				}
			});
	}

	/**
	 * Does nothing by default; subclasses override it to act on the right button.
	 */
	protected void onRightButtonClicked() {
	}

	/**
	 * true shows the button; false sets it GONE, removing it from layout.
	 */
	protected void setBtnInvisible(boolean visible) {
		View right = findViewById(R.id.btnRight);
		if (right != null)
			right.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setActionBarTitle(String title) {
		setTitle(title);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showAlert(String msg) {
		showAlert(msg, null);
	}

	public void showAlert(String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setPositiveButton("确定", listener).show();
	}

	public void setTransition(int type) {
		AnimUtil.setTransition(this, type);
	}

	public Map<String, Object> getMap(JSONObject jo) {
		return XmlParseUtils.getMap(jo);
	}
}
