package com.calribex.util;

import java.util.regex.Pattern;

/**
 * @Description 工具方法
 */
public class Tools {
    private static final Pattern URL = Pattern.compile("^https?://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /**
     * 是否为http或https地址
     */
    public static boolean matchesUrl(String url) {
        return url != null && URL.matcher(url).matches();
    }
}
