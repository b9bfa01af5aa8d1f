/*
 * Connects a game to the GPApi channel SDK and to the platform's own HTTP backend. initxmw reads
 * manifest metadata and the channel suffix stored in the APK, starts the version, SDK-type,
 * activation and config requests, and initializes the channel SDK. Login, payment, version-check
 * and download results are turned into Message objects and posted to mHandler, whose switch calls
 * curcallback or shows dialogs. State is shared through the XmwTimeData and XmwConfigData
 * singletons and through instance fields such as curcallback, roleInfo and isRonghe. initxmw must
 * run first, because it assigns mcontext and mHandler, which almost every other path uses.
 */
package com.calribex.control;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.calribex.app.lib.R;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.GameRoleInfo;
import com.calribex.model.PayInfo;
import com.calribex.model.UpdateData;
import com.calribex.prestener.XMWPrestener;
import com.calribex.util.DeviceUtil;
import com.calribex.util.WKSPUtil;
import com.calribex.view.NoticeDialog;
import com.calribex.view.XmwProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description SDKMatrix基类，Xmw调度接口在此完成
 */
public abstract class XmwMatrix_all {

    /**
     * Assigned in initxmw. Dialogs, SharedPreferences, PackageManager lookups and the install
     * intent all run against this context, so a later Context passed to another method does not
     * replace it.
     */
    public Context mcontext;
    /**
     * The order most recently handed to payMethod. It is kept after the channel SDK returns.
     */
    public PayInfo payInfo;
    /**
     * These are hooks for a merged build. Within this class only init_OtherSDK, Logout_OtherSDK
     * and exit_OtherSDK are called, and each of those calls sits behind IsRH() or isRonghe.
     */
    abstract void Login_OtherSDK(Context c,XmwIDispatcherCallback call);
    abstract void Logout_OtherSDK(Context c , XmwIDispatcherCallback call);
    abstract void exit_OtherSDK();
    abstract void Pay_OtherSDK(Context c,XmwIDispatcherCallback call,PayInfo payinfo);
    abstract void init_OtherSDK(Context c,XmwIDispatcherCallback call);
    /**
     * initxmw checks this once. When it returns true, isRonghe is set and init_OtherSDK is called
     * in addition to the GPApi initialization.
     */
    abstract boolean IsRH();
    abstract void showFloating_OtherSDK();
    abstract void dismissFloating_OtherSDK();
    public final String TAG = "XmwMatrix";
    public final String TAG_SDK = "LDSDk---->";
    /**
     * Every HTTP and SDK callback in this class posts its result here instead of acting directly.
     * The handler must exist before any of those requests respond.
     */
    public Handler mHandler;
    /**
     * @field 认证回调接口
     */
    public XmwIDispatcherCallback LoginCallback, tokenCallback, curcallback;

    /**
     * @field 角色信息属性
     */
    public GameRoleInfo roleInfo;
    /**
     * Chooses between the subclass hooks and the built-in path in exitXMW, exitAndChangeXMW and
     * logoutXMW. When true, closeXmw leaves the token and login-visibility flag untouched.
     */
    public boolean isRonghe = false;
    /**
     * Records which entry point started the current payment: invokePay sets false and
     * invokePaypanda sets true, and both then go through payMethod.
     */
    public boolean ixchargeXmb = false;
    /**
     * exitXMW sets false and exitAndChangeXMW sets true, just before the shared exitMethod runs.
     * Neither assignment happens on the merged path.
     */
    public boolean isUI_qiehuan = false;

    /**
     * @Description 自己封装的统计
     */
    public String activite_url = XmwTimeData.getInstance().ahost + "/devices/active";
    /**
     * Created lazily by progress() when message 2 arrives and dismissed by disprogress() on
     * message 12. checkByXMWServer sends those two messages around its request.
     */
    public XmwProgressDialog progressDialog = null;
    public XmwProgressDialog progressDialog2 = null; //  增加一个等待框用于获取验证码

    /**
     * Passes a null callback, so neither a finished nor a failed initialization is reported to the
     * caller.
     */
    public void initxmw(Context con, boolean islandscape) {
        initxmw(con, null, islandscape);
    }

    /**
     * The requests started here are asynchronous. Their responses land in mHandler or in the
     * singletons later, so callers cannot rely on config or version fields right after this
     * returns.
     */
    public void initxmw(final Context con, final XmwIDispatcherCallback initcallback, boolean islandscape) {
        XmwTimeData.getInstance().islandscape = islandscape;
        // R.conR is reassigned again in payMethod with the payment's context.
        R.conR = con;
        mcontext = con; // 初始化上下文
        // The handler is created before any request below is started, because their response paths
        // call mHandler.sendMessage.
        mHandler = createHandler();   //  异步处理方法
        // Both package-name fields start as the host app's package. xmw_setpackage can later
        // replace both together.
        XmwTimeData.getInstance().PackageName = con.getPackageName();
        XmwTimeData.getInstance().PackageName_bak = con.getPackageName();
        try {
            // Reads the channel from a META-INF entry inside the installed APK. It falls back to a
            // built-in default when no entry matches or the archive can't be read.
            XmwTimeData.getInstance().agent_id = getChannelFromApk(con, "channel");// 获取渠道号
            // GET_META_DATA is needed for metaData to be filled from the manifest's meta-data
            // entries. A missing key yields null for that field.
            ApplicationInfo info = con.getPackageManager().getApplicationInfo(con.getPackageName(), PackageManager.GET_META_DATA);
            XmwTimeData.getInstance().OAppId = info.metaData.getString("XMWAPPID"); //  获取平台的appid
            XmwTimeData.getInstance().AdtAppId = info.metaData.getString("ADTAPPID"); //   AdtAPPid
            XmwTimeData.getInstance().GameVersion = info.metaData.getString("XMWVERSION"); //  获取平台的游戏版本号
            XmwTimeData.getInstance().reyunkey = info.metaData.getString("XMWAPPKEY"); // 热云appkey
            PackageManager manager = con.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(con.getPackageName(), 0);
            // This versionCode is the local number that updataVersion compares with the server's
            // gameversion.
            XmwTimeData.getInstance().versionCode = packageInfo.versionCode; // 获得版本号
            // The order of the next three calls only affects when each request is sent. Their
            // responses can arrive in any order.
            updataVersion(XmwTimeData.getInstance().OAppId, XmwTimeData.getInstance().agent_id, XmwTimeData.getInstance().versionCode);  //  获取版本信息
            getSdkType(con);
            // getimei is evaluated here, on the calling thread, before the activation request is
            // queued.
            sendAvtive(XmwTimeData.getInstance().OAppId, getimei(con), XmwTimeData.getInstance().agent_id);  // 平台统计
            XMWPrestener.getInstance(con).initJRTT(con); // 今日头条的初始化。
            // In merged mode initcallback is handed to init_OtherSDK as well. It may therefore be
            // called both from there and from the GPApi observer below.
            if (IsRH()) {
                isRonghe = true;
                init_OtherSDK(con, initcallback); // 调用各自实现的方法
            }
            // The GPApi observer reports code 0 once initialization finishes, without reading
            // anything from initResult.
            GPApiFactory.getGPApi().initSdk(mcontext, "YOUR_GP_APP_ID", "YOUR_GP_APP_KEY",
                    new IGPSDKInitObsv() {

                        @Override
                        public void onInitFinish(GPSDKInitResult initResult) {
                            if (initcallback != null)
                                initcallback.onFinished(0, "SDK初始化完成！");

                        }

                    });

        } catch (PackageManager.NameNotFoundException e) {
            // Only a package-lookup failure is reported, with code 1. Execution then continues to
            // requestConfig, which sits outside the try.
            if (initcallback != null)
                initcallback.onFinished(1, "SDK初始化异常！");
            e.printStackTrace();
        }
        requestConfig();
    }


    /**
     * The GPApi inner-event observer installed by invokeLogin calls this callback for both
     * account-switch and logout events.
     */
    public void setChangeUserCallBack(
            XmwIDispatcherCallback call) {
        changeUserCallback = call;
    }

    /**
     * logoutXMW also overwrites this field with its own callback argument.
     */
    public void setLogoutCallBack(XmwIDispatcherCallback call) {

        logoutCallback = call;

    }

    /**
     * Posts client_id and agent_id to the config endpoint. On HTTP 200 it copies flags into
     * XmwConfigData. Other status codes are ignored, and any parse exception is only printed, so
     * fields assigned before the failure keep their new values and the rest keep their old ones.
     */
    private void requestConfig() {
        AsyncHttpConnection http = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        params.put("agent_id", XmwTimeData.getInstance().agent_id);
        http.Bpost(XmwTimeData.getInstance().ahost + "/config", params, new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {
                switch (code) {
                    case 200:
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            XmwConfigData.getInstance().real_name_auth = jsonObject.optString("real_name_auth", "");
                            XmwConfigData.getInstance().force_real_name_auth = jsonObject.optString("force_real_name_auth", "");
                            // The weixin value is read as a string and parsed again as JSON. If
                            // the key is missing, the empty string makes the constructor throw,
                            // and buoy, changeuser and deny_xmbpay are then not updated.
                            JSONObject weixin = new JSONObject(jsonObject.optString("weixin", ""));
                            // A payment value of weixin_new sets isOld to true, and any other
                            // non-empty value sets it to false. An empty value leaves isOld as it
                            // was.
                            if (!TextUtils.isEmpty(weixin.optString("payment"))) {
                                if (weixin.optString("payment").equals("weixin_new")) {
                                    XmwConfigData.getInstance().isOld = true;
                                } else {
                                    XmwConfigData.getInstance().isOld = false;
                                }
                            }
                            // Missing keys fall back to 1 for buoy and changeuser and to 0 for
                            // deny_xmbpay.
                            XmwConfigData.getInstance().buoy = jsonObject.optString("buoy", "1");
                            XmwConfigData.getInstance().changeUser = jsonObject.optString("changeuser", "1");
                            XmwConfigData.getInstance().deny_xmbpay = jsonObject.optString("deny_xmbpay", "0");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });


    }

    /**
     * Called only from getSdkType's response. The flag is inverted there: a server one_key of 0
     * sets isonekey to true.
     */
    private void setOneKey(boolean onekey) {
        XmwTimeData.getInstance().isonekey = onekey;
    }

    /**
     * @Description 调起LOGO
     */
    public void invokelogo(Context con) {
        Log.i(TAG, "invokelogo----->启动LOGO画面");
        new LogoWindow(con);

    }


    /**
     * @Description 调起登录画面
     */
    public void invokeLogin(Context con, XmwIDispatcherCallback callback, boolean islandscape) {
        invokeLogin(con, callback, islandscape, 123);
    }

    /**
     * @Description 调起登录
     */
    public void invokeLogin(final Context con,
                            final XmwIDispatcherCallback callback, boolean islandscape, final int styletype) {
        //初始化回调函数
        curcallback = callback;
        // Both fields receive the same callback. Message 3 in the handler reports to curcallback,
        // while checkByXMWServer reports to LoginCallback. A later payMethod replaces only
        // curcallback.
        LoginCallback = callback;
        // A fresh observer is registered on every login. The switch-account and logout events both
        // send code 0 with the same text to changeUserCallback, so that callback cannot tell them
        // apart by its arguments.
        GPApiFactory
                .getGPApi()
                .setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {

                    @Override
                    public void onSdkSwitchAccount() {
                        Log.e("渠道", "切换账号");
                        changeUserCallback.onFinished(0, "渠道切换");

                        //这里SDK回调账号切换成功
                    }

                    @Override
                    public void onSdkLogout() {
                        Log.e("渠道", "登出");
                        changeUserCallback.onFinished(0, "渠道切换");
                        //这里SDK回调登出
                    }
                });
        // Only GPApi result code 0 continues to server authorization, and code 1 shows a toast.
        // Any other code ends the flow without calling the login callback.
        GPApiFactory.getGPApi().login(con, new IGPUserObsv() {

            @Override
            public void onFinish(GPUserResult userResult) {
                switch (userResult.mErrCode) {
                    case 0:

                        String uid = GPApiFactory.getGPApi().getLoginUin();
                        String token = GPApiFactory.getGPApi()
                                .getLoginToken();
                        // The JSON is built by string concatenation. For example, uid 123 and
                        // token abc give {"uid":"123","token":"abc"}.
                        String json = "{\"uid\":\"" + uid + "\"," + "\"token\":" + "\"" + token + "\"" + "}";
                        LDLogin(json);
                        break;

                    case 1:
                        Toast.makeText(con, "登录失败", Toast.LENGTH_LONG).show();
                        break;
                }

            }

        });

    }

    /**
     * Exchanges the channel uid and token for a platform authorization code. The login result
     * reaches the game only through handler message 3, which calls curcallback with code 0. A
     * non-200 response or a JSON error produces no callback at all.
     */
    private void LDLogin(String json) {
        AsyncHttpConnection http = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("rsdk", "guopan_4.0.0.1");
        params.put("appid", "YOUR_GP_APP_ID");
        params.put("data", json);
        Log.e(TAG_SDK, "MiLogin====>   url = " + XmwTimeData.getInstance().ohost_new + "/oauth2/authorize");
        // The request URL joins ohost_new and oauth2/authorize with no separator, unlike the path
        // shown in the log line above.
        http.Bpost(XmwTimeData.getInstance().ohost_new + "oauth2/authorize" , params, new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {
                Log.e("content:", "url = "+url+" "+"code = "+code);
                if(code == 200){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        // A missing authorization_code becomes an empty string, and that empty
                        // value is still forwarded as a successful result.
                        String auth_code = jsonObject.optString("authorization_code", "");
                        // The stored account is later sent as the account parameter by setGameRole
                        // and upDataRole, so those calls send an empty value until this response
                        // has arrived.
                        XmwConfigData.getInstance().account = jsonObject.optString("account", "");
                        JSONObject json = new JSONObject();
                        json.put("authorization_code", auth_code);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = json.toString();
                        mHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * @Description 设置打支付包地址
     */
    public void xmw_setpackage(String packagename) {
        // Both the working and the backup package name are set, matching what initxmw does at
        // startup.
        XmwTimeData.getInstance().PackageName = packagename;
        XmwTimeData.getInstance().PackageName_bak = packagename;
    }

    /**
     * @Description 跳转客户端支付
     */
    public void invokePay(Context con, XmwIDispatcherCallback callback, PayInfo payinfo) {
        // invokePay and invokePaypanda differ only in this flag. Both delegate to payMethod.
        ixchargeXmb = false;
        payMethod(con, callback, payinfo);
    }

    /**
     * @Description 跳转网银代充
     */
    public void invokePaypanda(Context con, XmwIDispatcherCallback callback, PayInfo payinfo) {
        ixchargeXmb = true;
        payMethod(con, callback, payinfo);

    }

    /**
     * @Description 正常支付，内部调用
     */
    private void payMethod(final Context con, final XmwIDispatcherCallback callback, PayInfo payinfo) {
        // Replacing curcallback makes handler message 37 report to this payment's caller, not to
        // the login caller.
        this.curcallback = callback;
        this.payInfo = payinfo;
        R.conR = con;
        Log.i(TAG, "invokePay----->启动Pay画面");
        GPSDKGamePayment info = new GPSDKGamePayment();
        // 道具名
        info.mItemName = payinfo.app_subject;
        // 支付描述
        info.mPaymentDes = payinfo.app_description;
        // 道具价格
        info.mItemPrice = Float.valueOf(payinfo.amount);
        // 原价
        info.mItemOrigPrice = Float.valueOf(payinfo.amount);
        // 道具id
        info.mItemId = "1";
        // 订单号
        info.mSerialNumber = payinfo.purchase_serial;
        // 当前activity
        info.mCurrentActivity = (Activity) con;
        // roleInfo comes from setGameRole. Without it, placeholders are built from app_user_id;
        // for example, app_user_id 42 gives player id 42, nickname user42, server id 1 and server
        // name 1服.
        if (roleInfo != null) {
            // 玩家ID
            info.mPlayerId = roleInfo.getAccountid();
            // 玩家昵称
            info.mPlayerNickName = roleInfo.getRolename();
            // 服务器ID
            info.mServerId = roleInfo.getServerid();
            // 服务器名
            info.mServerName = roleInfo.getServername();
        } else {
            // 玩家ID
            info.mPlayerId = payinfo.app_user_id;
            // 玩家昵称
            info.mPlayerNickName = "user" + payinfo.app_user_id;
            // 服务器ID
            info.mServerId = "1";
            // 服务器名
            info.mServerName = "1服";
        }
        info.mRate = 10f;
        // Each branch posts message 37. The payload is 1 only for result codes 0 and 7; a null
        // result, every other listed code and any unlisted code give 0. The handler then reports 0
        // for success or 99 for failure to curcallback.
        GPApiFactory.getGPApi().buy(info, new IGPPayObsv() {
            @Override
            public void onPayFinish(GPPayResult payResult) {
                if (payResult == null) {
                    Message msgs = new Message();
                    msgs.what = 37;
                    msgs.obj = 0;
                    mHandler.sendMessage(msgs);
                } else {
                    // One Message is created per result and sent exactly once by whichever branch
                    // matches.
                    Message msgs = new Message();

                    switch (payResult.mErrCode) {
                        case -2: {
                            Log.e("渠道", "支付回调:参数错误");
                            msgs.what = 37;
                            msgs.obj = 0;
                            mHandler.sendMessage(msgs);
                        }
                        break;
                        case -1: {
                            Log.e("渠道", "支付回调:无登陆");
                            msgs.what = 37;
                            msgs.obj = 0;
                            mHandler.sendMessage(msgs);
                        }
                        break;
                        case 0: {
                            Log.e("渠道", "支付回调:购买成功");
                            msgs.what = 37;
                            msgs.obj = 1;
                            mHandler.sendMessage(msgs);
                        }
                        break;
                        case 1: {
                            Log.e("渠道", "支付回调:用户被限制");
                            msgs.what = 37;
                            msgs.obj = 0;
                            mHandler.sendMessage(msgs);
                        }
                        break;
                        case 2: {
                            Log.e("渠道", "支付回调:余额不足");
                            msgs.what = 37;
                            msgs.obj = 0;
                            mHandler.sendMessage(msgs);
                        }
                        break;
                        case 3: {
                            Log.e("渠道", "支付回调:该订单已经完成");
                            msgs.what = 37;
                            msgs.obj = 0;
                            mHandler.sendMessage(msgs);
                        }
                        break;
                        case 4: {
                            Log.e("渠道", "支付回调:用户取消");
                            msgs.what = 37;
                            msgs.obj = 0;
                            mHandler.sendMessage(msgs);
                        }
                        break;
                        case 5: {
                            Log.e("渠道", "支付回调:服务器错误");
                            msgs.what = 37;
                            msgs.obj = 0;
                            mHandler.sendMessage(msgs);
                        }
                        break;
                        case 6: {
                            Log.e("渠道", "支付回调:后台正在轮循购买");
                            msgs.what = 37;
                            msgs.obj = 0;
                            mHandler.sendMessage(msgs);
                        }
                        break;
                        case 7: {
                            Log.e("渠道", "支付回调:后台购买成功");
                            msgs.what = 37;
                            msgs.obj = 1;
                            mHandler.sendMessage(msgs);
                        }
                        break;
                        case 8: {
                            Log.e("渠道", "支付回调:后台购买超时");
                            msgs.what = 37;
                            msgs.obj = 0;
                            mHandler.sendMessage(msgs);
                        }
                        break;
                        case 9: {
                            Log.e("渠道", "支付回调:登录态失效");
                            msgs.what = 37;
                            msgs.obj = 0;
                            mHandler.sendMessage(msgs);
                        }
                        break;
                        case 1000: {
                            Log.e("渠道", "支付回调:其他错误");
                            msgs.what = 37;
                            msgs.obj = 0;
                            mHandler.sendMessage(msgs);
                        }
                        break;
                        default:
                            msgs.what = 37;
                            msgs.obj = 0;
                            mHandler.sendMessage(msgs);
                            Log.e("渠道", "default");
                            break;
                    }
                }
            }
        });
    }

    /**
     * @Description 隐藏所有窗口
     */
    public void closeXmw(Context con) {
        // Clears the access token and the login-shown flag only on the non-merged path. In merged
        // mode this method does nothing.
        if (!isRonghe) {
            XmwTimeData.getInstance().access_token = "";
            XmwTimeData.getInstance().isLoginShow = false;
        }
    }

    /**
     * Only exit result code 1 reaches exitcallback, as code 0. Any other result code produces no
     * callback.
     */
    public void exitMethod(Activity con, final XmwIDispatcherCallback exitcallback) {
        System.out.println("退出。。new");
        GPApiFactory.getGPApi().exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult exitResult) {
                switch (exitResult.mResultCode) {
                    case 1:
                        // 确认退出
                        exitcallback.onFinished(0, "退出游戏");
                        break;
                }
            }
        });
    }


    /**
     * @Description 退出。
     */

    public void exitXMW(Activity con, XmwIDispatcherCallback exitcallback) {


        // In merged mode exitcallback is not passed on. exit_OtherSDK receives no arguments.
        if (isRonghe) {
            exit_OtherSDK();
        } else {
            isUI_qiehuan = false;
            exitMethod(con, exitcallback);
        }
    }

    /**
     * @Description 退出切换账号
     */
    public void exitAndChangeXMW(Activity con, XmwIDispatcherCallback exitcallback) {
        if (isRonghe) {
            exit_OtherSDK();
        } else {
            isUI_qiehuan = true;
            exitMethod(con, exitcallback);
        }
    }

    /**
     * Both callbacks are assigned through the setters or through logoutXMW. The GPApi event
     * observer set up in invokeLogin reads changeUserCallback.
     */
    public
    XmwIDispatcherCallback logoutCallback, changeUserCallback;

    public void logoutXMW(Activity con,
                          XmwIDispatcherCallback call

    ) {
        // The callback argument replaces any logout callback registered earlier through
        // setLogoutCallBack.
        logoutCallback = call;
        if (isRonghe) {
            Logout_OtherSDK(con, call);
        } else {

            try {
                // commit writes the isqiehuan marker synchronously to the xmw preferences file
                // before the callback fires.
                SharedPreferences sp = con.getSharedPreferences("xmw", Context.MODE_PRIVATE);
                sp.edit().putString("isqiehuan", "1").commit();
                XmwTimeData.getInstance().access_token = "";
                closeXmw(con);
                // Any exception raised between reading preferences and this call is caught, and
                // the callback then receives code 1.
                logoutCallback.onFinished(0, "登出");
            } catch (Exception e) {

                logoutCallback.onFinished(1, "登出异常!");

            }

        }

        // Runs on both the merged and the non-merged path, after the logout callback has already
        // been called.
        GPApiFactory.getGPApi().logout();

    }

    public void logoutXMW(Context con,
                          XmwIDispatcherCallback call) {
        // The cast requires an Activity. Other Context types throw ClassCastException.
        logoutXMW((Activity) con, call);
    }

    /**
     * Empty in this class. The abstract floating hooks are not called from here.
     */
    public void showXMWFloating() {
    }

    public void dismissXMWFloating() {
    }

    /**
     * @Description: 获取当前activity的名称
     */
    public String getActivityName(Context c) {
        // Returns the class name of the top activity in the most recent task. An empty task list
        // makes get(0) throw.
        ActivityManager activityManager = (ActivityManager) c
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo cinfo = activityManager
                .getRunningTasks(1).get(0);
        ComponentName component = cinfo.topActivity;
        return component.getClassName();
    }

    /**
     * @Description 发送统计
     */

    @SuppressWarnings("deprecation")
    public void sendAvtive(String client_id, String imei, String agent_id) {
        // sendAvtive2 is called right after the POST is queued, without waiting for its response.
        System.out.println("发送统计！");
        AsyncHttpConnection http = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", client_id);
        params.put("imei", imei);
        params.put("agent_id", agent_id);
        http.Bpost(activite_url, params, new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {
                System.out.println("code:" + code + " content:" + content);
                switch (code) {
                    case 200:
                        System.out.println("统计成功！");
                        break;
                }
            }
        });
        sendAvtive2();
    }
    /**
     * The download thread sets both values and installApk reads them to find the file. apkname is
     * replaced by the last URL segment before each download.
     */
    public String mSavePath, apkname = "xmw_updataapk.apk";

    /**
     * @Description 投放统计，激活统计到达后，关闭开关
     */
    public void sendAvtive2() {
        // The tftj preference defaults to true and is cleared only after an HTTP 200. The request
        // is therefore repeated on every initialization until one succeeds.
        boolean tftj = WKSPUtil.getBoolean(mcontext, "tftj", true);
        if (tftj) {
            XmwLog.i("投放统计..");
            AsyncHttpConnection http = AsyncHttpConnection.getInstance();
            ParamsWrapper params = new ParamsWrapper();
            params.put("imei", DeviceUtil.getInstance().IMEI(mcontext));
            params.put("mac", DeviceUtil.getInstance().MAC1(mcontext));
            params.put("ip", DeviceUtil.getInstance().IP(mcontext));
            http.get(XmwTimeData.getInstance().tftj_url, params,
                    new StringResponseHandler() {
                        @Override
                        protected void onResponse(String content, URL url,
                                                  int code) {
                            XmwLog.i("code:" + code + " content:" + content);
                            switch (code) {
                                case 200:
                                    WKSPUtil.putBoolean(mcontext, "tftj", false);
                                    XmwLog.i("投放统计成功！");
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * getDeviceId needs the phone-state permission. The returned value is sent as the imei
     * parameter of the activation request.
     */
    public String getimei(Context con) {
        TelephonyManager telManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        return telManager.getDeviceId();
    }

    /**
     * @Description 获取渠道号
     */
    public String getChannelFromApk(Context context, String channelKey) {

        // Scans the installed APK as a zip archive for the first entry whose name starts with
        // META-INF/ followed by channelKey. The channel is everything after the first '#' in that
        // name. For example, META-INF/channel#abc_1 gives abc_1, and META-INF/channel#a#b gives
        // a#b.
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 渠道号为条目名中第一个“#”之后的部分
        String[] split = ret.split("#");
        // With no matching entry, ret is empty and split gives one element, so this default is
        // returned.
        String channel = "rsdk_jinli_4.0.6";
        if (split != null && split.length >= 2) {
            channel = ret.substring(split[0].length() + 1);
        }
        return channel;
    }


    /**
     * @Description 获取SDK类型
     */
    public void getSdkType(final Context con) {
        // Requests feature flags from the versions endpoint. On HTTP 200 it writes them into
        // XmwTimeData and persists the simple-SDK value. Other status codes leave the flags at
        // their current values.
        AsyncHttpConnection http = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        if (XmwTimeData.getInstance().agent_id != "") {
            params.put("agent_id", XmwTimeData.getInstance().agent_id);
        }

        http.Bget(XmwTimeData.getInstance().ahost + "/versions", params, new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {
                System.out.println("getSdkType-code:::" + code);
                switch (code) {
                    case 200:
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // Absent keys read as 0. An all-missing response therefore gives
                            // isxmbpay true, isonekey true and isSimpleSDK false.
                            int sdkType = jsonObject.optInt("simple", 0);
                            int onekey = jsonObject.optInt("one_key", 0);
                            int xmbpay = jsonObject.optInt("deny_xmbpay", 0);
                            if (xmbpay == 0) {
                                XmwTimeData.getInstance().isxmbpay = true;
                            } else {
                                XmwTimeData.getInstance().isxmbpay = false;
                            }
                            System.out.println("onekey:" + onekey);
                            if (onekey == 0) {
                                setOneKey(true);
                            } else {
                                setOneKey(false);
                            }
                            System.out.println("sdkType:" + sdkType);
                            if (sdkType == 0) {
                                XmwTimeData.getInstance().isSimpleSDK = false;
                            } else {
                                XmwTimeData.getInstance().isSimpleSDK = true;
                            }
                            // The raw integer is stored, not the boolean, so any non-zero simple
                            // value is saved as given.
                            SharedPreferences yxq_xmw_info = con.getSharedPreferences("yxq_xmw_info", Context.MODE_PRIVATE);
                            yxq_xmw_info.edit().putInt("isSimpleSDK", sdkType).commit();
                            // When the thumbnail or url key is absent, these defaults are used for
                            // the exit banner.
                            XmwTimeData.getInstance().exitImg = jsonObject.optString("thumbnail", "http://dl.example/static/images/exit_banner.jpg");
                            XmwTimeData.getInstance().exitUrl = jsonObject.optString("url", "http://dl.example/sdk.apk");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

        });
    }

    /**
     * @Description:异步请求后的操作
     */
    public Handler createHandler() {
        // new Handler() binds to the Looper of the thread that calls createHandler, which is
        // initxmw's thread. Every message below is handled there, not on the network or download
        // thread.
        return new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {


                    case 35:
                        // Message 35 is sent by the download thread after each chunk. progress is
                        // in thousandths, to match the dialog's maximum of 1000.
                        updataDialog.setProgress(progress);
                        break;
                    case 36:
                        // Message 36 is sent when the download's read loop ends. Installation is
                        // attempted before the progress dialog is dismissed.
                        installApk();
                        if (updataDialog != null)
                            updataDialog.dismiss();
                        break;
                    case 4:
                        // Message 4 carries the UpdateData built by updataVersion when the server
                        // has a newer game or SDK version.
                        initalert("更新提示", (UpdateData) msg.obj);
                        break;
                    case 5:
                        // Message 5 is sent when no update is needed or the version check fails.
                        // It starts the announcement request.
                        xmwNotice();
                        break;
                    case 6:
                        String optUrl = (String) msg.obj;
                        // Message 6 carries an announcement URL that passed Tools.matchesUrl. It
                        // is shown only when the simple-SDK flag is off.
                        if (!XmwTimeData.getInstance().isSimpleSDK)
                            new NoticeDialog(mcontext, optUrl).show();
                        break;
                    case 2:
                        progress();
                        break;

                    case 12:
                        disprogress();
                        break;

                    case 20:
                        System.out.println("00000000000000");
                        break;
                    case 3:
                        // Message 3 carries the JSON with authorization_code from LDLogin,
                        // forwarded with code 0.
                        String jsonstr = (String) msg.obj;
                        curcallback.onFinished(0, jsonstr);
                        break;

                    case 37:
                        // Message 37 carries an Integer. 1 maps to code 0 and any other value maps
                        // to code 99.
                        if ((Integer) msg.obj == 1) {
                            curcallback.onFinished(0, "支付成功");
                            Log.e(TAG_SDK, "支付通知--支付成功");
                        } else {
                            curcallback.onFinished(99, "支付失败");
                            Log.e(TAG_SDK, "支付通知--支付失败");
                        }
                        break;

                }


            }
        };
    }

    /**
     * @Description 显示菊花
     */
    public void progress() {
        System.out.println("progressing!!!!");
        // The dialog is created on first use and reused afterwards. Any exception from show() is
        // swallowed.
        if (progressDialog == null)
            progressDialog = new XmwProgressDialog(mcontext);
        try {
            progressDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     *   验证码菊花，取消按返回建时，窗口不关闭
     */

    public  void showProgress() {
        // Like progress(), but on the second dialog, which back-press and outside touches cannot
        // close. It can only be closed through disprogress2.
        if (progressDialog2 == null)
            progressDialog2 = new XmwProgressDialog(mcontext);
        progressDialog2.setCancelable(false);
        progressDialog2.setCanceledOnTouchOutside(false);
        try {
            progressDialog2.show();
        } catch (Exception e) {

        }
    }
    public void disprogress2()
    {
        // Safe to call when the dialog was never created or is already hidden.
        if (progressDialog2!=null&&progressDialog2.isShowing())
        {
            progressDialog2.dismiss();
        }
    }

    /**
     * @Description 关闭菊花
     */
    public void disprogress() {
        // Safe to call when the dialog was never created or is already hidden. checkByXMWServer
        // triggers it through message 12.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * @Description 获取版本号
     */
    public String versionUrl = XmwTimeData.getInstance().ahost + "/versions/latest";

    /**
     * Compares the server's gameversion with the local versionCode and the server's sdkversion
     * with XmwTimeData.SDKVersion. For example, a server gameversion of 12 against a local 11
     * sends message 4 with update data. Equal or lower numbers, a non-200 status or a JSON error
     * send message 5 instead.
     */
    @SuppressWarnings("deprecation")
    public void updataVersion(String oappid, String agentid, final int versioncode) {
        System.out.println("get version!");
        AsyncHttpConnection http = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", oappid);
        // agentid must not be null, because equalsIgnoreCase is called on it. An empty agentid is
        // left out of the parameters.
        if (!agentid.equalsIgnoreCase("")) {
            params.put("agent_id", agentid);
        }

        http.Bget(versionUrl, params, new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {

                System.out.println("code1:::" + code + "content:" + content + " url:" + url);

                switch (code) {
                    case 200:
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int gameversion = Integer.parseInt(jsonObject.optString("gameversion", "0"));
                            int sdkversion = 0;
                            if (jsonObject.optString("sdkversion", "0") == null) {
                                sdkversion = 0;
                            } else {
                                sdkversion = Integer.parseInt(jsonObject.optString("sdkversion", "0"));
                            }
                            // force is copied into UpdateData. initalert reads it to decide
                            // whether declining the update ends the process.
                            int isforce = jsonObject.optInt("force", 0);
                            System.out.println("gameversion:" + gameversion + " Version:" + versioncode);
                            System.out.println("sdkversion:" + sdkversion + " sdkVersion:" + XmwTimeData.getInstance().SDKVersion);

                            //  ---------两个版本号都不高于本地则弹出公告，说明有新包才更新--------------------------//
                            if (gameversion > versioncode || sdkversion > XmwTimeData.getInstance().SDKVersion) {
                                // When the response has no url key, this default download address
                                // is used.
                                final UpdateData updata = new UpdateData();
                                updata.setContent(jsonObject.optString("description", ""));
                                updata.setUrl(jsonObject.optString("url", "http://dl.example/update.apk"));
                                updata.setIsforce(isforce);
                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = updata;
                                mHandler.sendMessage(msg);
                            } else {
                                Log.e("", "弹出公告！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！");
                                mHandler.sendEmptyMessage(5);
                            }
                        } catch (JSONException e) {
                            mHandler.sendEmptyMessage(5);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        mHandler.sendEmptyMessage(5);
                        break;
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back-press. Upgrading stores the URL and starts the
     * download. Declining a forced update (isforce not 0) clears login state through closeXmw and
     * then ends the process with System.exit(0).
     */
    public void initalert(String title, final UpdateData msg) {
        AlertDialog.Builder b = new AlertDialog.Builder(mcontext)
                .setCancelable(false)
                .setTitle(title)
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isdown = true;
                        updataurl = msg.getUrl();
                        showDownloadDialog();
                        dialog.dismiss();
                    }
                }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (msg.getIsforce() == 0)
                            dialog.dismiss();
                        else {
                            closeXmw(mcontext);
                            System.exit(0);
                            dialog.dismiss();
                        }
                    }

                });
        // The message text is set only when update data is present.
        if (msg != null) b.setMessage(msg.getContent());
        b.create().show();

    }

    /**
     * Static, so it is shared by every instance. The download thread, handler messages 35 and 36,
     * and the end of the thread's run all touch this one dialog.
     */
    static ProgressDialog updataDialog;

    /**
     * @Description 显示更新对话框
     */
    public void showDownloadDialog() {
        // The maximum is 1000 so that progress can be shown in thousandths. For example, 512 bytes
        // of a 1024-byte file sets the bar to 500.
        updataDialog = new ProgressDialog(mcontext);
        updataDialog.setTitle("正在下载");
        updataDialog.setMessage("请稍候...");
        updataDialog.setCancelable(false);
        updataDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updataDialog.setMax(1000);
        updataDialog.setProgress(0);
        updataDialog.show();
        downloadApk();

    }

    /**
     * @Description 下载apk，这个是下载的主函数
     */
    public void downloadApk() {
        // The download runs on a new thread each time it is called. Nothing prevents two downloads
        // from running at once.
        new downloadApkThread().start();
    }

    /**
     * Written by the download thread and read by the handler for message 35.
     */
    public int progress;
    /**
     * Setting cancelUpdate to true ends the read loop after the current chunk. No install message
     * is sent in that case.
     */
    public boolean isdown, cancelUpdate = false;
    /**
     * Filled from UpdateData when the user chooses to upgrade. The download thread reads it as its
     * source URL.
     */
    public String updataurl = "";

    /**
     * Streams the update into the download folder on external storage, posting message 35 per
     * chunk and message 36 when reading ends. It dismisses the static dialog on every exit path.
     */
    public class downloadApkThread extends Thread {
        @Override
        public void run() {

            try {
                // Nothing is downloaded unless external storage is mounted. In that case the
                // thread falls through to the dialog dismissal below.
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "download";
                    URL url = new URL(updataurl);
                    System.out.println("updataurl:" + updataurl);
                    apkname = getApkName(updataurl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // The reported content length is the denominator for the progress calculation
                    // below.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, apkname);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];

                    // Each pass reads up to 1024 bytes, updates the running total and progress,
                    // and posts message 35. When read returns zero or less, message 36 is posted
                    // and the loop stops before writing.
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // 更新进度
                        progress = (int) (count * 1000.0F / length);
                        mHandler.sendEmptyMessage(35);
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(36);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载

                    fos.close();
                    is.close();
                }

            } catch (MalformedURLException e) {

                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }

            // Runs after both success and failure, so the dialog is also closed when an exception
            // stopped the download.
            if (updataDialog != null)
                updataDialog.dismiss();
        }
    }

    /**
     * @Description 更新的方法
     */
    public void installApk() {
        // Installs the downloaded APK only when the file exists and matchesInstalledSignature
        // accepts it. Otherwise it returns without any message.
        File apkfile = new File(mSavePath, apkname);
        System.out.println("sSavepath:" + mSavePath + "  apkname:" + apkname + " sdkname:" + apkfile.toString());
        if (!apkfile.exists()) {
            return;
        }
        if (!matchesInstalledSignature(apkfile)) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity be called from mcontext even when that context
        // is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        mcontext.startActivity(i);

    }

    /**
     * Accepts the archive only when its package name equals the running app's package and its
     * signature array equals the installed one element by element. A null or empty signature
     * array, an unparsable archive or a lookup failure returns false.
     */
    private boolean matchesInstalledSignature(File apkfile) {
        try {
            PackageManager pm = mcontext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !mcontext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mcontext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] a = archive.signatures;
            Signature[] b = installed.signatures;
            return a != null && b != null && a.length > 0 && Arrays.equals(a, b);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param url 下载地址
     * @return 文件apk名称
     */
    public String getApkName(String url) {
        String s = "";
        if (url != "") {
            String[] strs = url.split("/");
            s = strs[strs.length - 1];
        } else {
            s = "xmwupdata.apk";
        }
        return s;
    }



    /**
     * @Description: 获取公告
     */
    public void xmwNotice() {
        // Requests the announcement. On HTTP 200 a non-empty url value that passes
        // Tools.matchesUrl is posted as message 6, and the handler shows it. Other status codes
        // and parse errors produce no dialog.
        AsyncHttpConnection http = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        http.Bpost(XmwTimeData.getInstance().ahost + "/clients/announcement",
                params, new StringResponseHandler() {

                    @Override
                    protected void onResponse(String content, URL url, int code) {
                        if (code == 200) {
                            System.out.println("成功获取公告！");
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                Object opt = jsonObject.opt("url");
                                System.out.println("公告链接------" + opt);
                                if (opt != null && !opt.equals("")
                                        && !opt.equals("null")) {
                                    String optUrl = String.valueOf(opt);
                                    if (com.calribex.util.Tools.matchesUrl(optUrl)) {
                                        Message msg = new Message();
                                        msg.what = 6;
                                        msg.obj = optUrl;
                                        mHandler.sendMessage(msg);
                                    }

                                } else {
                                    System.out.println("无公告！");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
    }

    /**
     * @Description: xmw服务器验证登录方法
     */
    public void checkByXMWServer(final Context con, String json, String appid, String rsdk) {
        // Shows the spinner (message 2), posts the channel data to the rsdk authorize endpoint,
        // and hides the spinner (message 12) when any response arrives. Status codes 1001 and 1002
        // are skipped. For all others, a non-empty authorization_code is passed to LoginCallback
        // with code 0, while an empty one is only logged.
        XmwLog.i("xmw端验证登录");
        String LoginUrl = XmwTimeData.getInstance().ohost + "/rsdk/authorize";
        mHandler.sendEmptyMessage(2);
        AsyncHttpConnection http = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("rsdk", rsdk);
        params.put("appid", appid);
        params.put("data", json);
        http.post(LoginUrl, params, new StringResponseHandler() {

            @Override
            public void onResponse(String content, URL url, int code) {
                XmwLog.i("url:" + url);
                XmwLog.i("code:" + code);
                mHandler.sendEmptyMessage(12);
                // 1001、1002 不处理，其余返回码均尝试解析
                if (code != 1001 && code != 1002) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);

                        String auth_code = jsonObject.optString("authorization_code", "");

                        if (!"".equalsIgnoreCase(auth_code)) {
                            JSONObject json = new JSONObject();
                            json.put("authorization_code", auth_code);
                            XmwLog.i("登录成功");

                            LoginCallback.onFinished(0, json.toString());
                        } else {
                            String error_des = jsonObject.optString("error_description", "");
                            XmwLog.i("登录失败\n" + error_des);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    /**
     * @Description 设置角色信息
     */
    public void setGameRole(GameRoleInfo info) {
        // info must be non-null, since its getters are called right away. Storing it here lets
        // later payMethod calls use the real account and server, not placeholders.
        roleInfo = info;

        GPSDKPlayerInfo playinfo = new GPSDKPlayerInfo();
        playinfo.mGameLevel = info.getRolelv();
        playinfo.mPlayerId = info.getAccountid();
        playinfo.mPlayerNickName = info.getRolename();
        playinfo.mServerName = info.getServername();
        playinfo.mServerId = info.getServerid();
        // The channel upload result is only logged. Its outcome doesn't affect the platform
        // request below.
        GPApiFactory.getGPApi().uploadPlayerInfo(playinfo, new IGPUploadPlayerInfoObsv() {

            @Override
            public void onUploadFinish(GPUploadPlayerInfoResult uploadResult) {
                Log.e("onUploadFinish", "arg0:" + uploadResult);
                XmwLog.e("渠道设置游戏角色信息成功");
            }
        });

        XmwLog.e("设置游戏角色信息");
        XmwLog.e("client_id = " + XmwTimeData.getInstance().OAppId + "\naccount = "
                + XmwConfigData.getInstance().account + "\naccountid = "
                + info.getAccountid() + "\nserverid = " + info.getServerid()
                + "\nservername = " + info.getServername()
                + "\nrolename = " + info.getRolename()
                + "\nrolelv = " + info.getRolelv() + "\nrolevip = "
                + info.getRolevip()
        );
        AsyncHttpConnection http = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        // The account comes from LDLogin's response. It is empty if that response has not arrived
        // yet.
        params.put("account", XmwConfigData.getInstance().account);
        params.put("accountid", info.getAccountid());
        params.put("serverid", info.getServerid());
        params.put("servername", info.getServername());
        params.put("rolename", info.getRolename());
        params.put("rolelv", info.getRolelv());
        params.put("rolevip", info.getRolevip());

        params.put("gold", info.getGold());
        params.put("diamond", info.getDiamond());
        params.put("profession", info.getProfession());
        http.Bpost(XmwTimeData.getInstance().ahost
                + "/games/login_role",
                params, new StringResponseHandler() {
                    @Override
                    protected void onResponse(String content, URL url, int code) {
                        Log.e("setGameRole", "content = " + content + "\nUrl = " + url
                                + "\ncode = " + code);
                        // Only HTTP 200 responses are parsed. A status other than success is
                        // logged with the raw content.
                        switch (code) {
                            case 200:
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    if (jsonObject.optString("status").equals("success")) {
                                        XmwLog.e("设置游戏角色信息成功");
                                    } else {
                                        XmwLog.e(content);
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    XmwLog.e(e1.toString());

                                }
                                break;
                        }

                    }

                });

    }

    /**
     * @Description 游戏角色升级信息设置
     */
    public void upDataRole(GameRoleInfo info) {

        // Same reporting as setGameRole, but sent to the upgrade endpoint without server fields.
        // It neither updates roleInfo nor contacts the channel SDK.
        XmwLog.e("游戏角色升级信息设置");
        XmwLog.e("client_id = " + XmwTimeData.getInstance().OAppId + "\naccount = "
                + XmwConfigData.getInstance().account + "\naccountid = "
                + info.getAccountid()
                + "\nrolename = " + info.getRolename()
                + "\nrolelv = " + info.getRolelv() + "\nrolevip = "
                + info.getRolevip()
        );
        AsyncHttpConnection http = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        params.put("account", XmwConfigData.getInstance().account);
        params.put("accountid", info.getAccountid());
        params.put("rolename", info.getRolename());
        params.put("rolelv", info.getRolelv());
        params.put("rolevip", info.getRolevip());
        params.put("gold", info.getGold());
        params.put("diamond", info.getDiamond());
        params.put("profession", info.getProfession());
        http.Bpost(XmwTimeData.getInstance().ahost
                + "/games/upgrade",
                params, new StringResponseHandler() {
                    @Override
                    protected void onResponse(String content, URL url, int code) {
                        Log.e("upDataRole", "content = " + content + "\nUrl = " + url
                                + "\ncode = " + code);
                        switch (code) {
                            case 200:
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    if (jsonObject.optString("status").equals("success")) {
                                        XmwLog.e("游戏角色升级信息设置成功");
                                    } else {
                                        XmwLog.e(content);
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    XmwLog.e(e1.toString());

                                }
                                break;
                        }

                    }

                });

    }
    /**
     * The lifecycle hooks from here to the end do nothing in this class. Subclasses can override
     * them.
     */
    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }


    public void onPause() {
    }

    public void onStop() {
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {

    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }


    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }
}
