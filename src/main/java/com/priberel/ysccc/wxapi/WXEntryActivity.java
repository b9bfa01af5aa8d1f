/*
 * Handles requests that reach the app from WeChat through the ShareSDK handler activity. A
 * get-message request relaunches this app through its launch intent. A show-message request shows
 * the extInfo of an app-extend payload as a short toast.
 */
package com.priberel.ysccc.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg){
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // A missing message, or any other media type, is ignored and gives no feedback.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
