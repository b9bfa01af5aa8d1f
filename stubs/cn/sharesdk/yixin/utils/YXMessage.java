/* Stand-in for ShareSDK's Yixin handler, which cannot be had here: it reads the message that Yixin sent in the intent. */
package cn.sharesdk.yixin.utils;

public class YXMessage {
    public String description;
}
