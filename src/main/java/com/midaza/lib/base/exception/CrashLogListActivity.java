/*
 * Lists stored crash logs newest first and opens one in CrashLogDetailActivity when tapped.
 * onCreate wires the item click, takes the adapter from the base list activity and starts
 * requestData. requestData reads all CrashLog rows ordered by time descending on a background
 * task. Back on the main thread, it either replaces the adapter contents or shows a failure toast
 * when the result is null. Each row is built in code as a padded layout with a text view showing
 * at most three lines of the log.
 */
package com.midaza.lib.base.exception;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midaza.lib.base.ComLibBaseDbHelper;
import com.midaza.lib.base.activity.BaseListActivity;
import com.midaza.lib.base.adapter.HoldViewAdapter;
import com.midaza.lib.base.db.Condition;
import com.midaza.lib.base.utils.DimensionUtls;
import com.midaza.lib.base.view.BaseTitle;

import java.util.List;

public class CrashLogListActivity extends BaseListActivity<CrashLog> {
	HoldViewAdapter<CrashLog> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle extras = new Bundle();
				// The log travels as a Serializable extra keyed by the simple class name, so the
				// receiving screen must read it with that same key.
				extras.putSerializable(CrashLog.class.getSimpleName(), mAdapter.getItem(position));
				launchActivity(CrashLogDetailActivity.class, extras);
			}
		});
		// Assigned before requestData runs, because onPostExecute writes into this adapter.
		mAdapter = getHoldAdapter();
		requestData();
	}

	@Override
	protected BaseTitle.BaseTitleParams getBaseTitleParams() {
		return new BaseTitle.BaseTitleParams(getDefaultHomeAction(), "CrashLog列表");

	}

	void requestData() {
		AsyncTask<Void, Void, List<CrashLog>> task = new AsyncTask<Void, Void, List<CrashLog>>() {

			@Override
			protected List<CrashLog> doInBackground(Void... params) {
				return ComLibBaseDbHelper.getInstance().queryList(CrashLog.class, new Condition().orderBy("time desc"));
			}

			@Override
			protected void onPostExecute(List<CrashLog> result) {
				if (result == null) {
					Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
				} else {
					mAdapter.replaceAll(result);
				}
			}

		};
		task.execute();
	}

	@Override
	protected HoldViewAdapter.ViewHolder<CrashLog> onCreateViewHolder() {
		return new HoldViewAdapter.ViewHolder<CrashLog>() {
			// Set in createView and read in fillData, so each holder fills only the view it
			// created.
			TextView tv_content;

			@Override
			public View createView(Context context, int position) {
				// Ten dp of padding on every side, converted to pixels for the current density.
				int padding = DimensionUtls.getPixelFromDp(10);
				LinearLayout layout = new LinearLayout(context);
				layout.setPadding(padding, padding, padding, padding);
				layout.setOrientation(LinearLayout.VERTICAL);
				tv_content = new TextView(context);
				tv_content.setMaxLines(3);
				layout.addView(tv_content);
				return layout;
			}

			@Override
			public void fillData(CrashLog t) {
				tv_content.setText(t.getContent());
			}

		};
	}

}
