/*
 * Role record filled in from the game's JSON by resolve. Apart from sceneType, no field can be
 * changed from outside after that.
 */
package com.zero.base;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏传来的角色信息
 */
public class UserData {

	private long accountId;
	private int gold;
	private String profession = "";
	private int roleLv;
	private String roleName = "";
	private int vipLevel;
	private int zoneId;
	private String zoneName = "";
	private String sceneType = "";

	/**
	 * 由游戏的角色JSON生成角色；JSON无法解析时返回空角色
	 */
	public static UserData resolve(String json) {
		// Created before parsing, so a parse failure still returns an object holding zeros and
		// empty strings.
		UserData data = new UserData();
		try {
			JSONObject obj = new JSONObject(json);
			// The opt getters never throw. A missing key gives 0 or an empty string, and a numeric
			// string is coerced, so {"roleLv":"12"} sets roleLv to 12.
			data.accountId = obj.optLong("accountId");
			data.gold = obj.optInt("gold");
			data.profession = obj.optString("profession");
			data.roleLv = obj.optInt("roleLv");
			data.roleName = obj.optString("roleName");
			data.vipLevel = obj.optInt("vipLevel");
			data.zoneId = obj.optInt("zoneId");
			data.zoneName = obj.optString("zoneName");
		} catch (JSONException e) {
			Log.e("UserData", "角色信息解析失败: " + json);
		}
		return data;
	}

	public long getAccountId() {
		return accountId;
	}

	public int getGold() {
		return gold;
	}

	public String getProfession() {
		return profession;
	}

	public int getRoleLv() {
		return roleLv;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public int getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	/**
	 * sceneType is never read from the JSON; this setter is the only way it changes from its empty
	 * default.
	 */
	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}
}
