/*
 * Shows a settings list with one entry that checks for a newer app version. The entry's runnable
 * calls checkNewVersion, which queries the server with the stored user's id. It then compares the
 * returned version number with the installed versionCode and either offers a download dialog or
 * reports that the app is up to date.
 */
package com.chen.smart.ui.fragment.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.chen.smart.SmartApplication;
import com.chen.smart.base.fragment.BaseVolleyFragment;
import com.chen.smart.data.UrlManager;
import com.chen.smart.data.dao.SmartDbHelper;
import com.chen.smart.data.json.request.BaseStringRequest;
import com.chen.smart.data.json.request.RequestBody;
import com.chen.smart.model.VersionInfo;
import com.chen.smart.utils.ToastUtil;
import com.google.gson.Gson;
import com.midaza.lib.base.adapter.HoldDataBaseAdapter;
import com.midaza.lib.base.adapter.lazy.LazyItem;
import com.midaza.lib.base.adapter.lazy.LazyListHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends BaseVolleyFragment {
    HoldDataBaseAdapter<LazyItem> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // LazyListHelper supplies both the list view returned as this fragment's root and the
        // adapter filled here, so the items are in place before the view is shown.
        LazyListHelper helper = new LazyListHelper(getActivity());
        mAdapter = helper.getAdapter();
        mAdapter.replaceAll(requestData());
        return helper.getListView();
    }

    /**
     * Builds the items locally; no network request happens here.
     */
    List<LazyItem> requestData() {
        List<LazyItem> data = new ArrayList<>();
        // Each LazyItem carries the runnable that runs when it is tapped; the second constructor
        // argument is left null.
        data.add(new LazyItem("检测新版本", null).setRunnable(new Runnable() {
            @Override
            public void run() {
                checkNewVersion();
            }
        }));
        return data;
    }

    void checkNewVersion() {
        startProgressDialog();
        // The version query sends the id of the user stored in the local database.
        BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody.queryVersion(SmartDbHelper.getInstance().getUser().getId()), new BaseStringRequest.StringRequestListener() {

            @Override
            public void onSuccess(String data) {
                stopProgressDialog();
                Gson gson = new Gson();
                VersionInfo version = gson.fromJson(data, VersionInfo.class);
                // Stays at 1 if the package lookup fails, so any server version above 1 still
                // leads to the update prompt.
                int curVersion = 1;
                try {
                    curVersion = SmartApplication.getInstance().getPackageManager().getPackageInfo(SmartApplication.getInstance().getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The check is strictly greater: server 5 against installed 4 opens the dialog,
                // while 4 against 4 shows the up-to-date toast.
                if (version.getVersionNo() > curVersion) {
                    showDialog4Update(version.getDownUrl());
                } else {
                    ToastUtil.show("当前已是最新版本");
                }

            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                stopProgressDialog();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                stopProgressDialog();
            }
        });
        executeRequest(request);
    }

    /**
     * The positive button hands the download URL to an activity that handles ACTION_VIEW; the
     * negative button has no listener, so it only closes the dialog.
     */
    void showDialog4Update(final String url) {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("有新的版本可以使用，点击更新按钮下载新版本！")
                .setNegativeButton("取消", null).setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }).show();
    }
}
