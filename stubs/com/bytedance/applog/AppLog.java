/* Stand-in for the ad-attribution (Toutiao) SDK, which cannot be had here: it records the start. */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    public static void init(Context context, String appId, String channel) {
        Log.i("AppLog", "start appId=" + appId + " channel=" + channel + " package=" + context.getPackageName());
    }
}
