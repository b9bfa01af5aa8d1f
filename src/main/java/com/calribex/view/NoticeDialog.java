/*
 * A dialog whose only content is a WebView that begins loading the given URL in the constructor.
 * The plain WebViewClient keeps followed links inside the view instead of passing them to an
 * external browser.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @Description 公告窗口：在对话框中打开公告页面
 */
public class NoticeDialog extends Dialog {
    public NoticeDialog(Context context, String url) {
        super(context);
        setTitle("公告");
        WebView web = new WebView(context);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
        setContentView(web);
    }
}
