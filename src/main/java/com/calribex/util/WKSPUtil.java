/*
 * Reads and writes booleans in one private preferences file. putBoolean uses commit, which writes
 * synchronously, so the value is stored when the call returns.
 */
package com.calribex.util;

import android.content.Context;

/**
 * @Description SDK的SharedPreferences读写
 */
public class WKSPUtil {
    private static final String NAME = "wksp";

    public static boolean getBoolean(Context con, String key, boolean defValue) {
        return con.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context con, String key, boolean value) {
        con.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
