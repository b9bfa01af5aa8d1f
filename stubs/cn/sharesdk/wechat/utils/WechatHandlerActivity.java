/* Stand-in for ShareSDK's WeChat handler, which cannot be had here: it reads the request that WeChat sent in the intent. */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Intent extras: "_wxapi_command_type" 3 (WeChat asks the app for a message) or 4 (WeChat shows
 * the app's message); "_wxobject_type" "appextend" with "_wxappextendobject_extInfo".
 */
public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        WXMediaMessage msg = new WXMediaMessage();
        if ("appextend".equals(intent.getStringExtra("_wxobject_type"))) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = intent.getStringExtra("_wxappextendobject_extInfo");
            msg.mediaObject = obj;
        }
        switch (intent.getIntExtra("_wxapi_command_type", 0)) {
            case 3:
                onGetMessageFromWXReq(msg);
                break;
            case 4:
                onShowMessageFromWXReq(msg);
                break;
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
