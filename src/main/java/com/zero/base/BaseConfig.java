package com.zero.base;

/**
 * 基础配置文件
 */
public interface BaseConfig {
	/**
	 * Each getter returns one configuration string, such as a server address or a channel
	 * identifier.
	 */
	String getAccountServer();  //账户服务器地址
	String getUpdateServer(); // 更新服务器地址
	String getAppid();        //appid
	String getAppkey();       //appkey
	String getChannel();      // 渠道商
	String getBackGroundServer(); //后台服务器地址
	String getUserActionServer(); //用户行为服务器地址
	String getLogoName(); //渠道logo图像名
}
