/* Stand-in for the channel (flamingo) sign-in and billing SDK, which cannot be had here. */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.UUID;

/**
 * Signs in with a uin and token of its own making, once initSdk has run for the app. buy never
 * takes money: it answers 4 (unpaid) unless a test sets another result with setPayResult.
 * userSwitchesAccount and userLogsOut play what the user does in the channel's own UI.
 */
public class GPApi {
    private static final String TAG = "GPApi";
    private Context app;
    private Activity activity;
    private IGPSDKInnerEventObserver eventObserver;
    private String uin, token;
    private int payResult = 4;

    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
        app = context.getApplicationContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        Log.i(TAG, "initSdk appId=" + appId);
        obsv.onInitFinish(new GPSDKInitResult());
    }

    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        eventObserver = observer;
    }

    public void login(Context context, IGPUserObsv obsv) {
        if (app == null || app != context.getApplicationContext()) {
            Log.i(TAG, "login failed: SDK not initialised");
            obsv.onFinish(new GPUserResult(1));
            return;
        }
        uin = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L));
        token = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "login uin=" + uin);
        obsv.onFinish(new GPUserResult(0));
    }

    public String getLoginUin() {
        return uin;
    }

    public String getLoginToken() {
        return token;
    }

    public void logout() {
        Log.i(TAG, "logout uin=" + uin);
        uin = null;
        token = null;
    }

    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        int code;
        if (uin == null) {
            code = -1;
        } else if (payment.mItemPrice <= 0 || payment.mSerialNumber == null || payment.mSerialNumber.isEmpty()) {
            code = -2;
        } else {
            code = payResult;
        }
        Log.i(TAG, "buy " + payment.mItemName + " (" + payment.mPaymentDes + ") price=" + payment.mItemPrice
                + " serial=" + payment.mSerialNumber + " player=" + payment.mPlayerId + "/" + payment.mPlayerNickName
                + " server=" + payment.mServerId + "/" + payment.mServerName + " -> " + code);
        obsv.onPayFinish(new GPPayResult(code));
    }

    /** Test only: the result that the next purchases answer (0 paid, 4 unpaid, ...). */
    public void setPayResult(int code) {
        payResult = code;
    }

    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        int code = uin == null ? 1 : 0;
        Log.i(TAG, "uploadPlayerInfo player=" + info.mPlayerId + "/" + info.mPlayerNickName + " level=" + info.mGameLevel
                + " server=" + info.mServerId + "/" + info.mServerName + " -> " + code);
        obsv.onUploadFinish(new GPUploadPlayerInfoResult(code));
    }

    /** Asks the user; answers 1 on confirm and 2 on cancel. */
    public void exit(final IGPExitObsv obsv) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        obsv.onExitFinish(new GPExitResult(1));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        obsv.onExitFinish(new GPExitResult(2));
                    }
                })
                .show();
    }

    /** The user switches account in the channel's UI. */
    public void userSwitchesAccount() {
        logout();
        eventObserver.onSdkSwitchAccount();
    }

    /** The user logs out in the channel's UI. */
    public void userLogsOut() {
        logout();
        eventObserver.onSdkLogout();
    }
}
