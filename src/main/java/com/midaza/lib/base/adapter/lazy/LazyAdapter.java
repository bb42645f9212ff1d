/*
 * Renders LazyItem menus as two row kinds. Header rows (type_invalid) are a thin gray divider
 * above gray text, or above a 10dp spacer when the name is null. Normal rows are black padded text
 * on a selectable background, and only they are enabled. Each holder keeps the TextView it
 * created, and fillData writes the item's name into it.
 */
package com.midaza.lib.base.adapter.lazy;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midaza.lib.base.R;
import com.midaza.lib.base.adapter.HoldViewAdapter;
import com.midaza.lib.base.utils.DimensionUtls;

public class LazyAdapter extends HoldViewAdapter<LazyItem>
{
    @Override
    public boolean isEnabled(int position)
    {
        // Disabled header rows cannot be clicked or selected, so LazyListHelper's click handler
        // only receives normal items.
        return getItem(position).getType() == LazyItem.type_normal;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Header rows return -1, the value AdapterView treats as ITEM_VIEW_TYPE_IGNORE, so they
        // are never recycled and always get a fresh holder; normal rows return 0.
        return getItem(position).getType();
    }

    @Override
    protected ViewHolder<LazyItem> onCreateViewHolder()
    {
        return new ViewHolder<LazyItem>()
        {

            @Override
            public View createView(Context context, int position)
            {

                // The holder is built for the row at this position, so that item decides which
                // view kind is created.
                LazyItem t = getItem(position);

                View view = null;

                if (t.getType() == LazyItem.type_invalid)
                {
                    // h serves as padding and, for unnamed headers, as the spacer height; named
                    // headers get h on three sides and h/2 at the bottom.
                    int h = DimensionUtls.getPixelFromDp(10);
                    view = new LinearLayout(context);
                    ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
                    {
                        View v = new View(context);
                        // A full-width line one pixel high, drawn in light gray above the header
                        // text.
                        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        v.setBackgroundColor(Color.argb(255, 0xe6, 0xe6, 0xe6));
                        ((LinearLayout) view).addView(v);
                    }
                    {
                        //name
                        tv_invalid = new TextView(context);
                        if (t.getName() != null)
                        {
                            tv_invalid.setPadding(h, h, h, h/2);
                            tv_invalid.setText(t.getName());
                            tv_invalid.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            tv_invalid.setTextColor(Color.GRAY);
                        } else
                        {
                            tv_invalid.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
                        }
                        ((LinearLayout) view).addView(tv_invalid);
                    }
                } else
                {
                    tv_valid = new TextView(context);
                    int p = DimensionUtls.getPixelFromDp(10);
                    tv_valid.setPadding(p, p, p, p);
                    tv_valid.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    tv_valid.setTextColor(Color.BLACK);
                    tv_valid.setBackgroundResource(R.drawable.lib_base_selector_item_white_gray);
                    view = tv_valid;
                }
                return view;
            }

            // Each holder sets exactly one of these, matching the view kind that createView made.
            TextView tv_invalid;
            TextView tv_valid;

            @Override
            public void fillData(LazyItem t)
            {
                if (tv_invalid != null)
                {
                    tv_invalid.setText(t.getName());
                } else if (tv_valid != null)
                {
                    tv_valid.setText(t.getName());
                }

            }
        };
    }
}
