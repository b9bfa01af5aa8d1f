/*
 * Lazily created singleton that starts AppLog with the AdtAppId and agent_id values held in
 * XmwTimeData. Those fields must be filled in before initJRTT is called.
 */
package com.calribex.prestener;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.calribex.data.XmwTimeData;

/**
 * @Description 投放（今日头条）归因统计的启动
 */
public class XMWPrestener {
    private static XMWPrestener instance;

    public static synchronized XMWPrestener getInstance(Context con) {
        if (instance == null) {
            instance = new XMWPrestener();
        }
        return instance;
    }

    public void initJRTT(Context con) {
        // Passes the application context, so AppLog never receives the activity itself.
        AppLog.init(con.getApplicationContext(), XmwTimeData.getInstance().AdtAppId, XmwTimeData.getInstance().agent_id);
    }
}
