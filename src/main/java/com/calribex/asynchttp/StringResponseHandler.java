/*
 * Callback class that AsyncHttpConnection invokes exactly once for each request.
 */
package com.calribex.asynchttp;

import java.net.URL;

/**
 * @Description 文本响应回调：content为响应体，url为请求地址，code为HTTP状态码或连接失败时的本库错误码
 */
public abstract class StringResponseHandler {
    protected abstract void onResponse(String content, URL url, int code);
}
