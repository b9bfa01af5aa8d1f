/*
 * Base activity that passes SDK results to the game through UnitySendMessage. Each call is
 * addressed to GAME_OBJECT, uses a method name equal to the Java method's name, and sends one
 * string: the account id or an empty string. Here _UseSdk answers false and GetSdkChannel answers
 * an empty string.
 */
package com.sp.pmqd;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * 游戏Activity的基类：游戏脚本按名字调用子类的公开方法，SDK结果通过UnitySendMessage发给游戏
 */
public class SPUnityPlayerActivity extends Activity
{
	/** 接收SDK消息的游戏对象名 */
	public static final String GAME_OBJECT = "SDKManager";

	public Activity m_GameActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Assigned only in onCreate, so the field is null until the activity has been created.
		m_GameActivity = this;
	}

	public boolean _UseSdk()
	{
		return false;
	}

	public String GetSdkChannel()
	{
		return "";
	}

	/** 登录成功，id为"code|渠道" */
	public void sdkloginCallBack(String accountId)
	{
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "sdkloginCallBack", accountId);
	}

	/** 切换账号，id为当前账号 */
	public void GameSwitchAccount(String accountId)
	{
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "GameSwitchAccount", accountId);
	}

	/** 登出，id为登出的账号 */
	public void loginOutCallBack(String accountId)
	{
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "loginOutCallBack", accountId);
	}

	/** 请游戏重新登录 */
	public void sdkLogin()
	{
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "sdkLogin", "");
	}
}
