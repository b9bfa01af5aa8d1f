/*
 * Shows a full-screen, non-cancelable dialog with a drawable looked up by name at run time, then
 * dismisses it through the main looper after SHOW_MS milliseconds. All of this happens in the
 * constructor, so the constructor must run where dialogs can be shown.
 */
package com.calribex.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * @Description SDK的LOGO画面：全屏显示LOGO片刻后自行关闭
 */
public class LogoWindow {
    static final long SHOW_MS = 2000;

    public LogoWindow(Context con) {
        final Dialog dialog = new Dialog(con, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView logo = new ImageView(con);
        logo.setBackgroundColor(Color.WHITE);
        logo.setScaleType(ImageView.ScaleType.CENTER);
        // getIdentifier returns 0 when the package has no drawable with that name, and the view
        // then shows only its white background.
        logo.setImageResource(con.getResources().getIdentifier("xmw_logo", "drawable", con.getPackageName()));
        dialog.setContentView(logo);
        dialog.setCancelable(false);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, SHOW_MS);
    }
}
