/*
 * Shows the devices attached to one scene, grouped by room, and lets the user add devices to it or
 * open one for editing. The scene arrives in the launching Intent, and requestData fetches its
 * device list from the server, groups it by room and loads it into MyAdapter. Each room group has
 * one child row, a three-column grid built by ChildViewHolder, which shows every device in that
 * room. Adding a device goes through listDevice and addDeviceInScene, or through chooseRoom,
 * chooseDevice and addAllDevice, which write locally; every successful path calls requestData
 * again. Returning from the device editor with request code 100 updates or removes the device in
 * the adapter's lists in place.
 */
package com.chen.smart.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.chen.smart.R;
import com.chen.smart.base.AdjustHeightGridView;
import com.chen.smart.base.activity.BaseVolleyActivity;
import com.chen.smart.data.UrlManager;
import com.chen.smart.data.dao.SmartDbHelper;
import com.chen.smart.data.json.parse.JsonParseException;
import com.chen.smart.data.json.parse.JsonParser;
import com.chen.smart.data.json.request.BaseStringRequest;
import com.chen.smart.data.json.request.BaseStringRequest.StringRequestListener;
import com.chen.smart.data.json.request.RequestBody;
import com.chen.smart.model.AirCondition;
import com.chen.smart.model.Curtain;
import com.chen.smart.model.Device;
import com.chen.smart.model.DeviceInScene;
import com.chen.smart.model.Light;
import com.chen.smart.model.Room;
import com.chen.smart.model.Scene;
import com.chen.smart.utils.ToastUtil;
import com.midaza.lib.base.adapter.HoldViewAdapter;
import com.midaza.lib.base.db.Condition;
import com.midaza.lib.base.utils.DialogUtils;
import com.midaza.lib.base.utils.DimensionUtls;
import com.midaza.lib.base.view.BaseTitle.BaseAction;
import com.midaza.lib.base.view.BaseTitle.BaseTitleParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

public class SceneModeActivity_old extends BaseVolleyActivity {
	ExpandableListView mExpandableListView;
	MyAdapter mAdapter;
	Scene mScene;
	
	/**
	 * Ids of devices already in the scene. requestData fills it, listDevice and addDeviceInScene
	 * read it to mark or reject duplicates, and onActivityResult removes an id when its device is
	 * deleted.
	 */
	Set<String> mAddedIdList = new HashSet<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the scene is already set if the base class builds its
		// title during creation; getBaseTitleParams still copes with null.
		mScene = (Scene) getIntent().getSerializableExtra(Scene.class.getSimpleName());
		super.onCreate(savedInstanceState);
		if(null == mScene) {
			finish();
			return ;
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The bottom margin equals the 50dp height of the button added below, so the list's last
		// rows are not hidden behind it.
		params.bottomMargin = DimensionUtls.getPixelFromDp(50);
		mExpandableListView = new ExpandableListView(this);
		mExpandableListView.setAdapter(mAdapter = new MyAdapter());
		mExpandableListView.setDividerHeight(0);
		setContentView(mExpandableListView, params);
		
		// Returning true consumes every group click, so groups can't be collapsed and stay
		// expanded as requestData leaves them.
		mExpandableListView.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		
		// Bottom-aligned 50dp button laid over the list with addContentView; its confirm dialog's
		// OK handler does nothing.
		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtls.getPixelFromDp(50), Gravity.BOTTOM);
		TextView tv = new TextView(this);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText("开启");
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.RED);
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showYesNoDialog("提醒", "请检查设置是否正确，点击\"确定\"按钮，将开启" + mScene.getName() + "模式", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		});
		addContentView(tv, params2);
		requestData();
	}
	
	@Override
	protected BaseTitleParams getBaseTitleParams() {
		String title = "";
		if(mScene != null) {
			title = mScene.getName() + "模式";
		}
		// The title's single action is an overflow menu whose one item, id 2, starts listDevice.
		return new BaseTitleParams(getDefaultHomeAction(), title)
		.setAction(new BaseAction() {
			
			@Override
			public boolean isMenu() {
				return true;
			}
			
			@Override
			public int getDrawable() {
				return android.R.drawable.ic_menu_more;
			}
			
			@Override
			public void doAction(View view) {
				PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);
				popupMenu.getMenu().add(0, 2, 0, "添加设备");
				popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						if(item.getItemId() == 2) {
							listDevice();
						}
						return true;
					}
				});
				popupMenu.show();
			}
		});
	}

	/**
	 * Fetches the scene's devices from the server and rebuilds the grouped view. A new request is
	 * sent after every add, so the view always reflects the server's list.
	 */
	void requestData(){
		//获取设备信息。
		startProgressDialog();
		BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), 
														RequestBody.listDeviceInScene(mScene, SmartDbHelper.getInstance().getUser().getLoginId()),
														new StringRequestListener() {
			
			@Override
			public void onSuccess(String data) {
				stopProgressDialog();
				try {
					// An empty result skips everything below and leaves the adapter's current
					// groups in place.
					List<DeviceInScene> disList = JsonParser.json2List(data, DeviceInScene.class);
					if(!disList.isEmpty()) {
						Map<String, List<Device>> map = new HashMap<String, List<Device>>();
						for (DeviceInScene d : disList) {
							Device device = d.convert2Device();
							// Entries that convert2Device can't turn into a Device are dropped.
							if(null == device) {
								continue;
							}
							// Devices are grouped by room id, so two rooms with the same name
							// still form separate groups.
							List<Device> devices = map.get(device.getRoomId());
							
							if(null == devices) {
								devices = new ArrayList<Device>();
								map.put(device.getRoomId(), devices);
							}
							devices.add(device);
							mAddedIdList.add(device.getId());
						}
						List<String> groupData = new ArrayList<String>();
						List<List<Device>> childData = new ArrayList<List<Device>>();
						
						// Group order follows HashMap iteration, not the order the server
						// returned. Each group's header comes from its first device's room name;
						// groupData and childData are built in step so index i of each refers to
						// the same room.
						Set<Entry<String, List<Device>>> entrySet = map.entrySet();
						for (Entry<String, List<Device>> entry : entrySet) {
							groupData.add(entry.getValue().get(0).getRoomName());
							childData.add(entry.getValue());
						}
						
						mAdapter.replaceAll(groupData, childData);
						// Expanding every group after the data replaces it is needed because the
						// group click handler blocks manual expansion.
						for(int i = 0; i < mAdapter.getGroupCount(); ++ i) {
							mExpandableListView.expandGroup(i);
						}
					}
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
	 * Fetches every device the user has, offers them in a picker, and adds the chosen one to the
	 * scene through addDeviceInScene.
	 */
	void listDevice(){
		startProgressDialog();
		BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), 
				RequestBody.listDevice(SmartDbHelper.getInstance().getUser().getLoginId()), new StringRequestListener() {
			
			@Override
			public void onSuccess(String data) {
				stopProgressDialog();
				try {
					final List<Device> list = JsonParser.json2DeviceList(data);
					String[] deviceNames = new String[list.size()];
					for(int i = 0; i < list.size(); ++i) {
						deviceNames[i] = list.get(i).getRoomName() + "-" + list.get(i).getName();
						// Already-added devices stay selectable; only the label changes, and
						// addDeviceInScene rejects the duplicate.
						if(mAddedIdList.contains(list.get(i).getId())) {//已添加的设备添加标记。
							deviceNames[i] += "(已添加)";
						}
					}
					DialogUtils.showList(SceneModeActivity_old.this, "选择设备", deviceNames, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int index) {
							Device device = list.get(index);
							DeviceInScene d = new DeviceInScene();
							// Each scene entry gets a fresh random UUID as its own id, separate
							// from the device id copied by setFromDevice.
							d.setId(UUID.randomUUID().toString());
							d.setFromDevice(device);
							d.setSceneId(mScene.getId());
							addDeviceInScene(d);
						}
					});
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
	 * Sends one scene entry to the server and reloads the scene on success. The duplicate check
	 * compares the entry's device id with mAddedIdList before any request is made or any progress
	 * dialog is shown.
	 */
	void addDeviceInScene(DeviceInScene dis) {
		if(mAddedIdList.contains(dis.getDeviceId())) {
			ToastUtil.show("该设备已添加");
			return;
		}
		startProgressDialog();
		try {
			BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), 
					RequestBody.addDeviceInScene(dis, SmartDbHelper.getInstance().getUser().getLoginId()), new StringRequestListener() {
				
				@Override
				public void onSuccess(String data) {
					stopProgressDialog();
					requestData();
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
	 * Lists the local rooms plus one extra last item; picking that extra index, equal to
	 * roomList.size(), adds every device instead of choosing within one room.
	 */
	void chooseRoom(){
		final List<Room> roomList = SmartDbHelper.getInstance().queryList(Room.class, null);
		if(null == roomList) {
			ToastUtil.showLocalToast("获取房间类别失败", Toast.LENGTH_SHORT);
			return;
		}
		if(roomList.isEmpty()) {
			ToastUtil.showLocalToast("没有房间，请先添加房间", Toast.LENGTH_SHORT);
			return;
		}
		// With rooms A and B, items is [A, B, all-rooms], so index 2 == roomList.size() selects
		// addAllDevice.
		String[] items = new String[roomList.size() + 1];
		for(int i = 0; i < roomList.size(); ++i) {
			items[i] = roomList.get(i).getName();
		}
		items[roomList.size()] = "选择所有房间全部设备";

		DialogUtils.showList(this, "选择房间", items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == roomList.size()) {//所有房间
					addAllDevice();
					return;
				}
				final Room room = roomList.get(which);
				chooseDevice(room);
			}
		});
	}
	
	/**
	 * Collects the room's lights, curtains and air conditioners from the local database, lets the
	 * user pick one and inserts it into the scene locally before reloading from the server.
	 */
	void chooseDevice(final Room room) {
		final List<Device> devices = new ArrayList<Device>();

		Condition condition = new Condition().equal("roomId", room.getId());
		List<Light> lights = SmartDbHelper.getInstance().queryList(Light.class, condition);
		if(lights != null) {
			devices.addAll(lights);
		}
		
		List<Curtain> curtains = SmartDbHelper.getInstance().queryList(Curtain.class, condition);
		if(curtains != null) {
			devices.addAll(curtains);
		}
		
		List<AirCondition> airCondition = SmartDbHelper.getInstance().queryList(AirCondition.class, condition);
		if(airCondition != null) {
			devices.addAll(airCondition);
		}
		if(devices.size() > 0) {
			String[] deviceNames = new String[devices.size()];
			// The room's current group is found by room name through getRoomDevices; null means
			// the room has no group yet, so no name gets a suffix.
			List<Device> roomDevices = mAdapter.getRoomDevices(room);
			for(int i = 0; i < devices.size(); ++i) {
				deviceNames[i] = devices.get(i).getName();
				if(null == roomDevices) {//不包含，直接书写。
					continue;
				}
				// contains relies on Device.equals to match a database device with one shown in
				// the grid.
				if(roomDevices.contains(devices.get(i))) {
					deviceNames[i] += "(已添加)";
				}
			}
			DialogUtils.showList(this, "选择设备", deviceNames, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Device device = devices.get(which);
					DeviceInScene d = new DeviceInScene();
					d.setFromDevice(device);
					d.setSceneId(mScene.getId());
					boolean insert = SmartDbHelper.getInstance().insert(d);
					if(insert) {
						requestData();
					} else {
						ToastUtil.showLocalToast("添加设备失败", Toast.LENGTH_SHORT);
					}
				}
			});
		} else {
			ToastUtil.showLocalToast("该房间没有设备", Toast.LENGTH_SHORT);
		}		
	}

	/**
	 * Adds, in one pass, every local device that isn't already in any group, then reloads once at
	 * the end.
	 */
	void addAllDevice(){
		List<? extends Device> allDevice = SmartDbHelper.getInstance().queryAllDevice(null, Light.class, Curtain.class, AirCondition.class);
		if(null == allDevice) {
			ToastUtil.show("获取设备列表失败");
			return;
		}
		if(allDevice.isEmpty()) {
			ToastUtil.show("没有设备，请先添加");
			return;
		}
		List<List<Device>> alreadyList = mAdapter.getAllDevice();
		if(alreadyList != null && !alreadyList.isEmpty()) {
			// Iterator.remove is used so devices already shown can be dropped from allDevice while
			// it is being walked; the break stops after the first group that holds the device.
			Iterator<? extends Device> it = allDevice.iterator();
			while(it.hasNext()) {
				Device device = it.next();
				for (List<Device> childList : alreadyList) {
					if(childList.contains(device)) {
						it.remove();
						break;
					}
				}
			}
		}
		for (Device device : allDevice) {
			DeviceInScene d = new DeviceInScene();
			d.setFromDevice(device);
			d.setSceneId(mScene.getId());
			// A failed insert only shows a toast; the loop goes on with the remaining devices and
			// requestData still runs.
			if(!SmartDbHelper.getInstance().insert(d)) {
				ToastUtil.show("添加失败");
			}
		}
		requestData();
	}
	
	/**
	 * Holds two parallel lists: groupData[i] is a room name and childData[i] that room's devices.
	 * Every change must keep them the same length and aligned, which onActivityResult relies on
	 * when it removes a group from both.
	 */
	class MyAdapter extends BaseExpandableListAdapter{

		List<String> groupData = new ArrayList<String>();
		List<List<Device>> childData = new ArrayList<List<Device>>();
	
		/**
		 * Copies the given lists into this adapter's own lists; if either argument is null both
		 * end up empty.
		 */
		public void replaceAll(List<String> groupData, List<List<Device>> childData){
			this.groupData.clear();
			this.childData.clear();
			if(groupData != null && childData != null) {
				this.groupData.addAll(groupData);
				this.childData.addAll(childData);
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Returns the live list, not a copy, so callers such as onActivityResult edit the
		 * adapter's data directly.
		 */
		public List<List<Device>> getAllDevice(){
			return childData;
		}
		
		public List<String> getRoomList(){
			return groupData;
		}

		/**
		 * Looks the room up by name in groupData and returns the aligned device list, or null when
		 * no group has that name.
		 */
		public List<Device> getRoomDevices(Room room) {
			int indexOf = groupData.indexOf(room.getName());
			return indexOf >= 0 ? childData.get(indexOf) : null;
		}
		
		@Override
		public int getGroupCount() {
			return groupData.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each group has exactly one child: the grid row that displays all of that room's
			// devices.
			return 1;
		}

		@Override
		public String getGroup(int groupPosition) {
			return groupData.get(groupPosition);
		}

		@Override
		public Device getChild(int groupPosition, int childPosition) {
			return childData.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A new group view is inflated each time; convertView is not reused.
			View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_scene_mode_group_item, null);
			TextView tv = (TextView) v.findViewById(R.id.tv_room_name);
			tv.setText(groupData.get(groupPosition));
			return v;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			if(convertView == null) {
				holder = new ChildViewHolder();
				convertView = holder.createView(getApplicationContext());
				convertView.setTag(holder);
			}else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			// The whole device list of the group goes to the one grid row, whatever childPosition
			// is.
			holder.fillData(childData.get(groupPosition));
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			if(requestCode == 100) {
				Device device = (Device) data.getSerializableExtra(Device.class.getSimpleName());
				boolean delete = data.getBooleanExtra(Boolean.class.getSimpleName(), false);
				List<List<Device>> allDevice = mAdapter.getAllDevice();
				boolean found = false;
				for (List<Device> list : allDevice) {
					// indexOf matches by Device.equals, so the returned copy finds the shown
					// instance; only the first group that holds it is changed.
					int indexOf = list.indexOf(device);
					if(indexOf >= 0) {
						list.remove(indexOf);
						if(!delete) {
							// Removing and reinserting at the same index swaps in the edited copy
							// without moving it in the grid.
							list.add(indexOf, device);
							mAdapter.notifyDataSetChanged();
						} else {//删除后内部判断是否为空，若为空，则将分组删除。
							mAddedIdList.remove(device.getId());//删除后可再次添加该设备。
							if(list.isEmpty()) {//将分组删除。
								// An emptied group is removed at the same index from both
								// childData and groupData to keep them aligned.
								int groupIndex = allDevice.indexOf(list);
								allDevice.remove(groupIndex);
								mAdapter.getRoomList().remove(groupIndex);
							}
						}
						found = true;
						break;
					}
				}
				if(found && delete) {
					//直接重置adapter并重新展开所有分组。
					mExpandableListView.setAdapter(new MyAdapter());
					mExpandableListView.setAdapter(mAdapter);
					for(int i = 0; i < mAdapter.getGroupCount(); ++ i) {
						mExpandableListView.expandGroup(i);
					}
					
				}
			}
		};
	}
	
	/**
	 * Backs one grid row: createView builds the grid and its adapter, and fillData swaps in a
	 * room's devices. A tap opens that device in DeviceActivity together with the scene, with
	 * request code 100 so onActivityResult gets the result.
	 */
	class ChildViewHolder implements AdapterView.OnItemClickListener{
		HoldViewAdapter<Device> adapter;
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Device device = adapter.getItem(position);
			Intent intent = new Intent(getApplicationContext(), DeviceActivity.class);
			intent.putExtra(Device.class.getSimpleName(), device);
			intent.putExtra(Scene.class.getSimpleName(), mScene);
			startActivityForResult(intent, 100);
		}

		public View createView(Context context){
			GridView gridView = new AdjustHeightGridView(context);
			gridView.setBackgroundColor(Color.argb(0xff, 101, 67, 33));
			gridView.setNumColumns(3);
			gridView.setOnItemClickListener(this);

			gridView.setAdapter(adapter = new HoldViewAdapter<Device>() {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					// With three columns, alternating by position gives a checkerboard: row 0 is
					// green, purple, green; position 3 starts row 1 purple.
					if(position % 2 == 0) {
						v.setBackgroundColor(Color.argb(0xff, 18, 49, 35));
					}else {
						v.setBackgroundColor(Color.argb(0xff, 50, 19, 33));
					}
					return v;
				}
				
				@Override
				protected ViewHolder<Device> onCreateViewHolder() {
					return new ViewHolder<Device>() {
						TextView tv_device_name, tv_air_condition;
						SeekBar seekBar;
						@Override
						public View createView(Context context, int position) {
							View v = LayoutInflater.from(context).inflate(R.layout.activity_scene_mode_child_item_item, null);
							tv_device_name = (TextView) v.findViewById(R.id.tv_device_name);
							seekBar = (SeekBar) v.findViewById(R.id.seekBar);
							// The bar only displays a level; it can't be dragged.
							seekBar.setEnabled(false);
							tv_air_condition = (TextView) v.findViewById(R.id.tv_air_condition);
							return v;
						}
						@Override
						public void fillData(Device t) {
							tv_device_name.setText(t.getName());
							// Both extra views are hidden first because views are reused; each
							// device type below shows only the one it needs.
							seekBar.setVisibility(View.INVISIBLE);
							tv_air_condition.setVisibility(View.INVISIBLE);
							
							if(t instanceof Light) {
								seekBar.setVisibility(View.VISIBLE);
								Light light = (Light) t;
								// The ratio is scaled to a percent and truncated: 0.456 becomes
								// 45, which sets both the bar and the label.
								int progress = (int) (light.getRatio() * 100);
								seekBar.setProgress(progress);
								// Status 1 shows the percent; any other status shows the off
								// marker instead.
								if(light.getStatus() == 1) {
									tv_device_name.setText(light.getName() + "(" + progress + "%)");
								}else {
									tv_device_name.setText(light.getName() + "(关)");
								}
							}else if(t instanceof Curtain) {
								seekBar.setVisibility(View.VISIBLE);
								Curtain curtain = (Curtain) t;
								int progress = (int) (curtain.getOpenRate() * 100);
								seekBar.setProgress(progress);
								tv_device_name.setText(curtain.getName() + "(" + progress + "%)");
							}else if(t instanceof AirCondition) {
								tv_air_condition.setVisibility(View.VISIBLE);
								AirCondition air = (AirCondition) t;
								if(air.getStatus() == 1) {
									String text = air.getTemperature() + "°";
									// Modes 0, 1 and 2 get a prefix before the temperature; any
									// other mode shows only the temperature, such as "26°".
									switch (air.getMode()) {
									case 0:
										text = "自动：" + text;
										break;
									case 1:
										text = "制冷：" + text;
										break;
									case 2:
										text = "制热：" + text;
										break;
									default:
										break;
									}
									tv_air_condition.setText(text);
								}else  {
									tv_air_condition.setText("关");
								}
							}
						}
					};
				}
			});
			return gridView;
		}

		/**
		 * Replaces the grid's contents with the given room's devices.
		 */
		public void fillData(List<Device> list){
			adapter.replaceAll(list);
		}
	}
}
