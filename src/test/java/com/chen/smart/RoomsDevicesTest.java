/*
 * Tests the room and device screens against the HomeServer: the main screen's room and device
 * lists, RoomActivity, and DeviceActivity for lights, curtains and air conditioners, including
 * delete and scene mode. Fixtures are posted first and the screen opened after; held reads a
 * room's devices back from the server, so assertions check what reached it, not only what is
 * shown. Results of screens started for a result are fed back by hand with receiveResult.
 */
package com.chen.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chen.smart.data.json.request.RequestBody;
import com.chen.smart.model.AirCondition;
import com.chen.smart.model.Curtain;
import com.chen.smart.model.Device;
import com.chen.smart.model.Light;
import com.chen.smart.model.Room;
import com.chen.smart.model.RoomEnum;
import com.chen.smart.model.Scene;
import com.chen.smart.ui.activity.DeviceActivity;
import com.chen.smart.ui.activity.RoomActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class RoomsDevicesTest extends AppTestCase {
	/**
	 * Shared rooms whose ids r1 and r2 key both the posted devices and the held lookups.
	 */
	static final Room LIVING = new Room("r1", "客厅", RoomEnum.ROOM_LIVING);
	static final Room BED = new Room("r2", "卧室", RoomEnum.ROOM_BED);

	<T extends Device> T device(T device, String id, String name, Room room) {
		// Sets the room's id and name and returns the same object typed as its own kind, so it can
		// be posted or opened inline.
		device.setId(id);
		device.setName(name);
		device.setRoomId(room.getId());
		device.setRoomName(room.getName());
		return device;
	}

	/** Seeds the stand-in with the two rooms and a light in each. */
	void seed() throws Exception {
		post(RequestBody.addRoom(LIVING, "admin"));
		post(RequestBody.addRoom(BED, "admin"));
		post(RequestBody.addDevice(device(new Light(), "l1", "灯", LIVING), "admin"));
		post(RequestBody.addDevice(device(new Light(), "l2", "台灯", BED), "admin"));
	}

	/** The stand-in's devices of one kind ("Light", "Windows", "Condition") in a room. */
	JSONArray held(String kind, Room room) throws Exception {
		// The reply is one object with an array per kind, so the kind picks which array to read.
		return new JSONObject(post(RequestBody.listDeviceInRoom("admin", room.getId()))).getJSONArray(kind);
	}

	static String rowText(ListView list, int position, int id) {
		return ((TextView) itemView(list, position).findViewById(id)).getText().toString();
	}

	DeviceActivity openDevice(Device device, Scene scene) {
		// Device and Scene travel under their simple class names, unlike Room, which RoomActivity
		// reads under its full class name.
		Intent intent = new Intent().putExtra(Device.class.getSimpleName(), device);
		if (scene != null) {
			intent.putExtra(Scene.class.getSimpleName(), scene);
		}
		return Robolectric.buildActivity(DeviceActivity.class, intent).setup().get();
	}

	void deleteFromMenu(DeviceActivity activity) {
		titleActions(activity).getChildAt(0).performClick();
		// Popup item 1 deletes; the screen then finishes with RESULT_OK and a true Boolean extra,
		// which callers read as the device being gone.
		choosePopupItem(1);
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(Boolean.class.getSimpleName(), false));
	}

	@Test
	public void roomListAddsRefusesAnEmptyNameDeletesAndOpensARoom() throws Exception {
		post(RequestBody.addRoom(LIVING, "admin"));
		MainActivity main = loginAndOpenMain();
		clickItem(menuList(main), 1);
		ListView list = content(main).getView().findViewById(R.id.lv);
		waitFor(() -> list.getCount() == 1);
		assertEquals("客厅", rowText(list, 0, R.id.tv_room_name));

		titleActions(main).getChildAt(0).performClick();
		// Item 3 of the type dialog is the study type, whose name comes prefilled in the next
		// dialog.
		chooseInDialog(3);
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) shadowOf(nameDialog).getView();
		assertEquals("书房", name.getText().toString());
		name.setText("");
		// An empty name is refused with a toast and the dialog stays open for another try.
		nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("房间名称不可为空", ShadowToast.getTextOfLatestToast());
		assertTrue(nameDialog.isShowing());
		name.setText("Study");
		nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getCount() == 2);
		assertEquals("Study", rowText(list, 1, R.id.tv_room_name));
		JSONArray rooms = new JSONArray(post(RequestBody.listRoom("admin")));
		assertEquals("Study", rooms.getJSONObject(1).getString("name"));
		// The new room is appended at index 1 and stored with the study type's id, whatever name
		// was typed.
		assertEquals(RoomEnum.ROOM_STUDY.getId(), rooms.getJSONObject(1).getInt("type"));

		longClickItem(list, 0);
		// Deleting row 0 removes the living room, leaving Study as the only row, which the click
		// below opens.
		chooseInDialog(0);
		waitFor(() -> list.getCount() == 1);
		assertEquals(1, new JSONArray(post(RequestBody.listRoom("admin"))).length());

		clickItem(list, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(RoomActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Study", ((Room) intent.getSerializableExtra(Room.class.getName())).getName());
	}

	@Test
	public void roomActivityListsItsDevicesAddsEachKindFollowsResultsAndRemovesRows() throws Exception {
		seed();
		loginAndOpenMain();
		RoomActivity room = Robolectric.buildActivity(RoomActivity.class, new Intent().putExtra(Room.class.getName(), LIVING)).setup().get();
		assertEquals("客厅", titleOf(room));
		ListView list = find(room.getWindow().getDecorView(), ListView.class);
		waitFor(() -> list.getCount() == 1);
		// Only the living room's light is listed, as its name with its on/off state in brackets.
		assertEquals("灯(关)", rowText(list, 0, R.id.tv_device_name));

		for (int kind = 0; kind < 3; kind++) {
			// Kinds 0, 1 and 2 add a light, a curtain and an air conditioner; count is copied to a
			// local because the lambda cannot capture the changing loop variable. After kind 0 two
			// rows are expected, after kind 2 four.
			titleActions(room).getChildAt(0).performClick();
			chooseInDialog(kind);
			int count = kind + 2;
			waitFor(() -> list.getCount() == count);
		}
		assertEquals(2, held("Light", LIVING).length());
		assertEquals("窗帘", held("Windows", LIVING).getJSONObject(0).getString("name"));
		assertEquals(1, held("Condition", LIVING).length());

		clickItem(list, 0);
		ShadowActivity.IntentForResult started = shadowOf(room).getNextStartedActivityForResult();
		DeviceActivity deviceActivity = Robolectric.buildActivity(DeviceActivity.class, started.intent).setup().get();
		Button switchButton = deviceActivity.findViewById(R.id.btn_switch);
		switchButton.performClick();
		waitFor(() -> "关灯".equals(switchButton.getText().toString()));
		deviceActivity.finish();
		// Robolectric does not pass results between separately built activities, so the device
		// screen's result is handed to the room by hand; the row then reads 灯(开).
		shadowOf(room).receiveResult(started.intent, shadowOf(deviceActivity).getResultCode(), shadowOf(deviceActivity).getResultIntent());
		assertEquals("灯(开)", rowText(list, 0, R.id.tv_device_name));

		// Long-pressing the last row and choosing delete removes it at once, with no wait.
		longClickItem(list, 3);
		chooseInDialog(0);
		assertEquals(3, list.getCount());
	}

	@Test
	public void deviceListShowsAllAddsAfterPickingRoomAndKindAndDropsADeletedDevice() throws Exception {
		seed();
		MainActivity main = loginAndOpenMain();
		clickItem(menuList(main), 2);
		ListView list = content(main).getView().findViewById(R.id.lv);
		waitFor(() -> list.getCount() == 2);
		// Device rows read the name, a tab, then the room in brackets.
		assertEquals("台灯\t(卧室)", rowText(list, 1, R.id.tv_device_name));

		titleActions(main).getChildAt(0).performClick();
		// Adding asks first for a room, listing the two rooms, then for a kind; 1 picks the
		// bedroom and 2 the air conditioner.
		waitFor(() -> dialogItems() != null && dialogItems().length == 2);
		chooseInDialog(1);
		chooseInDialog(2);
		waitFor(() -> list.getCount() == 3);
		assertEquals("空调\t(卧室)", rowText(list, 2, R.id.tv_device_name));
		assertEquals("空调", held("Condition", BED).getJSONObject(0).getString("name"));

		clickItem(list, 0);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		DeviceActivity deviceActivity = Robolectric.buildActivity(DeviceActivity.class, started.intent).setup().get();
		deleteFromMenu(deviceActivity);
		// The deleted flag in the result drops the light's row, so 台灯 moves up to row 0 and the
		// server no longer holds the living room light.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(deviceActivity).getResultIntent());
		assertEquals(2, list.getCount());
		assertEquals("台灯\t(卧室)", rowText(list, 0, R.id.tv_device_name));
		assertEquals(0, held("Light", LIVING).length());
	}

	@Test
	public void lightSwitchAndBrightnessReachTheServer() throws Exception {
		seed();
		loginAndOpenMain();
		DeviceActivity activity = openDevice(device(new Light(), "l1", "灯", LIVING), null);
		assertEquals("客厅-灯", titleOf(activity));
		Button switchButton = activity.findViewById(R.id.btn_switch);
		SeekBar seekBar = activity.findViewById(R.id.seekBar);
		// The slider stays disabled while the light is off and is enabled once the switch reply
		// arrives, when the button reads 关灯.
		assertFalse(seekBar.isEnabled());
		switchButton.performClick();
		waitFor(() -> "关灯".equals(switchButton.getText().toString()));
		assertTrue(seekBar.isEnabled());
		assertEquals(1, held("Light", LIVING).getJSONObject(0).getInt("status"));

		seekBar.setProgress(40);
		// setProgress does not call onStopTrackingTouch, so the listener is called directly, as
		// letting go of the slider would.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		waitForLoaded();
		// Progress 40 is stored as ratio 0.4.
		assertEquals(0.4, held("Light", LIVING).getJSONObject(0).getDouble("ratio"), 1e-6);
		assertEquals(40, seekBar.getProgress());
	}

	@Test
	public void curtainOpenRateReachesTheServerAndNarrowsTheCurtain() throws Exception {
		post(RequestBody.addDevice(device(new Curtain(), "c1", "窗帘", LIVING), "admin"));
		loginAndOpenMain();
		DeviceActivity activity = openDevice(device(new Curtain(), "c1", "窗帘", LIVING), null);
		SeekBar seekBar = activity.findViewById(R.id.seekBar);
		// Layout has run during setup, so the background already has a width to scale against.
		int fullWidth = activity.findViewById(R.id.iv_curtain_bg).getWidth();
		assertTrue(fullWidth > 0);

		seekBar.setProgress(50);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		waitForLoaded();
		assertEquals(0.5, held("Windows", LIVING).getJSONObject(0).getDouble("openRate"), 0);
		// Open rate 0.5 sets the curtain image to half the background width, matching fullWidth /
		// 2 in integers.
		assertEquals(fullWidth / 2, activity.findViewById(R.id.iv_curtain).getLayoutParams().width);

		// Left before the curtain's retry for its width runs: the retry finds no view and stops.
		Robolectric.buildActivity(DeviceActivity.class, new Intent().putExtra(Device.class.getSimpleName(),
				device(new Curtain(), "c1", "窗帘", LIVING))).setup().destroy();
		// Advancing the main looper by a second lets that delayed retry run; the test passes only
		// if it does not throw.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void airConditionerChangesReachTheServerAndShow() throws Exception {
		post(RequestBody.addDevice(device(new AirCondition(), "a1", "空调", LIVING), "admin"));
		loginAndOpenMain();
		DeviceActivity activity = openDevice(device(new AirCondition(), "a1", "空调", LIVING), null);
		TextView data = activity.findViewById(R.id.tv_data);
		assertEquals("", data.getText().toString());

		// One change at a time: the app sends the whole device with each, so they must not cross.
		for (int id : new int[] {R.id.btn_plus, R.id.iv_switch, R.id.rb_cool, R.id.rb_on, R.id.rb_low}) {
			activity.findViewById(id).performClick();
			waitForLoaded();
		}
		// After plus, power, cool, wind on and low speed the text shows 27, 制冷, 是 and 低, stored as
		// temperature 27, status 1, mode 1, isWind 1 and blowRate 3.
		assertEquals("27\n模式：制冷\n是否通风：是\n风速：低", data.getText().toString());
		JSONObject held = held("Condition", LIVING).getJSONObject(0);
		assertEquals(1, held.getInt("status"));
		assertEquals(27, held.getInt("temperature"));
		assertEquals(1, held.getInt("mode"));
		assertEquals(1, held.getInt("isWind"));
		assertEquals(3, held.getInt("blowRate"));

		activity.findViewById(R.id.btn_minus).performClick();
		// Minus steps back to 26, and the text leads with the new temperature.
		waitFor(() -> data.getText().toString().startsWith("26"));
	}

	@Test
	public void deleteFromTheMenuRemovesTheDeviceFromTheServer() throws Exception {
		seed();
		loginAndOpenMain();
		// Deleting the bedroom lamp leaves the living room light untouched.
		deleteFromMenu(openDevice(device(new Light(), "l2", "台灯", BED), null));
		assertEquals(0, held("Light", BED).length());
		assertEquals(1, held("Light", LIVING).length());
	}

	@Test
	public void openedForASceneAChangeIsRefusedAndDeletePostsTheSceneDelete() throws Exception {
		seed();
		loginAndOpenMain();
		Scene scene = new Scene();
		scene.setId("1");
		scene.setName("回家");
		DeviceActivity activity = openDevice(device(new Light(), "l1", "灯", LIVING), scene);
		assertEquals("回家", titleOf(activity));
		activity.findViewById(R.id.btn_switch).performClick();
		// In scene mode the switch is refused on the spot with a toast, and the server status
		// stays 0.
		assertEquals("不支持修改", ShadowToast.getTextOfLatestToast());
		assertEquals(0, held("Light", LIVING).getJSONObject(0).getInt("status"));
		deleteFromMenu(activity);
		// Delete still finishes with the deleted result but posts the scene's delete, so the light
		// stays on the server.
		assertEquals(1, held("Light", LIVING).length());
	}
}
