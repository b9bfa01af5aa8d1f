/*
 * Connects game-side calls to XmwMatrix for init, login, account switch, role reporting, payment
 * and exit. Init must run first: it creates the handler that paycallback posts to, and it
 * registers the logout and change-user callbacks. Login results arrive in logincallback, which
 * builds accountId and passes it to sdkloginCallBack. SwitchAccount and _sdkLogout later report
 * that same id. Role data parsed by OnEnterServer or OnCreateRole is kept in userdata, which
 * OnExitServer needs to be set beforehand.
 */
package com.example.testrun;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.sp.pmqd.SPUnityPlayerActivity;
import com.calribex.control.XmwMatrix;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.GameRoleInfo;
import com.calribex.model.PayInfo;
import com.zero.base.UserData;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SPUnityPlayerActivity
{

	/**
	 * Null until OnEnterServer or OnCreateRole runs; OnExitServer dereferences it.
	 */
	UserData userdata;
	/**
	 * Passed to doLogin, which does not read it.
	 */
	boolean isLandScape = false;
	/**
	 * "" until logincallback gets a non-empty authorization code, then "<code>|<channel>";
	 * _sdkLogout clears it again.
	 */
	private String accountId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		
		super.onCreate(savedInstanceState);
		Log.e("Unity", "OnCreate成功");
	}

	public void Init() 
	{
		
		
		
		Log.e("Unity", "初始化成功！");

		// paycallback posts to this handler, so a payment result that arrives before Init has run
		// would find it null.
		handler = createHandler();
		// initxmw is queued on the UI thread, so the callback registrations below can run before
		// it does, unless Init is itself called on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				XmwMatrix.getInstance().initxmw(m_GameActivity, true);

			}
		});

		XmwMatrix.getInstance().setLogoutCallBack(logoutcallback);
		// error_code is only logged; every change-user event goes to SwitchAccount, which reports
		// the old accountId and then logs out.
		XmwMatrix.getInstance().setChangeUserCallBack(
				new XmwIDispatcherCallback() {

					@Override
					public void onFinished(int error_code, String data) {
						Log.e("ChangeUserCallBack : ", "error_code : "
								+ error_code + ":  data : " + data);
						SwitchAccount();
					}
				});

	}

	public String Login()
	{
		// useSdk is fixed at true, so both return paths give the string "true".
		boolean useSdk = true;
		Log.e("Unity", "调用登录成功！");
		if (useSdk)
		{
			
			String channel = GetSdkChannel();
			// When the channel equals this literal, only yybLogin runs and invokeLogin is skipped.
			if (channel.equals("应用宝渠道号"))
			{
				yybLogin();
				return String.valueOf(useSdk);
			}
			else
			{
				// The login result arrives later in logincallback, not as this method's return
				// value.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						XmwMatrix.getInstance().invokeLogin(m_GameActivity,
								logincallback, true);
						XmwMatrix.getInstance().dismissXMWFloating();
					}

				});
			}
		}

		
		return String.valueOf(useSdk);
		
	}


	public void restart() {

		Log.e("Unity", "调用restart成功！");
		// Schedules a relaunch of this activity about 1000 ms ahead and then ends the process.
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent that uses the same request id.
		Intent mStartActivity = new Intent(this, getClass());
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(this,
				mPendingIntentId, mStartActivity,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() +1000, mPendingIntent);
		System.exit(0);
	}

	/**
	 * install is parsed as a URI and opened as an APK package. If startActivity throws, for
	 * example when no activity can handle the intent, the method returns false and the process
	 * stays alive.
	 */
	public boolean Install(String install) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.parse(install);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		try {
			startActivity(intent);
			Process.killProcess(Process.myPid());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void yybLogin() {

	}

	@Override
	public boolean _UseSdk() {
		return true;
	}

	private Handler handler;

	/**
	 * The Handler binds to the Looper of the thread that calls createHandler. Any what value other
	 * than 0 matches no case, so it only reaches super.handleMessage.
	 */
	private Handler createHandler() {
		return new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 0:

					break;

				}
			}
		};

	}

	public XmwIDispatcherCallback logincallback = new XmwIDispatcherCallback() {

		// accountId is cleared first, so a failed parse or an empty code leaves it "". With code
		// "abc" and channel "android_guopan", the result is "abc|android_guopan". error_code is
		// not checked.
		public void onFinished(int error_code, String data) {
			accountId = "";
			JSONObject jobj;
			try {
				jobj = new JSONObject(data);
				String auth_code = jobj.optString("authorization_code", "");

				if (!"".equalsIgnoreCase(auth_code)) {

					accountId = auth_code + "|" + GetSdkChannel();
					sdkloginCallBack(accountId);
				}

			} catch (JSONException e1) {

				e1.printStackTrace();

			}

		}
	};
	public XmwIDispatcherCallback exitcallback = new XmwIDispatcherCallback() {
		public void onFinished(int code, String data) {
			// Code 0 ends the process, code 1 starts a new login through doLogin, and any other
			// code is only printed.
			if (code == 0) {
				System.out.println("code:" + code + "data:" + data);
				System.exit(0);
			} else if (code == 1) {
				System.out.println("code:" + code + "data:" + data);
				doLogin(isLandScape);
			} else {
				System.out.println("code:" + code + "data:" + data);
			}
		}
	};
	public XmwIDispatcherCallback paycallback = new XmwIDispatcherCallback() {

		public void onFinished(int code, String data) {

			System.out.println("code:" + code + " data:" + data);
			// Only code 0 acts: after 1000 ms it posts what=3 to handler with the raw data string.
			// Codes 99 and 1 are only printed.
			switch (code) {
			case 99:

				break;
			case 1:

				break;
			case 0:
				Message msg = new Message();
				msg.what = 3;
				msg.obj = data;
				handler.sendMessageDelayed(msg, 1 * 1000);
				break;
			}
		}
	};
	public XmwIDispatcherCallback logoutcallback = new XmwIDispatcherCallback() {

		public void onFinished(int code, String data) {
			// Code 0 starts a fresh login, which completes the SwitchAccount flow.
			if (code == 0) {
				System.out.println("data:" + data);
				doLogin(isLandScape);
			} else {
				System.out.println("data:" + data);
			}
		}
	};

	@Override
	public String GetSdkChannel() {

		return GameConfig.channel;
	}
	
	public void _createRole(String info) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default finish never happens; the exit result is handled by
		// exitcallback.
		XmwMatrix.getInstance()
				.exitMethod(this, exitcallback);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
	}
	

	public void sdkExit() {

		XmwMatrix.getInstance().exitXMW(m_GameActivity, exitcallback);
	}

	public void OnEnterServer(String enter) 
	{
		
		
			// Parses the role string and submits it to XmwMatrix straight away.
			userdata = UserData.resolve(enter);
			SdkSubmitExtendData(userdata);
	}

	public void OnCreateRole(String role) {

		userdata = UserData.resolve(role);
	}

	public void _RoleUpgrade(String Rolelv) {
		
		
			Log.e("Unity", "_RoleUpgrade");
			GameRoleInfo grinfo = new GameRoleInfo();
			// Only the level is set; the string is forwarded as-is.
			grinfo.setRolelv(Rolelv);
			XmwMatrix.getInstance().upDataRole(grinfo);
	
	}

	public void OnExitServer() 
	{
		// Only marks the stored role data; nothing is sent to XmwMatrix here.
		userdata.setSceneType("exitServer");
		
	}
	
	public boolean _showContactWay() {
		
		return false;
	}
	
	

	public void ReCharge(String obj) throws JSONException {
		Log.e("Unity", "_charge");
		Log.e("Unity", "json = " + obj);
		// getString throws JSONException on any missing key. All ten keys are therefore required,
		// and a failure propagates before invokePay is reached.
		JSONObject jsonObject = new JSONObject(obj);

		String PurchaseSerial = jsonObject.getString("serial");
		String notifyurl = jsonObject.getString("notify_url");
		String amount = jsonObject.getString("amount");
		String cost = jsonObject.getString("cost");
		String appOrderId = jsonObject.getString("app_order_id");
		String appUserid = jsonObject.getString("app_user_id");
		String appsubject = jsonObject.getString("app_subject");
		String appdescription = jsonObject.getString("app_description");
		String appext1 = jsonObject.getString("app_ext1");
		String appext2 = jsonObject.getString("app_ext2");
		

		PayInfo pi = new PayInfo();
		pi.setPurchase_serial(PurchaseSerial);
		pi.setAmount(amount);
		pi.setApp_subject(appsubject);
		pi.setApp_description(appdescription);
		pi.setApp_ext1(appext1);
		pi.setApp_ext2(appext2);
		pi.setApp_order_id(appOrderId);
		pi.setApp_user_id(appUserid);
		pi.setNotify_url(notifyurl);
		
		XmwMatrix.getInstance()
				.invokePay(m_GameActivity, paycallback, pi);

	}

	public void _PurchaseSuccess(int code) {

	}

	/**
	 * accountId is reported before logout, so the game receives the id of the account being left.
	 * logoutcallback then starts the new login.
	 */
	public void SwitchAccount() {
		
		 
		 GameSwitchAccount(accountId);
		
		 XmwMatrix.getInstance().logoutXMW(m_GameActivity, logoutcallback);
		
	}

	public void doLogin(boolean isLandScape) {

		sdkLogin();
	}

	public void _popCommunityView() {

	}
	
	public void _reConnection() {
		
	}
	
	/**
	 * Reporting has to come before clearing, otherwise loginOutCallBack would receive "".
	 */
	public void _sdkLogout() {
		
		loginOutCallBack(accountId);
		accountId = "";
		
		
	}
    public void _GuideFinish() {
		
		
	}
    
    public void nameRegister() {
		
	}
	
	public void addictionQuery() {
		
	}
	
	public void InitInUnity() {
		
	}
	
	
	/**
	 * These getters mirror GameConfig's host constants.
	 */
	public String getAccountServer() 
	{
		return GameConfig.Hosts_accountServer;
	}
	
	public String getBackGroundServer() 
	{
		return GameConfig.Hosts_backGroundServer;
	}
	
	public String getUpdateServer() 
	{
		return GameConfig.Hosts_updateServer;
	}
	
	public String getUserActionServer() 
	{
		return GameConfig.Hosts_userActionServer;
	}
	public void zipEnd() {

	}
	
	public void zipStart()
	{
		
	}
	

	public void _showFacebook()
	{
		
	}

	public void _getFacebookFriends()
	{
		
	}

	public void _shareToFacebook(String _desc,String _name,String _link,String _picture)
	{
		
	}			
	
	public void _facebookFriendsInvite()
	{
		
	}
	
	/**
	 * Numeric fields become strings by concatenation with "", so role level 30 becomes "30".
	 * Profession, role name and zone name are passed as returned. userData must be non-null.
	 */
	public void SdkSubmitExtendData(UserData userData) {
		Log.d("Unity", "进入游戏获取角色信息");
		GameRoleInfo grinfo = new GameRoleInfo();
		grinfo.setAccountid(userData.getAccountId()+"");
		grinfo.setGold(userData.getGold()+"");
		grinfo.setProfession(userData.getProfession());
		grinfo.setRolelv(userData.getRoleLv()+"");
		grinfo.setRolename(userData.getRoleName());
		grinfo.setRolevip(userData.getVipLevel()+"");
		grinfo.setServerid(userData.getZoneId()+"");
		grinfo.setServername(userData.getZoneName());
		XmwMatrix.getInstance().setGameRole(grinfo);

	}

	public String GetGameLogoName() 
	{
		return GameConfig.logoName;
	}

	/**
	 * Returns the string "false", not a boolean.
	 */
	public String IsAllowOpenBoxByDiamond()
	{
		return "false";
	}
	
	/**
	 * Each of these getters returns a differently named GameConfig field: login_bg_name here,
	 * pack_bg_name for the loading background.
	 */
	public String get_logo_bgname() 
	{
		return GameConfig.login_bg_name;
	}

	public String get_splashname() 
	{
		return GameConfig.splash_name;
	}

	public String get_loading_background() 
	{
		return GameConfig.pack_bg_name;
	}

	public String get_loading_texture() 
	{
		return GameConfig.Loading_name;
	}
	
}
