/*
 * Lazily created, process-wide holder of mutable public fields. The string flags start as "1" or
 * "0" and account starts empty rather than null, until other code overwrites them.
 */
package com.calribex.data;

/**
 * @Description SDK后台下发的配置与登录账号
 */
public class XmwConfigData {
    private static XmwConfigData instance;

    public static synchronized XmwConfigData getInstance() {
        if (instance == null) {
            instance = new XmwConfigData();
        }
        return instance;
    }

    public String real_name_auth = "", force_real_name_auth = "";
    public boolean isOld;
    public String buoy = "1", changeUser = "1", deny_xmbpay = "0";
    public String account = "";
}
