package com.chen.smart.model;

import com.chen.smart.data.json.parse.PropertyMapping;
import com.midaza.lib.base.db.Property;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user, read from the server's keys and kept in the local database. Only the ids
 * are read back; the rest goes to and from JSON and the database by reflection.
 */
public class User implements PropertyMapping {
	@Property(primaryKey = true)
	private String id;
	private String loginId;
	private String password;
	private String userName;
	private String email;
	private String address;
	private String phoneNum;

	@Override
	public Map<String, String> getPropertyMap() {
		Map<String, String> map = new HashMap<>();
		map.put("Id", "id");
		map.put("LoginId", "loginId");
		map.put("PassWord", "password");
		map.put("UserName", "userName");
		map.put("Email", "email");
		map.put("Address", "address");
		map.put("PhoneNum", "phoneNum");
		return map;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
