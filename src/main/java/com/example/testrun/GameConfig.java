/*
 * Holds fixed configuration for the SDK layer: app credentials, a channel tag, four server host
 * strings and several image resource names. The BaseConfig getters return the static constants, so
 * every instance reports the same values. MainActivity reads the static fields directly by class
 * name instead of going through an instance.
 */
package com.example.testrun;

import com.zero.base.BaseConfig;

public class GameConfig implements BaseConfig
{
	public static final String appId = "YOUR_APP_ID";
	public static final String appKey = "YOUR_APP_KEY";
	public static final String channel = "android_guopan";
	/**
	 * Hosts are bare host strings with no scheme or port, and the getters return them unchanged.
	 */
	public static final String Hosts_accountServer = "192.168.0.112";
	public static final String Hosts_backGroundServer = "203.0.113.47";
	public static final String Hosts_updateServer = "192.168.0.187";
	public static final String Hosts_userActionServer = "actions.example";
	public static final String logoName = "Logo_dmxj";
	/**
	 * Empty names pass unchanged through MainActivity's get_loading_texture, get_logo_bgname,
	 * get_splashname and get_loading_background.
	 */
	public static final String Loading_name = "";
	public static final String login_bg_name = "";
	public static final String splash_name = "";
	public static final String pack_bg_name = "";
	
	

	public String getAppid() 
	{
		return appId;
	}

	public String getAppkey() 
	{
		return appKey;
	}

	public String getChannel() 
	{
		return channel;
	}

	public String getAccountServer() 
	{
		return Hosts_accountServer;
	}

	public String getBackGroundServer() 
	{
		return Hosts_backGroundServer;
	}

	public String getUpdateServer() 
	{
		return Hosts_updateServer;
	}

	public String getUserActionServer() 
	{
		return Hosts_userActionServer;
	}

	public String getLogoName() 
	{
		return logoName;
	}
	
}
