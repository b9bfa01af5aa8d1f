/* Stand-in for ShareSDK's Yixin handler, which cannot be had here: it reads the message that Yixin sent in the intent. */
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public class YixinHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YXMessage msg = new YXMessage();
        msg.description = getIntent().getStringExtra("_yxmessage_description");
        onReceiveMessageFromYX(msg);
        finish();
    }

    public void onReceiveMessageFromYX(YXMessage message) {
    }
}
