/*
 * A spinner dialog with a fixed waiting message; callers still show and dismiss it themselves.
 */
package com.calribex.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * @Description 等待框（菊花）
 */
public class XmwProgressDialog extends ProgressDialog {
    public XmwProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_SPINNER);
        setMessage("请稍候...");
    }
}
