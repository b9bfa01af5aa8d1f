/* Stand-in for ShareSDK's WeChat handler, which cannot be had here: it reads the request that WeChat sent in the intent. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
