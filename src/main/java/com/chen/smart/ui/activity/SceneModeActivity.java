/*
 * Shows the devices attached to one scene and lets the user add more and switch each one's on/off
 * setting, with every change going to the server. onCreate builds the list and calls requestData,
 * which fills the adapter and records the attached device ids in mAddedIdList. The title menu's
 * "add device" entry calls listDevice; picking a device not yet attached goes to addDeviceInScene,
 * which reloads through requestData on success. Tapping a row's status view flips the status on
 * the item itself and sends it with updateDeviceInScene, which restores the old status if the
 * request fails.
 */
package com.chen.smart.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chen.smart.R;
import com.chen.smart.base.activity.BaseVolleyActivity;
import com.chen.smart.data.UrlManager;
import com.chen.smart.data.dao.SmartDbHelper;
import com.chen.smart.data.json.parse.JsonParseException;
import com.chen.smart.data.json.parse.JsonParser;
import com.chen.smart.data.json.request.BaseStringRequest;
import com.chen.smart.data.json.request.RequestBody;
import com.chen.smart.model.Device;
import com.chen.smart.model.DeviceInScene;
import com.chen.smart.model.Scene;
import com.chen.smart.utils.ToastUtil;
import com.midaza.lib.base.adapter.HoldViewAdapter;
import com.midaza.lib.base.utils.DialogUtils;
import com.midaza.lib.base.utils.DimensionUtls;
import com.midaza.lib.base.view.BaseTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 场景模式界面
 * 
 */
public class SceneModeActivity extends BaseVolleyActivity {

	/**
	 * Scene taken from the intent under Scene's simple class name; a missing scene finishes the
	 * activity.
	 */
	Scene mScene;
	MyAdapter mAdapter;
	ListView mListView;
	/**
	 * listDevice uses it to mark and block devices already in the scene. Ids are appended on every
	 * load and never removed, which does not change the contains checks.
	 */
	List<String> mAddedIdList = new ArrayList<String>();// 保存已经添加的设备id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the title built by getBaseTitleParams can use the scene
		// name; that method still guards against null.
		mScene = (Scene) getIntent().getSerializableExtra(Scene.class.getSimpleName());
		super.onCreate(savedInstanceState);
		if (mScene == null) {
			finish();
			return;
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The bottom margin matches the 50dp height of the optional bottom button, so the list
		// would not sit under it.
		params.bottomMargin = DimensionUtls.getPixelFromDp(50);
		mListView = new ListView(this);
		mListView.setAdapter(mAdapter = new MyAdapter());
		setContentView(mListView, params);
		// 开启按钮暂不显示
		boolean needOpen = false;
		if (needOpen) {
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtls.getPixelFromDp(50), Gravity.BOTTOM);
			TextView tv = new TextView(this);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv.setText("开启");
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundColor(Color.RED);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showYesNoDialog("提醒", "请检查设置是否正确，点击\"确定\"按钮，将开启" + mScene.getName() + "模式", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == Dialog.BUTTON_POSITIVE) {
								openScene();
							}
						}
					});

				}
			});
			addContentView(tv, params2);
		}
		requestData();
	}

	@Override
	protected BaseTitle.BaseTitleParams getBaseTitleParams() {
		// Empty when the scene is missing, e.g. a scene named "回家" gives "回家模式".
		String title = "";
		if (mScene != null) {
			title = mScene.getName() + "模式";
		}
		return new BaseTitle.BaseTitleParams(getDefaultHomeAction(), title).setAction(new BaseTitle.BaseAction() {

			@Override
			public int getDrawable() {
				return android.R.drawable.ic_menu_more;
			}

			@Override
			public boolean isMenu() {
				return true;
			}

			@Override
			public void doAction(View v) {
				PopupMenu popupMenu = new PopupMenu(getApplicationContext(), v);
				// Only item id 2 is added, so that case of the switch below is the one reached by
				// a menu tap.
				popupMenu.getMenu().add(0, 2, 0, "添加设备");
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
						case 1:
							break;
						case 2:// 添加设备
							listDevice();
							break;
						default:
							break;
						}
						return true;
					}
				});
				popupMenu.show();
			}
		});
	}

	void requestData() {
		startProgressDialog();
		BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody.listDeviceInScene(mScene,
				SmartDbHelper.getInstance().getUser().getLoginId()), new BaseStringRequest.StringRequestListener() {

			@Override
			public void onSuccess(String data) {
				stopProgressDialog();
				try {
					// Each item's deviceId goes into mAddedIdList before the list is shown, so a
					// later listDevice sees the current contents.
					List<DeviceInScene> disList = JsonParser.json2List(data, DeviceInScene.class);
					for (DeviceInScene dis : disList) {
						mAddedIdList.add(dis.getDeviceId());
					}
					mAdapter.replaceAll(disList);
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

	void listDevice() {
		startProgressDialog();
		BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody.listDevice(SmartDbHelper.getInstance().getUser().getLoginId()), new BaseStringRequest.StringRequestListener() {

			@Override
			public void onSuccess(String data) {
				stopProgressDialog();
				try {
					// Lists every device of the user, not only this room's. Labels are
					// "room-device", with "(已添加)" appended when the id is already in the scene.
					final List<Device> list = JsonParser.json2DeviceList(data);
					String[] deviceNames = new String[list.size()];
					for (int i = 0; i < list.size(); i++) {
						deviceNames[i] = list.get(i).getRoomName() + "-" + list.get(i).getName();
						if (mAddedIdList.contains(list.get(i).getId())) {
							deviceNames[i] += "(已添加)";
						}
					}
					DialogUtils.showList(SceneModeActivity.this, "选择设备", deviceNames, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which indexes both the label array and list, since they were built
							// in the same order.
							Device device = list.get(which);
							if (mAddedIdList.contains(device.getId())) {
								ToastUtil.show("该设备已添加");
							} else {
								DeviceInScene d = new DeviceInScene();
								// The scene entry gets its own random id; setFromDevice copies the
								// chosen device's details into it.
								d.setId(UUID.randomUUID().toString());
								d.setFromDevice(device);
								d.setSceneId(mScene.getId());
								addDeviceInScene(d);
							}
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
	 * The status has already been flipped by the row's click handler before this runs. On success
	 * the item is removed and reinserted at the same index to redraw its row.
	 */
	void updateDeviceInScene(final DeviceInScene dis) {
		startProgressDialog();
		try {
			BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody.updateDeviceInScene(dis, SmartDbHelper
					.getInstance().getUser().getLoginId()), new BaseStringRequest.StringRequestListener() {

				@Override
				public void onSuccess(String data) {
					stopProgressDialog();
					int indexOf = mAdapter.indexOf(dis);
					if (indexOf >= 0) {
						mAdapter.removeItem(dis);
						mAdapter.addItem(indexOf, dis);
					}
				}

				@Override
				public void onFail(String msg) {
					super.onFail(msg);
					stopProgressDialog();
					// Not saved: the status toggled by the click handler goes back.
					dis.setStatus(dis.getStatus() == 1 ? 2 : 1);
				}

				@Override
				public void onError(VolleyError error) {
					super.onError(error);
					stopProgressDialog();
					// Same restore as onFail, e.g. a row switched from 1 to 2 goes back to 1.
					dis.setStatus(dis.getStatus() == 1 ? 2 : 1);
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
	 * On success the whole scene list is fetched again rather than inserting locally, which also
	 * adds the new device id to mAddedIdList.
	 */
	void addDeviceInScene(final DeviceInScene dis) {
		startProgressDialog();
		try {
			BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody.addDeviceInScene(dis, SmartDbHelper.getInstance().getUser().getLoginId()),
					new BaseStringRequest.StringRequestListener() {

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
	 * Only reachable from the bottom button, which onCreate adds only when needOpen is true.
	 */
	void openScene() {

		startProgressDialog();
		BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody
				.openScene(mScene, SmartDbHelper.getInstance().getUser().getLoginId()), new BaseStringRequest.StringRequestListener() {

					@Override
					public void onSuccess(String data) {
						stopProgressDialog();
						ToastUtil.show("已开启" + mScene.getName() + "模式");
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
	 * Each row shows "room-device" and a coloured status view that toggles the item when tapped.
	 */
	class MyAdapter extends HoldViewAdapter<DeviceInScene> {

		@Override
		protected ViewHolder<DeviceInScene> onCreateViewHolder() {
			return new HoldViewAdapter.ViewHolder<DeviceInScene>() {

				TextView tv;
				TextView tv_status;

				@Override
				public View createView(Context context, int position) {
					View view = LayoutInflater.from(context).inflate(R.layout.activity_scene_mode_item, null);
					tv = (TextView) view.findViewById(R.id.tv);
					tv_status = (TextView) view.findViewById(R.id.tv_status);
					// One listener per created view; it reads the bound item from the view tag
					// that fillData sets, so a reused view acts on its current item.
					tv_status.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Object tag = v.getTag();
							if (tag != null && tag instanceof DeviceInScene) {
								DeviceInScene dis = (DeviceInScene) tag;
								// 切换开(1)/关(2)状态
								if (dis.getStatus() == 1) {
									dis.setStatus(2);
								} else {
									dis.setStatus(1);
								}
								updateDeviceInScene(dis);
							}
						}
					});
					return view;
				}

				@Override
				public void fillData(DeviceInScene t) {
					tv.setText(t.getRoomName() + "-" + t.getDeviceName());
					String status;
					int color;
					// Status 1 shows "开" on blue; any other value, not only 2, shows "关" on red.
					if (t.getStatus() == 1) {
						status = "开";
						color = Color.BLUE;
					} else {
						status = "关";
						color = Color.RED;
					}
					tv_status.setText(status);
					tv_status.setBackgroundColor(color);
					tv_status.setTag(t);
				}

			};
		}

	}
}
