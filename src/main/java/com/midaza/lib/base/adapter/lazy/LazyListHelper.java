/*
 * Builds a ListView backed by a LazyAdapter and handles its clicks. An item with an activity class
 * starts that activity from the given activity; otherwise its runnable, if any, is posted to the
 * clicked view. Callers place getListView in their layout and reach the adapter through
 * getAdapter.
 */
package com.midaza.lib.base.adapter.lazy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.midaza.lib.base.adapter.HoldViewAdapter;

public class LazyListHelper
{
    ListView mListView;
    HoldViewAdapter<LazyItem> mAdapter;
    public LazyListHelper(final Activity activity)
    {
        mListView = new ListView(activity);
        mListView.setAdapter(mAdapter = new LazyAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                LazyItem item = mAdapter.getItem(position);
                Class<? extends Activity> clazz = item.getClazz();
                // The class takes precedence over a runnable when both are set, and an item with
                // neither does nothing.
                if (clazz != null)
                {
                    Intent intent = new Intent(activity, clazz);
                    activity.startActivity(intent);
                } else if (item.getRunnable() != null)
                {
                    view.post(item.getRunnable());
                }
            }
        });
    }

    public ListView getListView()
    {
        return mListView;
    }

    public HoldViewAdapter<LazyItem> getAdapter()
    {
        return mAdapter;
    }
}
