/*
 * Recycles list rows with the view-holder pattern. A new row gets a holder from
 * onCreateViewHolder; the holder builds the view and is stored as that view's tag. A recycled row
 * reuses the holder from its tag, and fillData then binds the item at the current position.
 */
package com.midaza.lib.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class HoldViewAdapter<T> extends HoldDataBaseAdapter<T>
{

    public interface ViewHolder<T>
    {
        View createView(Context context, int position);

        void fillData(T t);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        T t = getItem(position);
        ViewHolder<T> holder;
        if (convertView == null)
        {
            holder = onCreateViewHolder();
            convertView = holder.createView(parent.getContext(), position);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder<T>) convertView.getTag();
        }
        holder.fillData(t);
        return convertView;
    }

    protected abstract ViewHolder<T> onCreateViewHolder();
}
