/*
 * Provides one form screen for quarterly reports whose behaviour depends on the "type" extra: "1"
 * fills in a new report, "2" views one, "3" adds an approval note, and "4" edits or deletes.
 * onAfterViews sets the visible rows, enabled fields and buttons for that type, and for types 2 to
 * 4 requests the report by its id. OnMessageResponse tells replies apart by URL: it fills the form
 * from the content reply, and shows a result dialog for submit, delete, update and approve
 * replies. Buttons go through showNoticeDialog, whose confirm action checks the fields and sends
 * the matching QuaterModel request. Reporters picked in ProposalPeoplesActivity collect in two
 * parallel lists that are joined with semicolons.
 */
package com.michael.wyzx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.BusinessResponse;
import com.michael.soap.XmlParseUtils;
import com.michael.util.AnimUtil;
import com.michael.util.StringUtils;
import com.michael.wyzx.AppContext;
import com.michael.wyzx.R;
import com.michael.wyzx.model.QuaterModel;
import com.michael.wyzx.protocol.APIw;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_quarter_report)
public class QuarterReportActivity extends _Activity implements
		BusinessResponse, View.OnClickListener {
	@ViewById
	TextView qua_name;
	@ViewById
	Spinner spinner1View;
	@ViewById
	Spinner spinner2View;
	@ViewById
	EditText qua_phone;
	@ViewById
	EditText qua_address;
	@ViewById
	EditText qua_life;
	@ViewById
	EditText qua_problem;
	@ViewById
	EditText qua_suggest;
	@ViewById
	EditText qua_direct;

	@ViewById(R.id.spinner1Row)
	LinearLayout spinner1Row;
	@ViewById(R.id.spinner2Row)
	LinearLayout spinner2Row;
	@ViewById(R.id.shangbaoIdView)
	EditText shangbaoIdView;
	private QuaterModel quaterModel;
	@ViewById(R.id.btnDelete)
	Button btnDelete;
	@ViewById(R.id.btnRevise)
	Button btnRevise;
	@ViewById(R.id.btnDirect)
	Button btnDirect;
	@ViewById(R.id.linDirect)
	LinearLayout linDirect;
	private Dialog noticeDialog;
	private String type = "";
	private String txId = "";
	private String title = "";
	private String pszt = "";
	/**
	 * Parallel lists: the id and the name at the same index belong to one reporter, because
	 * onActivityResult always adds both together.
	 */
	private List<String> shangbaoIdArray = new ArrayList<String>();
	private List<String> shangbaoNameArray = new ArrayList<String>();

	@AfterViews
	void onAfterViews() {
		quaterModel = new QuaterModel(this);
		quaterModel.addResponseListener(this);
		type = getIntent().getStringExtra("type");
		txId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		pszt = getIntent().getStringExtra("pszt");
		setActionBarTitle(title);
		if ("1".equalsIgnoreCase(type)) { // 填写反馈
			// Users whose CppccTitle is "01" choose reporters through shangbaoIdView instead of
			// being named themselves; with long click off, only a tap reaches onClick and opens
			// the picker.
			if ("01".equalsIgnoreCase(AppContext.getUserInfo().getCppccTitle())) { // 提案人判断
				qua_name.setVisibility(View.GONE);
				shangbaoIdView.setVisibility(View.VISIBLE);
				shangbaoIdView.setLongClickable(false);
				shangbaoIdView.setOnClickListener(this);
			} else {
				qua_name.setText(AppContext.getUserInfo().getLoginname());
			}
			setAdapter(spinner1View, R.array.season);
		} else if ("2".equalsIgnoreCase(type)) { // 反馈查看
			setBtnInvisible(false);// 隐藏提交按钮
			spinner1Row.setVisibility(View.GONE);// 隐藏季度选择
			qua_address.setEnabled(false);
			qua_phone.setEnabled(false);
			qua_life.setEnabled(false);
			qua_problem.setEnabled(false);
			qua_suggest.setEnabled(false);
			qua_direct.setEnabled(false);

			linDirect.setVisibility(View.VISIBLE);// 显示审示
			quaterModel.getQuarterContent(txId);
		} else if ("3".equalsIgnoreCase(type)) { // 反馈审批

			setBtnInvisible(false);// setrightbutton
			spinner1Row.setVisibility(View.GONE);// 隐藏季度选择
			btnDirect.setVisibility(View.VISIBLE);// 显示审批
			linDirect.setVisibility(View.VISIBLE);// 显示审批框
			qua_address.setEnabled(false);
			qua_phone.setEnabled(false);
			qua_life.setEnabled(false);
			qua_problem.setEnabled(false);
			qua_suggest.setEnabled(false);
			quaterModel.getQuarterContent(txId);
			btnDirect.setOnClickListener(this);
		} else if ("4".equalsIgnoreCase(type)) { // 反馈修改

			setBtnInvisible(false);// 隐藏提交按钮

			// An unapproved report ("0") keeps the note field disabled, and the update check in
			// showNoticeDialog likewise skips the note when pszt is "0".
			if ("0".equalsIgnoreCase(pszt)) {// 没经过批示
				qua_direct.setEnabled(false);
			}
			spinner2Row.setVisibility(View.VISIBLE);// 显示年份选择
			btnDelete.setVisibility(View.VISIBLE);
			btnRevise.setVisibility(View.VISIBLE);
			quaterModel.getQuarterContent(txId);
			linDirect.setVisibility(View.VISIBLE);// 显示批示框
			setAdapter(spinner1View, R.array.season);
			setAdapter(spinner2View, R.array.year);
			btnRevise.setOnClickListener(this);
			btnDelete.setOnClickListener(this);
		}
	}

	@Override
	protected void onRightButtonClicked() {
		String tel = qua_phone.getText().toString();
		// The season spinner's selected position indexes this array, so position 0 sends "01" and
		// position 3 sends "04".
		String quarts[] = { "01", "02", "03", "04" };

		String quarter = quarts[spinner1View.getSelectedItemPosition()];
		String address = qua_address.getText().toString();
		String w1 = qua_life.getText().toString();
		String w2 = qua_problem.getText().toString();
		String w3 = qua_suggest.getText().toString();
		// New submissions always use the current calendar year, because type 1 has no year
		// spinner.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String year = sdf.format(new Date());

		if (StringUtils.isEmpty(tel)) {
			showToast("请填写联系电话");
		} else if (StringUtils.isEmpty(address)) {
			showToast("请填写通讯地址");
		} else if (StringUtils.isEmpty(w1)) {
			showToast("请填写本季度工作生活情况");
		} else if (StringUtils.isEmpty(w2)) {
			showToast("请填写存在的问题及困难");
		} else if (StringUtils.isEmpty(w3)) {
			showToast("请填写对县政协工作的意见和建议");
		} else if ("01".equalsIgnoreCase(AppContext.getUserInfo().getCppccTitle()) && shangbaoIdArray.isEmpty()) {
			showToast("请选择上报人");
		} else {
			String userId;
			if ("01".equalsIgnoreCase(AppContext.getUserInfo().getCppccTitle()))// 提案人判断
				userId = getshangbaoId();
			else
				userId = AppContext.getUserInfo().getId();
			quaterModel.submitQuarter(userId, tel, address, year, quarter, w1,
					w2, w3);
		}
	}

	private void setAdapter(Spinner spinner, int textArrayResId) {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, textArrayResId, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		Map<String, Object> result = getMap(jo);
		// Rows are parsed once for every branch, but only the content branch reads them, and only
		// the first row.
		List<Map<String, String>> items = XmlParseUtils.getBody(result);
		if (APIw.QUARTER_SUBMIT.equalsIgnoreCase(url)) {
			if (XmlParseUtils.isSuccess(result)) {
				showAlert("提交成功！", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activityManager.finishActivity();
					}
				});
			} else {
				showAlert("操作失败！");
			}
		} else if (APIw.QUARTER_CONTENT.equalsIgnoreCase(url)) {
			// In edit mode the spinners follow the loaded report: quarter "03" selects position 2,
			// and the year spinner selects the entry equal to the year text, keeping its current
			// selection if none matches.
			if ("4".equalsIgnoreCase(type)) {
				spinner1View.setSelection(Integer.parseInt(items.get(0).get(
						"quarter")) - 1);
				String year[] = getResources().getStringArray(R.array.year);
				for (int i = 0; i < year.length; i++)
					if (year[i].equalsIgnoreCase(items.get(0).get("year")))
						spinner2View.setSelection(i);
			}
			qua_name.setText(items.get(0).get("username"));
			qua_phone.setText(items.get(0).get("tel"));
			// Hints are cleared so that a field loaded with no value shows blank instead of its
			// prompt.
			qua_phone.setHint("");
			qua_address.setText(items.get(0).get("address"));
			qua_address.setHint("");
			qua_life.setText(items.get(0).get("w1"));
			qua_life.setHint("");
			qua_problem.setText(items.get(0).get("w2"));
			qua_problem.setHint("");
			qua_suggest.setText(items.get(0).get("w3"));
			qua_suggest.setHint("");
			qua_direct.setText(items.get(0).get("ps"));
			qua_direct.setHint("");
		} else if (APIw.QUARTER_DELETE.equalsIgnoreCase(url)) {
			if (XmlParseUtils.isSuccess(result)) {
				showResult("删除成功！");
				// RESULT_OK makes QuarterListActivity reload from page 1 when this screen closes.
				setResult(Activity.RESULT_OK); // 更新列表
			} else {
				showAlert("操作失败！");
			}
		} else if (APIw.QUARTER_UPDATE.equalsIgnoreCase(url)) {
			if (XmlParseUtils.isSuccess(result)) {
				showResult("修改成功！");
				setResult(Activity.RESULT_OK); // 更新列表
			} else {
				showAlert("操作失败！");
			}
		} else if (APIw.QUARTER_DIRECT.equalsIgnoreCase(url)) {
			if (XmlParseUtils.isSuccess(result)) {
				showResult("审批成功！");
				setResult(Activity.RESULT_OK); // 更新列表
			} else {
				showAlert("操作失败！");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shangbaoIdView:
			showAdd(333);
			break;
		case R.id.btnRevise:
			// The second argument is an action code that showNoticeDialog checks: "1" approves,
			// "2" updates and "3" deletes.
			showNoticeDialog("您确定要修改吗？", "2");
			break;
		case R.id.btnDelete:
			showNoticeDialog("您确定要删除吗？", "3");
			break;
		case R.id.btnDirect:
			showNoticeDialog("您确定要审批吗？", "1");
			break;

		default:
			break;
		}

	}

	private void showAdd(int requestCode) {

		Intent intent = new Intent(this, ProposalPeoplesActivity_.class);
		startActivityForResult(intent, requestCode);
		AnimUtil.setTransition(this, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every OK result is treated as a reporter pick, whatever the request code; an id already
		// in the list is not added again, and the field text is rebuilt from all names.
		if (resultCode == Activity.RESULT_OK) {
			String id = data.getStringExtra("id");
			if (!shangbaoIdArray.contains(id)) {
				shangbaoIdArray.add(id);
				shangbaoNameArray.add(data.getStringExtra("name"));
			}
			shangbaoIdView.setText(getshangbaoName());
			shangbaoIdView.requestFocus();
			// Puts the cursor after the last name.
			shangbaoIdView.setSelection(shangbaoIdView.length());
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Joins names with ";", so A and B become "A;B"; an empty list gives an empty string.
	 */
	private String getshangbaoName() {
		StringBuilder str = new StringBuilder();
		boolean head = true;
		for (String id : shangbaoNameArray) {
			str.append((!head) ? ";" : "").append(id);
			head = false;
		}
		return str.toString();
	}

	private String getshangbaoId() {
		StringBuilder str = new StringBuilder();
		boolean head = true;
		for (String id : shangbaoIdArray) {
			str.append((!head) ? ";" : "").append(id);
			head = false;
		}
		return str.toString();
	}

	/**
	 * The type parameter here is the action code from onClick and hides the screen's type field
	 * inside this method.
	 */
	private void showNoticeDialog(String msg, final String type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if ("1".equalsIgnoreCase(type)) {
					// Approval is sent only when the note field has text.
					if ("".equalsIgnoreCase(qua_direct.getText().toString()))
						showToast("请填写审批内容");
					else
						quaterModel.directQuarter(txId, qua_direct.getText()
								.toString());
				} else if ("2".equalsIgnoreCase(type)) {
					String tel = qua_phone.getText().toString();
					String quarts[] = { "01", "02", "03", "04" };
					String quarter = quarts[spinner1View
							.getSelectedItemPosition()];
					String address = qua_address.getText().toString();
					String w1 = qua_life.getText().toString();
					String w2 = qua_problem.getText().toString();
					String w3 = qua_suggest.getText().toString();
					String year = (String) spinner2View.getSelectedItem();
					String ps = qua_direct.getText().toString();
					// Position 0 of the year spinner counts as no year chosen.
					if (spinner2View.getSelectedItemPosition() == 0)
						showToast("请选择年份");
					else if (StringUtils.isEmpty(tel)) {
						showToast("请填写联系电话");
					} else if (StringUtils.isEmpty(address)) {
						showToast("请填写通讯地址");
					} else if (StringUtils.isEmpty(w1)) {
						showToast("请填写本季度工作生活情况");
					} else if (StringUtils.isEmpty(w2)) {
						showToast("请填写存在的问题及困难");
					} else if (StringUtils.isEmpty(w3)) {
						showToast("请填写对县政协工作的意见和建议");
					} else if (StringUtils.isEmpty(ps) && !"0".equalsIgnoreCase(pszt)) {
						showToast("请填写批示");
					} else {
						quaterModel.updateQuarter(tel, address, year, quarter,
								w1, w2, w3, ps, txId);
					}
				} else if ("3".equalsIgnoreCase(type)) {
					quaterModel.deleteQuarter(txId);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Shows the message and closes the screen through activityManager once the user confirms.
	 */
	private void showResult(String msg) {
		showAlert(msg, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				activityManager.finishActivity();
			}
		});
	}
}
