/*
 * Exercises MainActivity after login: the sliding menu and its content zoom, the order of back
 * presses, and the scene grid with its two settings screens, SceneModeActivity and
 * SceneModeActivity_old. Each test starts from loginAndOpenMain, seeds the HomeServer by posting
 * RequestBody strings directly, then waits for the screens' asynchronous replies; server state is
 * read back the same way.
 */
package com.chen.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chen.smart.data.json.request.RequestBody;
import com.chen.smart.model.Device;
import com.chen.smart.model.DeviceInScene;
import com.chen.smart.model.Light;
import com.chen.smart.model.Scene;
import com.chen.smart.ui.activity.SceneModeActivity;
import com.chen.smart.ui.activity.SceneModeActivity_old;
import com.chen.smart.ui.fragment.menu.HomeFragment;
import com.chen.smart.ui.fragment.menu.RoomListFragment;
import com.chen.smart.ui.fragment.menu.SettingFragment;
import com.chen.smart.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestCase {

	@Test
	public void menuButtonOpensTheMenuAndItemsSwapContentTitleAndActions() {
		MainActivity main = loginAndOpenMain();
		assertTrue(content(main) instanceof HomeFragment);
		assertEquals("首页", titleOf(main));
		assertEquals(0, titleActions(main).getChildCount());
		assertFalse(main.mSlidingMenu.isMenuShowing());

		// The home action opens the menu by sliding the view that holds the content, so its
		// translation turns positive.
		homeAction(main).performClick();
		assertTrue(main.mSlidingMenu.isMenuShowing());
		android.view.View above = (android.view.View) main.mSlidingMenu.getContent().getParent();
		assertTrue(above.getTranslationX() > 0);
		// Drawing the open menu runs the content zoom: the content shrinks to 80%.
		main.mSlidingMenu.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		assertEquals(0.8f, main.mSlidingMenu.getContent().getScaleX(), 0.001f);
		// Picking an item swaps the fragment and title, closes the menu and slides the content
		// back to 0.
		clickItem(menuList(main), 1);
		assertTrue(content(main) instanceof RoomListFragment);
		assertEquals("房间列表", titleOf(main));
		// The room list adds one title action; settings, like home, has none.
		assertEquals(1, titleActions(main).getChildCount());
		assertFalse(main.mSlidingMenu.isMenuShowing());
		assertEquals(0f, above.getTranslationX(), 0f);

		clickItem(menuList(main), 3);
		assertTrue(content(main) instanceof SettingFragment);
		assertEquals("设置", titleOf(main));
		assertEquals(0, titleActions(main).getChildCount());
	}

	@Test
	public void backOpensTheMenuThenGoesHomeThenLeaves() {
		MainActivity main = loginAndOpenMain();
		clickItem(menuList(main), 2);
		// Away from home, the first back opens the menu, the second shows home and closes it, the
		// third alone does not finish, and only the fourth does.
		main.onBackPressed();
		assertTrue(main.mSlidingMenu.isMenuShowing());
		main.onBackPressed();
		assertTrue(content(main) instanceof HomeFragment);
		assertFalse(main.mSlidingMenu.isMenuShowing());
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void confirmedSceneIsSentAndHighlighted() throws Exception {
		MainActivity main = loginAndOpenMain();
		GridView grid = content(main).getView().findViewById(R.id.gridView);
		assertEquals(4, grid.getCount());
		Light light = new Light();
		light.setId("l1");
		light.setStatus(2);
		post(RequestBody.addDevice(light, "admin"));

		clickItem(grid, 1);
		// The tap opens a confirmation dialog that must be accepted before the scene is sent.
		confirmDialog();
		waitFor(() -> "已开启离家模式".equals(ShadowToast.getTextOfLatestToast()));
		// Scene ids follow grid positions plus one: position 1 is saved as 2, just as position 0
		// opens scene 1 below.
		assertEquals("2", SpUtils.getString("cur_scene_id", null));
		// Only the chosen cell's first child is selected.
		assertTrue(((android.view.ViewGroup) itemView(grid, 1)).getChildAt(0).isSelected());
		assertFalse(((android.view.ViewGroup) itemView(grid, 0)).getChildAt(0).isSelected());
	}

	@Test
	public void sceneSettingsListAddRefuseTwiceAndToggleDevices() throws Exception {
		MainActivity main = loginAndOpenMain();
		Light light = new Light();
		light.setId("l1");
		light.setName("灯");
		light.setRoomName("客厅");
		light.setStatus(2);
		post(RequestBody.addDevice(light, "admin"));

		GridView grid = content(main).getView().findViewById(R.id.gridView);
		longClickItem(grid, 0);
		// A long press opens SceneModeActivity with the Scene as a serializable extra under its
		// simple class name.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("1", ((Scene) intent.getSerializableExtra(Scene.class.getSimpleName())).getId());
		SceneModeActivity sceneMode = Robolectric.buildActivity(SceneModeActivity.class, intent).setup().get();
		assertEquals("回家模式", titleOf(sceneMode));
		ListView list = find(sceneMode.getWindow().getDecorView(), ListView.class);

		titleActions(sceneMode).getChildAt(0).performClick();
		// Popup item 2 adds a device; the dialog lists the server's devices, here the single
		// light.
		choosePopupItem(2);
		waitFor(() -> dialogItems() != null && dialogItems().length == 1);
		chooseInDialog(0);
		waitFor(() -> list.getCount() == 1);

		titleActions(sceneMode).getChildAt(0).performClick();
		choosePopupItem(2);
		// A device already in the scene is listed with an (已添加) suffix, and choosing it only shows
		// a toast, leaving one row.
		waitFor(() -> dialogItems() != null && dialogItems()[0].toString().endsWith("(已添加)"));
		chooseInDialog(0);
		assertEquals("该设备已添加", ShadowToast.getTextOfLatestToast());

		TextView row = itemView(list, 0).findViewById(R.id.tv);
		// Rows read the room name, a dash, then the device name.
		assertEquals("客厅-灯", row.getText().toString());
		TextView status = itemView(list, 0).findViewById(R.id.tv_status);
		assertEquals("关", status.getText().toString());
		// The status text is the toggle; once the server accepts, the row shows 开 and the server's
		// entry holds status 1 for l1.
		status.performClick();
		waitFor(() -> "开".equals(((TextView) itemView(list, 0).findViewById(R.id.tv_status)).getText().toString()));
		Scene home = new Scene();
		home.setId("1");
		JSONObject held = new JSONArray(post(RequestBody.listDeviceInScene(home, "admin"))).getJSONObject(0);
		assertEquals(1, held.getInt("status"));
		assertEquals("l1", held.getString("deviceId"));

		// A change the server refuses leaves the entry as it was saved.
		DeviceInScene saved = new DeviceInScene();
		// Deleting the entry on the server, outside the screen, makes the next toggle fail.
		saved.setId(held.getString("id"));
		post(RequestBody.deleteDeviceInScene(saved));
		TextView shown = itemView(list, 0).findViewById(R.id.tv_status);
		shown.performClick();
		waitFor(() -> "场景设置不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The row's tag is its DeviceInScene, and it keeps status 1 rather than the toggled value.
		assertEquals(1, ((DeviceInScene) shown.getTag()).getStatus());
	}

	@Test
	public void oldSceneScreenOffersADeviceAgainOnceItsScreenDeletedIt() throws Exception {
		loginAndOpenMain();
		Light light = new Light();
		light.setId("l1");
		light.setName("灯");
		light.setRoomId("r1");
		light.setRoomName("客厅");
		post(RequestBody.addDevice(light, "admin"));
		Scene home = new Scene();
		home.setId("1");
		home.setName("回家");
		DeviceInScene entry = new DeviceInScene();
		entry.setId("e1");
		// The entry is posted directly so the old screen loads the light as already in scene 1.
		entry.setFromDevice(light);
		entry.setSceneId("1");
		post(RequestBody.addDeviceInScene(entry, "admin"));

		SceneModeActivity_old old = Robolectric.buildActivity(SceneModeActivity_old.class,
				new Intent().putExtra(Scene.class.getSimpleName(), home)).setup().get();
		waitForLoaded();
		idle();
		clickItem(find(old.getWindow().getDecorView(), GridView.class), 0);
		Intent opened = shadowOf(old).getNextStartedActivityForResult().intent;
		// The result carries the device with a true Boolean extra, the same flag DeviceActivity
		// sets when its menu deletes a device.
		shadowOf(old).receiveResult(opened, Activity.RESULT_OK, new Intent()
				.putExtra(Device.class.getSimpleName(), light).putExtra(Boolean.class.getSimpleName(), true));
		titleActions(old).getChildAt(0).performClick();
		choosePopupItem(2);
		waitFor(() -> dialogItems() != null);
		// The light is offered again without the (已添加) suffix, since the deletion result took it
		// out of the screen's list.
		assertEquals("客厅-灯", dialogItems()[0].toString());
	}
}
