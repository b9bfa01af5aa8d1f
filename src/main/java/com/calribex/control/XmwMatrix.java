/*
 * Lazily created singleton subclass of XmwMatrix_all. IsRH answers false, and every *_OtherSDK
 * override is empty, so calling one returns at once without using the context or invoking the
 * callback it was given. getInstance is synchronized, so concurrent first calls share one
 * instance.
 */
package com.calribex.control;

import android.content.Context;

import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.PayInfo;

/**
 * @Description 果盘渠道的XmwMatrix：渠道SDK在XmwMatrix_all中直接调用，不走融合（IsRH为false），
 * 因此下面的 *_OtherSDK 方法不会被调用
 */
public class XmwMatrix extends XmwMatrix_all {
    private static XmwMatrix instance;

    public static synchronized XmwMatrix getInstance() {
        if (instance == null) {
            instance = new XmwMatrix();
        }
        return instance;
    }

    @Override
    boolean IsRH() {
        return false;
    }

    @Override
    void Login_OtherSDK(Context c, XmwIDispatcherCallback call) {
    }

    @Override
    void Logout_OtherSDK(Context c, XmwIDispatcherCallback call) {
    }

    @Override
    void exit_OtherSDK() {
    }

    @Override
    void Pay_OtherSDK(Context c, XmwIDispatcherCallback call, PayInfo payinfo) {
    }

    @Override
    void init_OtherSDK(Context c, XmwIDispatcherCallback call) {
    }

    @Override
    void showFloating_OtherSDK() {
    }

    @Override
    void dismissFloating_OtherSDK() {
    }
}
