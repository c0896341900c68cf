package com.valdanix.pinghu.usercenter.application.utils;

import java.util.List;

import org.springframework.util.StringUtils;

public class StrJoinUtil {

    public static String join(List<String> sub, String joinStr) {
        if (sub == null || sub.isEmpty()) {
            return "";
        }
        return join(sub.toArray(new String[sub.size()]), joinStr);
    }

    /**
     * Null, empty or all-empty input yields "". joinStr must not be null.
     */
    public static String join(String[] sub, String joinStr) {
        if (sub == null || sub.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // empty elements are skipped
        for (String s : sub) {
            if (!StringUtils.isEmpty(s)) {
                sb.append(s + joinStr);
            }
        }
        String res = sb.toString();
        // Drops the single separator left after the last kept element, e.g. ["a","","b"] with ","
        // gives "a,b".
        if (res.endsWith(joinStr)) {
            res = res.substring(0, res.length() - joinStr.length());
        }
        return res;
    }

}
