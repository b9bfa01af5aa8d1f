/* Stand-in for the channel (flamingo) sign-in and billing SDK, which cannot be had here. */
package com.flamingo.sdk.access;

import android.app.Activity;

public class GPSDKGamePayment {
    public String mItemName, mPaymentDes, mItemId, mSerialNumber;
    public float mItemPrice, mItemOrigPrice, mRate;
    public Activity mCurrentActivity;
    public String mPlayerId, mPlayerNickName, mServerId, mServerName;
}
