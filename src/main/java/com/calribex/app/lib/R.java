package com.calribex.app.lib;

import android.content.Context;

/**
 * @Description SDK资源上下文，SDK的资源按名字从这里的包中查找
 */
public class R {
    public static Context conR;
}
