/*
 * Shows the devices of one room, passed in the launching intent, as a list loaded from the server,
 * and lets the user add, open and delete them. onCreate builds the list and calls requestData,
 * whose response replaces the adapter contents. The title's add action creates a device of the
 * chosen type and adds it to the list only after the server accepts it. Tapping a row opens
 * DeviceActivity with request code 100; onActivityResult uses the returned device to update or
 * drop that row. Long-press deletion goes through the local database rather than a request.
 */
package com.chen.smart.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.chen.smart.R;
import com.chen.smart.base.activity.BaseVolleyActivity;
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
import com.chen.smart.utils.ToastUtil;
import com.midaza.lib.base.adapter.HoldViewAdapter;
import com.midaza.lib.base.db.Condition;
import com.midaza.lib.base.utils.DialogUtils;
import com.midaza.lib.base.view.BaseTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间界面
 * 
 */
public class RoomActivity extends BaseVolleyActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Room read from the intent extra keyed by Room's full class name; if it is absent the
	 * activity finishes before any view is built.
	 */
	private Room mRoom;
	/**
	 * Shared by every callback here; each change to the shown rows goes through it.
	 */
	DeviceAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the field is already set while base-class setup runs.
		mRoom = (Room) getIntent().getSerializableExtra(Room.class.getName());
		super.onCreate(savedInstanceState);
		if (mRoom == null) {
			finish();
			return;
		}
		setBaseTitle(mRoom.getName());
		ListView lv = new ListView(this);
		setContentView(lv);
		lv.setAdapter(mAdapter = new DeviceAdapter());
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);

		requestData();
	}

	void requestData() {
		startProgressDialog();
		// The request carries the logged-in user's id and this room's id; a user must be present
		// in SmartDbHelper or this chain fails.
		BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody.listDeviceInRoom(SmartDbHelper
				.getInstance().getUser().getLoginId(), mRoom.getId()), new BaseStringRequest.StringRequestListener() {

			@Override
			public void onSuccess(String data) {
				stopProgressDialog();
				try {
					List<Device> result = new ArrayList<Device>();
					JSONObject ob = new JSONObject(data);

					// getJSONArray throws JSONException when a key is missing, so a response
					// lacking any of the three arrays leaves the adapter untouched and shows the
					// parse-error toast.
					JSONArray lightArray = ob.getJSONArray("Light");
					List<Light> lights = JsonParser.array2List(lightArray, Light.class);
					// Rows are ordered lights first, then curtains ("Windows"), then air
					// conditioners ("Condition"), each kept in server order.
					result.addAll(lights);

					JSONArray curtainArray = ob.getJSONArray("Windows");
					List<Curtain> curtains = JsonParser.array2List(curtainArray, Curtain.class);
					result.addAll(curtains);

					JSONArray airConditionArray = ob.getJSONArray("Condition");
					List<AirCondition> airConditions = JsonParser.array2List(airConditionArray, AirCondition.class);
					result.addAll(airConditions);
					mAdapter.replaceAll(result);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show("数据解析异常");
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

	@Override
	protected BaseTitle.BaseTitleParams getBaseTitleParams() {
		BaseTitle.BaseAction action = new BaseTitle.BaseAction() {

			@Override
			public int getDrawable() {
				return android.R.drawable.ic_input_add;
			}

			@Override
			public void doAction(View v) {
				// Dialog indexes 0 to 2 map to the cases below, and the same label becomes the new
				// device's default name.
				final String[] items = { "电灯", "窗帘", "空调" };
				DialogUtils.showList(RoomActivity.this, "选择设备类型", items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Device device = null;
						switch (which) {
						case 0:// "电灯"
							device = new Light();
							break;
						case 1:// "窗帘"
							device = new Curtain();
							break;
						case 2: // "空调"
							device = new AirCondition();
							break;
						default:
							break;
						}
						if (device != null) {
							// The id is generated on the client, so the server stores the id
							// chosen here.
							device.setId(UUID.randomUUID().toString());
							device.setName(items[which]);
							device.setRoomId(mRoom.getId());
							device.setRoomName(mRoom.getName());
							addDevice(device);
						}

					}
				});
			}
		};
		// Empty title text; onCreate sets the room name through setBaseTitle afterwards.
		return new BaseTitle.BaseTitleParams(getDefaultHomeAction(), "").setAction(action);
	}

	/**
	 * The device is sent to the server and appended to the end of the list only in onSuccess; on
	 * failure or a request-building error nothing is added.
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
		Device device = mAdapter.getItem(position);
		Intent intent = new Intent(this, DeviceActivity.class);
		intent.putExtra(Device.class.getSimpleName(), device);
		// Code 100 must match the case in onActivityResult that applies the edited device.
		startActivityForResult(intent, 100);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		final String[] items = { "删除" };
		DialogUtils.showList(this, null, items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Device device = mAdapter.getItem(position);
				// The row is deleted from the local table matched by both id and roomId; the list
				// row is removed only if that delete reports success, otherwise a short toast
				// appears.
				if (SmartDbHelper.getInstance().delete(device.getClass(), new Condition().equal("id", device.getId()).and().equal("roomId", device.getRoomId()))) {
					mAdapter.removeItem(mAdapter.getItem(position));
				} else {
					ToastUtil.showLocalToast("删除失败", Toast.LENGTH_SHORT);
				}
			}
		});
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:// 设备编辑结果
				// The edited device comes back under Device's simple class name, and the Boolean
				// flag asks for the row to be dropped.
				Device device = (Device) data.getSerializableExtra(Device.class.getSimpleName());
				boolean delete = data.getBooleanExtra(Boolean.class.getSimpleName(), false);
				// If the returned device is not found in the adapter the list stays as it is.
				// Otherwise it is removed and, unless deleted, put back at the same index, e.g. an
				// edited device at index 2 goes back to index 2 with its new data.
				int indexOf = mAdapter.indexOf(device);
				if (indexOf >= 0) {
					mAdapter.removeItem(device);
					if (!delete) {
						mAdapter.addItem(indexOf, device);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * One row per device: a fixed icon plus the name.
	 */
	class DeviceAdapter extends HoldViewAdapter<Device> {

		@Override
		protected ViewHolder<Device> onCreateViewHolder() {
			return new HoldViewAdapter.ViewHolder<Device>() {

				ImageView iv;
				TextView tv;

				@Override
				public View createView(Context context, int position) {
					View v = LayoutInflater.from(context).inflate(R.layout.activity_room_item, null);
					iv = (ImageView) v.findViewById(R.id.iv_device_icon);
					tv = (TextView) v.findViewById(R.id.tv_device_name);
					return v;
				}

				@Override
				public void fillData(Device t) {
					iv.setImageResource(R.drawable.biz_pc_go_favor);
					tv.setText(t.getName());
					// Only lights show their state: status 1 appends "(开)" and any other value
					// "(关)", e.g. "电灯(开)".
					if (t instanceof Light) {
						Light light = (Light) t;
						tv.setText(tv.getText().toString() + "(" + (light.getStatus() == 1 ? "开" : "关") + ")");
					}
				}

			};
		}

	}
}
