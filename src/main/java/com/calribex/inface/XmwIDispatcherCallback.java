/*
 * It has a single abstract method, so a lambda can implement it.
 */
package com.calribex.inface;

/**
 * @Description SDK回调接口：code为结果码，data为结果内容
 */
public interface XmwIDispatcherCallback {
    void onFinished(int code, String data);
}
