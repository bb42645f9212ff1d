/*
 * Builds and immediately shows common dialogs, returning each one so the caller can dismiss it
 * later. The two show methods use AlertDialogEx with a custom view plus a positive and a negative
 * button. The showList and showGridView methods use a plain AlertDialog.Builder with either string
 * items or a HoldViewAdapter in a ListView or GridView. Titles are set only when non-empty.
 */
package com.midaza.lib.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.midaza.lib.base.adapter.HoldViewAdapter;
import com.midaza.lib.base.android.app.AlertDialogEx;

public class DialogUtils
{

    /**
     * 加AlertDialogEx，有监听事件Tag.
     */
    public static AlertDialog show(Activity activity, String title, View view,
            DialogInterface.OnClickListener onClickListener)
    {
        // Passes default texts for the positive and negative buttons to the full overload.
        return show(activity, title, view, "确定", "取消", onClickListener);
    }

    /**
     * 加AlertDialogEx，有监听事件Tag.
     */
    public static AlertDialog show(Activity activity, String title, View view, String yesButtonText,
            String noButtonText, DialogInterface.OnClickListener onClickListener)
    {
        AlertDialog dlg = createAlertDialogEx(activity, title);
        dlg.setView(view);
        // Both buttons share one listener, which tells them apart by its which argument. Buttons
        // must be set before show, because AlertDialogEx applies its recorded buttons inside show.
        dlg.setButton(AlertDialog.BUTTON_POSITIVE, yesButtonText, onClickListener);
        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, noButtonText, onClickListener);
        dlg.show();
        return dlg;
    }

    public static AlertDialog showList(Activity activity, String title, String[] items,
            DialogInterface.OnClickListener onClickListener)
    {
        AlertDialog.Builder builder = createDialogBuilder(activity, title);
        // Tapping an item calls the listener with that item's index as which.
        builder.setItems(items, onClickListener);
        AlertDialog dlg = builder.create();
        dlg.show();
        return dlg;
    }

    public static <T> AlertDialog showGridView(Activity activity, String title, HoldViewAdapter<T> adapter,
            AdapterView.OnItemClickListener itemClickListener)
    {
        AlertDialog.Builder builder = createDialogBuilder(activity, title);
        GridView gridView = new GridView(activity);
        // A transparent selector hides the default press highlight on grid items.
        gridView.setSelector(android.R.color.transparent);
        gridView.setAdapter(adapter);
        // Nothing here dismisses the dialog on an item click, so the listener must dismiss the
        // returned dialog itself if needed.
        gridView.setOnItemClickListener(itemClickListener);
        AlertDialog dlg = builder.setView(gridView).create();
        dlg.show();
        return dlg;
    }

    public static <T> AlertDialog showList(Activity activity, String title, HoldViewAdapter<T> adapter,
            AdapterView.OnItemClickListener itemClickListener)
    {
        AlertDialog.Builder builder = createDialogBuilder(activity, title);
        ListView listView = new ListView(activity);
        // Same transparent selector and manual dismissal rules as the grid variant.
        listView.setSelector(android.R.color.transparent);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        AlertDialog dlg = builder.setView(listView).create();
        dlg.show();
        return dlg;
    }

    static AlertDialog.Builder createDialogBuilder(Activity activity, String title)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // TextUtils.isEmpty treats both null and an empty string as empty, leaving the dialog
        // without a title.
        if (!TextUtils.isEmpty(title))
        {
            builder.setTitle(title);
        }
        return builder;
    }

    static AlertDialog createAlertDialogEx(Activity activity, String title)
    {
        AlertDialog dlg = new AlertDialogEx(activity);
        if (!TextUtils.isEmpty(title))
        {
            dlg.setTitle(title);
        }
        return dlg;
    }
}
