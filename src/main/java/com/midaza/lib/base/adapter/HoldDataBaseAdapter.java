package com.midaza.lib.base.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over its own list; every change redraws the views that show it.
 */
public abstract class HoldDataBaseAdapter<T> extends BaseAdapter
{
    private final List<T> mData = new ArrayList<T>();

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public T getItem(int position)
    {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * The list is copied; null leaves the adapter empty.
     */
    public void replaceAll(List<? extends T> data)
    {
        mData.clear();
        if (data != null)
        {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItem(T t)
    {
        mData.add(t);
        notifyDataSetChanged();
    }

    public void addItem(int position, T t)
    {
        mData.add(position, t);
        notifyDataSetChanged();
    }

    public void removeItem(T t)
    {
        mData.remove(t);
        notifyDataSetChanged();
    }

    /**
     * Matches by equals, so a copy of an item is found too; -1 when absent.
     */
    public int indexOf(T t)
    {
        return mData.indexOf(t);
    }
}
