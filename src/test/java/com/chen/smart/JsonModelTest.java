/*
 * Checks the JSON layer alone, with no server or screen: JsonParser's key-mapped route (User,
 * SmartJsonResp) and its Gson route (Room), the device-list reader, RequestBody's Action names,
 * and how devices and scene entries compare and convert. Each test builds its own inputs, so run
 * order does not matter.
 */
package com.chen.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.chen.smart.data.json.parse.JsonParseException;
import com.chen.smart.data.json.parse.JsonParser;
import com.chen.smart.data.json.request.RequestBody;
import com.chen.smart.data.json.request.SmartJsonResp;
import com.chen.smart.model.AirCondition;
import com.chen.smart.model.Curtain;
import com.chen.smart.model.Device;
import com.chen.smart.model.DeviceInScene;
import com.chen.smart.model.Light;
import com.chen.smart.model.Room;
import com.chen.smart.model.RoomEnum;
import com.chen.smart.model.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Robolectric gives working org.json classes, which the assertions parse with; the plain Android
 * jar has only stubs.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonModelTest {

	@Test
	public void sampleUserGoesToJsonAndBack() throws Exception {
		User user = Main.getUser();
		assertEquals("a", user.getLoginId());
		// Only the length is checked; 36 is the length of a hyphenated UUID string.
		assertEquals(36, user.getId().length());
		// Fields come out under capitalised server keys, not under the Java field names.
		JSONObject back = new JSONObject(JsonParser.object2Json(user, null));
		assertEquals("123456", back.getString("PassWord"));
		assertEquals("user@mail.example", back.getString("Email"));
		assertEquals("123456789", back.getString("PhoneNum"));
		assertEquals("haha", back.getString("UserName"));
		assertEquals("dafaf", back.getString("Address"));
	}

	@Test
	public void mappedObjectsUseServerKeysWithStringValuesAndAnAddedLoginId() throws Exception {
		User user = new User();
		user.setLoginId("bob");
		JSONObject json = new JSONObject(JsonParser.object2Json(user, "owner"));
		assertEquals("bob", json.getString("LoginId"));
		// Unset fields are written as empty strings, not left out.
		assertEquals("", json.getString("Email"));
		// The second argument becomes an extra lowercase loginId key beside the user's own
		// LoginId.
		assertEquals("owner", json.getString("loginId"));

		// Filling in place returns null; keys absent from the JSON leave their fields alone.
		assertNull(JsonParser.json2Object(user, "{\"UserName\":\"Bob\"}"));
		assertEquals("Bob", new JSONObject(JsonParser.object2Json(user, null)).getString("UserName"));
		// LoginId was absent from that JSON, so the earlier value survives.
		assertEquals("bob", user.getLoginId());

		// A refusal may carry JSON null: the field takes null and the message is still read.
		SmartJsonResp resp = new SmartJsonResp();
		JsonParser.json2Object(resp, "{\"IsSuccess\":false,\"Message\":\"密码错误\",\"Data\":null}");
		assertEquals("密码错误", resp.getMessage());
		assertNull(resp.getData());
	}

	@Test
	public void unmappedObjectsGoWholeThroughGsonAsNewInstances() throws Exception {
		Room room = new Room("r1", "客厅", RoomEnum.ROOM_LIVING);
		// Gson-route objects also get the added loginId key.
		String json = JsonParser.object2Json(room, "admin");
		assertEquals("admin", new JSONObject(json).getString("loginId"));
		// Here the result is a new object; the Room passed in only picks the type.
		Room back = (Room) JsonParser.json2Object(new Room(), json);
		assertEquals("客厅", back.getName());
		assertEquals(RoomEnum.ROOM_LIVING, back.getRoomEnum());
		// A type id that no RoomEnum matches leaves roomEnum null instead of throwing.
		assertNull(((Room) JsonParser.json2Object(new Room(), "{\"type\":99}")).getRoomEnum());
	}

	@Test
	public void deviceListNeedsAllThreeKindsInOrder() throws Exception {
		// Items come out as Light, then Windows as Curtain, then Condition as AirCondition, here
		// at positions 0, 1 and 2.
		List<Device> devices = JsonParser.json2DeviceList(
				"{\"Light\":[{\"id\":\"l\"}],\"Windows\":[{\"id\":\"w\",\"openRate\":0.5}],\"Condition\":[{\"id\":\"c\",\"temperature\":20}]}");
		assertTrue(devices.get(0) instanceof Light);
		assertEquals(0.5f, ((Curtain) devices.get(1)).getOpenRate(), 0f);
		assertEquals(20, ((AirCondition) devices.get(2)).getTemperature());
		try {
			// All three keys are required even when their arrays are empty: without Condition this
			// throws instead of returning a shorter list.
			JsonParser.json2DeviceList("{\"Light\":[],\"Windows\":[]}");
			fail("a missing kind was accepted");
		} catch (JsonParseException e) {
			assertTrue(e.getMessage().length() > 0);
		}
		assertTrue(JsonParser.json2List("[]", Room.class).isEmpty());
	}

	@Test
	public void devicesMatchByIdAndKindAndRequestsNameTheirKind() throws Exception {
		Light light = new Light();
		light.setId("x");
		Light copy = new Light();
		copy.setId("x");
		Curtain curtain = new Curtain();
		curtain.setId("x");
		// equals needs both id and class: copy matches light but not the curtain with the same id,
		// so indexOf skips 0 and finds 1.
		assertEquals(1, Arrays.asList(curtain, light).indexOf(copy));

		// Action is Mod, Delete or Add followed by the same kind names the device list uses.
		assertEquals("ModLight", new JSONObject(RequestBody.updateDevice(light)).getString("Action"));
		assertEquals("DeleteWindows", new JSONObject(RequestBody.deleteDevice(curtain)).getString("Action"));
		JSONObject add = new JSONObject(RequestBody.addDevice(new AirCondition(), "admin"));
		assertEquals("AddCondition", add.getString("Action"));
		// Params is itself a JSON string, parsed again to reach the loginId added to it.
		assertEquals("admin", new JSONObject(add.getString("Params")).getString("loginId"));
	}

	@Test
	public void sceneEntriesHoldOnOrOffAndGiveBackTheirDevice() {
		AirCondition air = new AirCondition();
		air.setId("a1");
		air.setRoomName("卧室");
		air.setStatus(0);
		air.tempPlus();
		assertEquals(27, air.getTemperature());

		DeviceInScene entry = new DeviceInScene();
		entry.setId("entry");
		entry.setFromDevice(air);
		assertEquals("entry", entry.getId());
		// Entries keep off as 2 where the device had 0; entry status 1 converts back to 1, and 2
		// back to 0.
		assertEquals(2, entry.getStatus());
		entry.setStatus(1);
		Device back = entry.convert2Device();
		assertTrue(back instanceof AirCondition);
		assertEquals(1, back.getStatus());
		assertEquals(air, back);
		assertNotSame(air, back);

		entry.setStatus(2);
		assertEquals(0, entry.convert2Device().getStatus());
		// An entry never filled from a device converts to null.
		assertNull(new DeviceInScene().convert2Device());
	}
}
