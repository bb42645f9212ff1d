/*
 * Builds the side menu with four destinations, each pairing an icon and label with a fragment
 * class. Selections go to an OnMenuItemClickListener taken by casting the host activity. When the
 * view is created, the stored position is reselected with first set to true, so the host shows
 * that page right away. A tap on the row that is already selected reports null instead of the
 * item. Any other row is reported, checked, scrolled to and remembered.
 */
package com.chen.smart.ui.fragment.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chen.smart.R;
import com.midaza.lib.base.adapter.HoldViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private MenuAdapter mAdapter;

    private OnMenuItemClickListener mOnMenuItemClickListener;

    public MenuFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu, null);
        mListView = (ListView) root.findViewById(R.id.lv);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setAdapter(mAdapter = new MenuAdapter());
        mListView.setOnItemClickListener(this);

        List<MenuItem> items = new ArrayList<MenuItem>();
        items.add(new MenuItem(R.drawable.icon_menu_home, "首页", HomeFragment.class));
        items.add(new MenuItem(R.drawable.icon_menu_roomlist, "房间列表", RoomListFragment.class));
        items.add(new MenuItem(R.drawable.icon_menu_devicelist, "设备列表", DeviceListFragment.class));
        items.add(new MenuItem(R.drawable.icon_menu_setup, "设置", SettingFragment.class));
        mAdapter.replaceAll(items);

        // first = true forces the item to be reported even though pos equals mSelectedPos; the
        // first time, that is position 0, the home entry.
        selectedMenuItem(mSelectedPos, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedMenuItem(position, false);
    }

    /**
     * Starts at 0 and stays on the fragment instance, so a recreated view reselects the last
     * chosen row.
     */
    private int mSelectedPos;
    /**
     * The listener is looked up lazily. If there is no activity, or it does not implement the
     * interface, the call returns without reporting or changing mSelectedPos, and the lookup is
     * tried again next time.
     */
    public void selectedMenuItem(int pos, boolean first) {
        if (mOnMenuItemClickListener == null) {
            if (getActivity() != null) {
                if (!(getActivity() instanceof OnMenuItemClickListener)) {
                    return;
                }
                mOnMenuItemClickListener = ((OnMenuItemClickListener) getActivity());
            } else
                return;
        }
        // With row 2 selected, tapping 2 sends null; tapping 1 sends item 1, checks it and sets
        // mSelectedPos to 1.
        if (pos == mSelectedPos && !first) {
            mOnMenuItemClickListener.onMenuItemClick(null);
        } else {
            mOnMenuItemClickListener.onMenuItemClick(mAdapter.getItem(pos));
            mListView.setItemChecked(pos, true);
            mListView.setSelection(pos);
            mSelectedPos = pos;
        }
    }

    class MenuAdapter extends HoldViewAdapter<MenuItem> {

        @Override
        protected ViewHolder<MenuItem> onCreateViewHolder() {
            return new ViewHolder<MenuItem>() {

                ImageView iv_icon;
                TextView tv_name;
                TextView tv_msg_count;

                @Override
                public View createView(Context context, int position) {
                    View v = LayoutInflater.from(context).inflate(R.layout.fragment_menu_item, null);
                    iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
                    tv_name = (TextView) v.findViewById(R.id.tv_name);
                    tv_msg_count = (TextView) v.findViewById(R.id.tv_msg_count);
                    return v;
                }

                @Override
                public void fillData(MenuItem t) {
                    iv_icon.setImageResource(t.getIconId());
                    tv_name.setText(t.getName());
                    // The count badge appears only for counts above zero. Otherwise it is set to
                    // GONE, which also removes its space from the row.
                    if (t.getMsgCount() > 0) {
                        tv_msg_count.setVisibility(View.VISIBLE);
                        tv_msg_count.setText(String.valueOf(t.getMsgCount()));
                    } else {
                        tv_msg_count.setVisibility(View.GONE);
                    }
                }

            };
        }

    }

    /**
     * 菜单项目
     */
    public class MenuItem {

        private int iconId;
        private String name;
        private int msgCount;
        /**
         * The fragment class the listener receives with the item, for the host to show.
         */
        private Class<? extends Fragment> clazz;

        public MenuItem(int iconId, String name, Class<? extends Fragment> clazz) {
            super();
            this.iconId = iconId;
            this.name = name;
            this.clazz = clazz;
        }

        public int getIconId() {
            return iconId;
        }

        public String getName() {
            return name;
        }

        public Class<? extends Fragment> getClazz() {
            return clazz;
        }

        /**
         * Returns this so the count can be chained onto construction.
         */
        public MenuItem setMsgCount(int count) {
            this.msgCount = count;
            return this;
        }

        public int getMsgCount() {
            return msgCount;
        }

    }

    public interface OnMenuItemClickListener {

        /**
         * item is null when the already-selected row is tapped again.
         */
        void onMenuItemClick(MenuItem item);

    }

}
