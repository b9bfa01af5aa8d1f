/*
 * Process-wide singleton of mutable runtime fields that other code reads and writes directly.
 */
package com.calribex.data;

/**
 * @Description SDK运行时数据。服务器地址来自系统属性 xmw.host（默认本机），即SDK后台服务器的地址
 */
public class XmwTimeData {
    private static XmwTimeData instance;

    public static synchronized XmwTimeData getInstance() {
        if (instance == null) {
            instance = new XmwTimeData();
        }
        return instance;
    }

    private final String host = System.getProperty("xmw.host", "http://localhost:8090");
    public String ahost = host;
    public String ohost = host;
    public String ohost_new = host + "/";
    public String tftj_url = host + "/tftj";

    public boolean islandscape;
    public String PackageName, PackageName_bak;
    public String agent_id = "";
    public String OAppId, AdtAppId, GameVersion, reyunkey;
    public int versionCode;
    public int SDKVersion = 1;
    public boolean isonekey, isLoginShow, isxmbpay, isSimpleSDK;
    public String access_token = "";
    public String exitImg, exitUrl;
}
