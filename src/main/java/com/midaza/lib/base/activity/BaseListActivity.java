/*
 * Shows items of type T in a list. onCreate places a ListView in the content area and attaches a
 * HoldViewAdapter whose row holders come from the subclass's onCreateViewHolder. Subclasses reach
 * the list and the adapter through the two getters.
 */
package com.midaza.lib.base.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.midaza.lib.base.adapter.HoldViewAdapter;

public abstract class BaseListActivity<T> extends BaseActivity
{

    private ListView mListView;
    private HoldViewAdapter<T> mHoldAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must run first, since setContentView below adds into the content area that BaseActivity
        // builds.
        super.onCreate(savedInstanceState);
        setContentView(mListView = new ListView(this));
        mListView.setAdapter(mHoldAdapter = new HoldViewAdapter<T>()
        {
            @Override
            protected ViewHolder<T> onCreateViewHolder()
            {
                return BaseListActivity.this.onCreateViewHolder();
            }
        });
    }

    protected ListView getListView()
    {
        return mListView;
    }

    protected HoldViewAdapter<T> getHoldAdapter()
    {
        return mHoldAdapter;
    }

    protected abstract HoldViewAdapter.ViewHolder<T> onCreateViewHolder();
}
