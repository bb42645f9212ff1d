/*
 * Round-trips a User through JsonParser: testUser fills one with a random UUID id and fixed field
 * values and serializes it, and getUser parses that JSON back into a newly created User. The main
 * method does nothing.
 */
package com.chen.smart;

import com.chen.smart.data.json.parse.JsonParseException;
import com.chen.smart.data.json.parse.JsonParser;
import com.chen.smart.model.User;

import java.util.UUID;

public class Main {

	public static void main(String[] args) throws Exception {
	}
	
	public static String testUser() throws JsonParseException {
		User user = new User();
		user.setId(UUID.randomUUID().toString());
		user.setEmail("user@mail.example");
		user.setAddress("dafaf");
		user.setLoginId("a");
		user.setPassword("123456");
		user.setPhoneNum("123456789");
		user.setUserName("haha");
		return JsonParser.object2Json(user, null);
	}
	
	public static User getUser() throws Exception {
		String json = testUser();
		User user = new User();
		// The return value of json2Object is ignored; the User passed in is what getUser returns.
		JsonParser.json2Object(user, json);
		return user;
	}
}
