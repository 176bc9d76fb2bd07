/*
 * Lists schools for the user to pick from, with a search box and the current choice shown at the
 * top. onCreate sets up the views, starts locating and loads schools on a thread when online.
 * handleMessage then computes each school's distance from the stored lat/lng, sorts the list in
 * School's natural order and hands it to the adapter; in every case it dismisses the progress
 * dialog. The current selection is kept in location prefs under sch_id and sch_name, with 0
 * meaning none, and those prefs are passed to the item click listener.
 */
package com.fenridex.laiba.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.SchoolAdapter;
import app.core.LocationHelper;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.School;

import java.util.Collections;
import java.util.List;

public class SchoolListActivity extends BaseActivity {

	/**
	 * Handled in onActivityResult, where a successful result is passed on to this activity's
	 * caller.
	 */
	protected static final int REQUEST_SELECT_SCHOOL = 10;

	private EditText searchEdit;
	private ListView listView;
	TextView currentSchoolText;
	SchoolAdapter schoolAdapter;
	private ProgressDialog progressDialog;
	List<School> schools;
	/**
	 * Stays 0 unless the prefs already hold a chosen school.
	 */
	int currentSchoolId = 0;

	private static final int MSG_SCHOOLS_LOADED = 1;
	private static final int MSG_NO_SCHOOL = 2;
	private static final int MSG_SERVER_BUSY = 3;
	private static final int MSG_NETWORK_ERROR = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_list);
		// findViews must run before setupList, which uses listView, searchEdit and
		// currentSchoolText.
		findViews();
		initToolbar();
		setupList();
		// Distances are not taken from this call: handleMessage reads lat/lng from prefs only when
		// the school list arrives.
		LocationHelper.startLocating(this, null);

			loadSchools();
	}

	@Override
	protected void findViews() {
		searchEdit = findViewById(R.id.school_list_et);
		listView = findViewById(R.id.school_list_lv);
		currentSchoolText = findViewById(R.id.school_list_tv_current_school);
	}

	@Override
	protected void initToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("选择学校");
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new SchoolListCloseListener(this));
	}

	@Override
	protected void setupList() {
		// ProgressDialog
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载中...");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);

		schoolAdapter = new SchoolAdapter(this);
		listView.setAdapter(schoolAdapter);
		final PrefsHelper locationPrefs = PrefsHelper.getInstance(
				getApplicationContext(), PrefsHelper.locationKey);
		// sch_id decides whether a school is shown; sch_name falls back to the same "none" text if
		// it is missing.
		if (locationPrefs.getInt("sch_id", 0) == 0) {
			currentSchoolText.setText("没有选择学校");
		} else {
			currentSchoolText.setText(locationPrefs.getStringOrDefault(
					"sch_name", "没有选择学校"));
			currentSchoolId = locationPrefs.getInt("sch_id", 0);
		}

		listView.setOnItemClickListener(new SchoolItemClickListener(this,
				locationPrefs));
		searchEdit.addTextChangedListener(new SchoolSearchWatcher(this));
	}

	private void loadSchools() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			progressDialog.show();
			new LoadSchoolsThread(this).start();
		} else {
			UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SCHOOLS_LOADED:
			// Missing lat/lng read as 0.0, so with nothing stored every distance is measured from
			// latitude 0, longitude 0.
			final PrefsHelper prefs = PrefsHelper.getInstance(
					getApplicationContext(), PrefsHelper.locationKey);
			List<School> schools = (List<School>) msg.obj;
			for (School school : schools) {
				school.setDistance(UiUtils.distanceKm(
						prefs.getFloat("lat", 0.0F), prefs.getFloat("lng", 0.0F),
						school.getLatitude(), school.getLongitude()));
			}
			// Sorts the received list in place and then hands that same list to the adapter.
			Collections.sort(schools);
			schoolAdapter.schools = schools;
			schoolAdapter.notifyDataSetChanged();
			progressDialog.dismiss();
			break;
		case MSG_NO_SCHOOL:
			UiUtils.showToast(this, "查不到任何学校哦~");
			// Every branch dismisses the dialog, so no outcome leaves it open.
			progressDialog.dismiss();
			break;
		case MSG_SERVER_BUSY:
			UiUtils.showToast(this, "服务器正在紧急维护中");
			progressDialog.dismiss();
			break;
		case MSG_NETWORK_ERROR:
			UiUtils.showToast(this, "网络有点不给力，重新试试吧");
			progressDialog.dismiss();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check which request we're responding to
		switch (requestCode) {
		case REQUEST_SELECT_SCHOOL:
			// Make sure the request was successful
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
		// super is called after the switch whichever request code arrived.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
