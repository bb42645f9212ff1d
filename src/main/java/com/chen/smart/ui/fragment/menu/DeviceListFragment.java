/*
 * Shows the user's devices in a list loaded from the server, lets the title-bar add action create
 * a new device, and opens a detail screen when a row is tapped. Adding runs as a chain: a
 * room-list request, a room picker, a device-type picker, then an add-device request whose success
 * appends the locally built device to the adapter. Each request opens the progress dialog first,
 * and every listener callback closes it again. Detail results return through onActivityResult with
 * request code 100, where the returned device replaces its old row at the same position or, when
 * flagged for deletion, is only removed.
 */
package com.chen.smart.ui.fragment.menu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.chen.smart.model.AirCondition;
import com.chen.smart.model.Curtain;
import com.chen.smart.model.Device;
import com.chen.smart.model.Light;
import com.chen.smart.model.Room;
import com.chen.smart.ui.activity.DeviceActivity;
import com.chen.smart.utils.ToastUtil;
import com.midaza.lib.base.adapter.HoldViewAdapter;
import com.midaza.lib.base.utils.DialogUtils;
import com.midaza.lib.base.view.BaseTitle;

import java.util.List;
import java.util.UUID;

public class DeviceListFragment extends BaseVolleyFragment implements AdapterView.OnItemClickListener,
        MainActivity.ActionRegistrant {

    /**
     * The only title action. Its tap starts the add flow through requestRoomList rather than
     * adding at once, because a new device needs a room id and name first.
     */
    BaseTitle.BaseAction[] actions = new BaseTitle.BaseAction[] {
            new BaseTitle.BaseAction() {

                @Override
                public int getDrawable() {
                    return android.R.drawable.ic_input_add;
                }

                @Override
                public void doAction(View v) {
                    requestRoomList();
                }

            }
    };
    DeviceAdapter mAdapter;
    ListView mListView;

    /**
     * Fetches the logged-in user's rooms and, on success, drives the two dialogs that build a new
     * device. Nothing is sent to the server for the device until both choices are made.
     */
    void requestRoomList() {
        startProgressDialog();
        BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody
                .listRoom(SmartDbHelper.getInstance().getUser().getLoginId()), new BaseStringRequest.StringRequestListener() {

            @Override
            public void onSuccess(String data) {
                stopProgressDialog();
                try {
                    final List<Room> roomList = JsonParser.json2List(data, Room.class);
                    // A null parse result and an empty list are told apart: null shows a failure
                    // toast, while an empty list asks the user to add a room first.
                    if (roomList == null) {
                        ToastUtil.showLocalToast("获取房间类别失败", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!roomList.isEmpty()) {
                        // Labels are filled in the same order as roomList, so the dialog index
                        // maps straight back through roomList.get(which); with rooms [A, B],
                        // tapping the second label gives which 1 and room B.
                        String[] items = new String[roomList.size()];
                        for (int i = 0; i < roomList.size(); i++) {
                            items[i] = roomList.get(i).getName();
                        }
                        DialogUtils.showList(getActivity(), "选择房间", items, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final Room room = roomList.get(which);
                                // The order of these labels must match the switch below (0 light,
                                // 1 curtain, 2 air conditioner); reordering one without the other
                                // would create a type under the wrong name.
                                final String[] typeItems = new String[] {
                                        "电灯", "窗帘", "空调"
                                };
                                DialogUtils.showList(getActivity(), "选择设备类型", typeItems, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Device device = null;
                                        switch (which) {
                                            case 0:
                                                device = new Light();
                                                break;
                                            case 1:
                                                device = new Curtain();
                                                break;
                                            case 2:
                                                device = new AirCondition();
                                                break;
                                        }
                                        // device stays null for any index outside 0–2, and then no
                                        // request is sent.
                                        if (device != null) {
                                            // The id is a random UUID made on the client, so the
                                            // same object can be shown once the server accepts it,
                                            // without reading an id back. The type label becomes
                                            // the default name.
                                            device.setId(UUID.randomUUID().toString());
                                            device.setName(typeItems[which]);
                                            device.setRoomId(room.getId());
                                            device.setRoomName(room.getName());
                                            addDevice(device);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        ToastUtil.showLocalToast("没有房间，请先添加房间", Toast.LENGTH_SHORT);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    ToastUtil.show(e.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // Each failure path must still close the progress dialog opened before the
                // request, or it would stay on screen.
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
     * Hands the add action to the host activity's title bar.
     */
    @Override
    public BaseTitle.BaseAction[] registerActions() {
        return actions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_list, null);
        mListView = (ListView) root.findViewById(R.id.lv);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created before requestDeviceList, because that request's success,
        // addDevice and onActivityResult all use mAdapter.
        mListView.setAdapter(mAdapter = new DeviceAdapter());
        mListView.setOnItemClickListener(this);

        requestDeviceList();
    }

    /**
     * Loads every device for the user and replaces the adapter's whole contents, so calling it
     * again does not duplicate rows. A parse error leaves the old list and shows the error
     * message.
     */
    void requestDeviceList() {
        startProgressDialog();
        BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody
                .listDevice(SmartDbHelper.getInstance().getUser().getLoginId()), new BaseStringRequest.StringRequestListener() {

            @Override
            public void onSuccess(String data) {
                stopProgressDialog();
                try {
                    List<Device> list = JsonParser.json2DeviceList(data);
                    mAdapter.replaceAll(list);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    ToastUtil.show(e.getMessage());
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
     * Building the request body can throw JsonParseException before anything is queued, so the
     * catch closes the progress dialog itself. On success the response body is not read; the local
     * device object is appended as it is.
     */
    void addDevice(final Device device) {
        startProgressDialog();
        try {
            BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody.addDevice(device, SmartDbHelper
                    .getInstance().getUser().getLoginId()), new BaseStringRequest.StringRequestListener() {

                @Override
                public void onSuccess(String data) {
                    stopProgressDialog();
                    mAdapter.addItem(device);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device item = mAdapter.getItem(position);
        Intent i = new Intent(getActivity(), DeviceActivity.class);
        i.putExtra(Device.class.getSimpleName(), item);
        startActivityForResult(i, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 100 is handled; a cancelled screen leaves the list
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                Device device = (Device) data.getSerializableExtra(Device.class.getSimpleName());
                // The delete flag is read under the key Boolean.class.getSimpleName() and defaults
                // to false, so a result without it counts as an edit.
                boolean delete = data.getBooleanExtra(Boolean.class.getSimpleName(), false);
                // The position is taken before removal so an edited device returns to its old
                // place: a device at index 2 is removed and the returned one added back at 2. If
                // it is not found (-1), the list is left alone.
                int indexOf = mAdapter.indexOf(device);
                if (indexOf >= 0) {
                    mAdapter.removeItem(device);
                    if (!delete) {
                        mAdapter.addItem(indexOf, device);
                    }
                }
            }
        }
    }

    /**
     * Each row shows the device name, then a tab and the room name in parentheses, e.g.
     * "Light\t(Kitchen)".
     */
    class DeviceAdapter extends HoldViewAdapter<Device> {

        @Override
        protected ViewHolder<Device> onCreateViewHolder() {
            return new ViewHolder<Device>() {

                // Each holder keeps its own TextView reference, set in createView and used in
                // fillData, so fillData relies on createView having run first.
                TextView tv_device_name;

                @Override
                public View createView(Context context, int position) {
                    View view = LayoutInflater.from(context).inflate(R.layout.fragment_device_list_item, null);
                    tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
                    return view;
                }

                @Override
                public void fillData(Device t) {
                    tv_device_name.setText(t.getName() + "\t(" + t.getRoomName() + ")");
                }

            };
        }

    }

}
