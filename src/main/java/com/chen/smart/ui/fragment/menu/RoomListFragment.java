/*
 * Shows the user's rooms in a list fetched from the server, and lets the user open, add and delete
 * rooms. After the view is created, requestRoomList loads the list into RoomAdapter. The title-bar
 * add action asks for a room type and then a name, and hands the result to addRoom; a long press
 * offers deletion through deleteRoom. Each request opens a progress dialog and closes it in its
 * success, fail and error callbacks, and the adapter changes only in onSuccess, after the server
 * has replied.
 */
package com.chen.smart.ui.fragment.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chen.smart.MainActivity;
import com.chen.smart.R;
import com.chen.smart.base.fragment.BaseVolleyFragment;
import com.chen.smart.data.UrlManager;
import com.chen.smart.data.dao.SmartDbHelper;
import com.chen.smart.data.json.parse.JsonParseException;
import com.chen.smart.data.json.parse.JsonParser;
import com.chen.smart.data.json.request.BaseStringRequest;
import com.chen.smart.data.json.request.RequestBody;
import com.chen.smart.model.Room;
import com.chen.smart.model.RoomEnum;
import com.chen.smart.ui.activity.RoomActivity;
import com.chen.smart.utils.ToastUtil;
import com.midaza.lib.base.adapter.HoldViewAdapter;
import com.midaza.lib.base.utils.DialogUtils;
import com.midaza.lib.base.utils.HandlerUtils;
import com.midaza.lib.base.utils.SysUtils;
import com.midaza.lib.base.view.BaseTitle;

import java.util.List;
import java.util.UUID;

/**
 * Acts as its own click and long-click listener, and gives the hosting activity its title-bar
 * actions through registerActions.
 */
public class RoomListFragment extends BaseVolleyFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, MainActivity.ActionRegistrant {
    ListView mListView;
    RoomAdapter mAdapter;

    @Override
    public BaseTitle.BaseAction[] registerActions() {
        // Returns the field set up further down; instance field initialisers run during
        // construction, before any method can be called, so this is never null here.
        return actions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params of the XML root are not resolved
        // against container.
        View root = inflater.inflate(R.layout.fragment_room_list, null);
        mListView = (ListView) root.findViewById(R.id.lv);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here, before requestRoomList runs, because that request's success
        // callback writes into it.
        mListView.setAdapter(mAdapter = new RoomAdapter());
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        // Runs on every view creation, so a recreated view fetches the list again.
        requestRoomList();
    }

    void requestRoomList() {
        startProgressDialog();
        // The list is requested by the login id of the user stored in the local database, so a
        // user must already be saved there.
        BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody.listRoom(SmartDbHelper.getInstance().getUser().getLoginId()), new BaseStringRequest.StringRequestListener() {

            @Override
            public void onSuccess(String data) {
                stopProgressDialog();
                try {
                    // If parsing fails, the list shown so far is left as it was and the parser's
                    // message is shown in a toast.
                    List<Room> list = JsonParser.json2List(data, Room.class);
                    // The parsed server list takes the place of whatever the adapter held before.
                    mAdapter.replaceAll(list);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    ToastUtil.show(e.getMessage());
                }

            }

            @Override
            public void onFail(String msg) {
                // Calls super first so the base listener's own fail handling runs, then closes the
                // dialog opened in requestRoomList.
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
     * Deletes by room id on the server; the row leaves the adapter only in onSuccess, so after a
     * failure the room stays listed.
     */
    void deleteRoom(final Room room) {
        startProgressDialog();
        BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody.deleteRoom(room.getId()), new BaseStringRequest.StringRequestListener() {

            @Override
            public void onSuccess(String data) {
                stopProgressDialog();
                mAdapter.removeItem(room);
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
     * Holds a single add action. Choosing it builds the type names from RoomEnum.values() in
     * declaration order, so the index picked in the dialog maps back to the same constant; for
     * example, picking the second name passes roomEnums[1].
     */
    BaseTitle.BaseAction[] actions = new BaseTitle.BaseAction[]{
            new BaseTitle.BaseAction() {

                @Override
                public int getDrawable() {
                    return android.R.drawable.ic_input_add;
                }

                @Override
                public void doAction(View v) {
                    final RoomEnum[] roomEnums = RoomEnum.values();
                    String[] roomNames = new String[roomEnums.length];
                    for (int i = 0; i < roomNames.length; i++) {
                        roomNames[i] = roomEnums[i].getName();
                    }
                    DialogUtils.showList(getActivity(), "选择房间类型", roomNames, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The chosen type's display name becomes the starting text of the name
                            // field.
                            showDialog4AddRoom(roomEnums[which], roomNames[which]);
                        }
                    });
                }
            }
    };

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only one option is offered, so any click in this dialog deletes the room at the
        // long-pressed position.
        String[] options = new String[]{"删除"};
        DialogUtils.showList(getActivity(), null, options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteRoom(mAdapter.getItem(position));
            }
        });
        // Returning true consumes the long press, so onItemClick is not also delivered for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Room room = mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), RoomActivity.class);
        // The Room is stored under its class name as the key, and RoomActivity has to read it back
        // with that same key.
        intent.putExtra(Room.class.getName(), room);
        startActivity(intent);
    }

    void showDialog4AddRoom(RoomEnum roomEnum, String defaultName) {
        final EditText et = new EditText(getActivity());
        // Selecting all on focus lets the user type over the suggested name right away.
        et.setSelectAllOnFocus(true);
        et.setText(defaultName);
        DialogUtils.show(getActivity(), "请输入房间名", et, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A room is sent only for a non-empty name; for an empty name a toast is shown and
                // dismiss is not called here.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    String roomName = et.getText().toString();
                    if (TextUtils.isEmpty(roomName)) {
                        ToastUtil.show("房间名称不可为空");
                    } else {
                        // The room's id is made here as a random UUID and sent along with the new
                        // room.
                        Room room = new Room(UUID.randomUUID().toString(), roomName, roomEnum);
                        addRoom(room);
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
        // The keyboard is requested 100 ms later, which gives the dialog time to appear before the
        // field is asked to show it.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                SysUtils.showInputMethod(et);
            }
        }, 100);
    }

    /**
     * RequestBody.addRoom can throw JsonParseException, so the whole setup sits in the try; if it
     * throws, the progress dialog is closed and no request is sent.
     */
    void addRoom(final Room room) {
        try {
            startProgressDialog();
            BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody.addRoom(room, SmartDbHelper.getInstance().getUser().getLoginId()), new BaseStringRequest.StringRequestListener() {

                @Override
                public void onSuccess(String data) {
                    stopProgressDialog();
                    // The room is added to the list only after the server accepts it, and it is
                    // the same object that was built in the dialog.
                    mAdapter.addItem(room);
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
        } catch (JsonParseException e) {
            e.printStackTrace();
            stopProgressDialog();
            ToastUtil.show(e.getMessage());
        }
    }

    /**
     * Binds each Room to a row with an icon and a name; createView looks up the views once per row
     * and fillData reuses them.
     */
    class RoomAdapter extends HoldViewAdapter<Room> {

        @Override
        protected ViewHolder<Room> onCreateViewHolder() {
            return new ViewHolder<Room>() {
                ImageView iv;
                TextView tv;

                @Override
                public View createView(Context context, int position) {
                    View view = LayoutInflater.from(context).inflate(R.layout.fragment_room_list_item, null);
                    iv = (ImageView) view.findViewById(R.id.iv_room_icon);
                    tv = (TextView) view.findViewById(R.id.tv_room_name);
                    return view;
                }

                @Override
                public void fillData(Room t) {
                    // Uses a fixed drawable when the room has no type or its type's icon id is not
                    // positive, for example a room parsed without a type.
                    if (t.getRoomEnum() != null && t.getRoomEnum().getIconId() > 0) {
                        iv.setImageResource(t.getRoomEnum().getIconId());
                    } else {
                        iv.setImageResource(R.drawable.biz_pc_go_tie);
                    }

                    tv.setText(t.getName());
                }
            };
        }
    }
}
