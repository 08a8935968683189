/*
 * Provides static string helpers used by the DLNA layer. They cover a forward or backward
 * character-set search, escaping a single character, and cutting the opening DIDL-Lite tag out of
 * a description string. Each helper returns -1 or null for invalid input instead of throwing,
 * except that findOf does not check its index range.
 */
package com.huawei.android.multiscreen.dlna.sdk.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 字符串工具类
 * 
 * 
 */
public final class StringUtil {

    /**
     * 
     * 查找第一个不在过滤字符中的字符位置
     * 
     * @param content
     *            待过滤内容
     * @param filterStr
     *            过滤字符
     * @return 字符位置，找不到时返回-1
     * 
     */
    public static final int findFirstNotOf(String content, String filterStr) {
        if (content == null)
            return -1;
        // Scans the whole string forward with include false; for example, content "  ab" with
        // filter " " gives 2. Empty content gives an end of -1, so the loop does not run and the
        // result is -1.
        return StringUtil.findOf(content, filterStr, 0, content.length() - 1, 1, false);
    }

    /**
     * Walks from start to end inclusive in steps of delta, where a negative delta scans backward.
     * With include true it returns the first index whose character occurs in pattern; with include
     * false it returns the first index whose character occurs in none of them. A delta of 0 would
     * never advance, so it returns -1 at once. Indices are not range-checked, so charAt throws
     * when they fall outside source.
     */
    public static final int findOf(String source, String pattern, int start, int end, int delta, boolean include) {
        if (delta == 0)
            return -1;

        if (pattern == null)
            return -1;

        if (source == null)
            return -1;

        int patternLength = pattern.length();
        int matchCount = 0;
        for (int i = start; delta > 0 ? i <= end : i >= end; i += delta) {
            char c = source.charAt(i);
            // The count restarts for each character; reaching patternLength means every pattern
            // character differed. For example, pattern "ab" and character 'c' reaches 2 and
            // returns i. An empty pattern never enters this loop, so an exclusive search returns
            // -1.
            matchCount = 0;
            for (int j = 0; j < patternLength; j++) {
                char c2 = pattern.charAt(j);
                if (include) {
                    if (c == c2) {
                        return i;
                    }
                } else {
                    if (c != c2) {
                        matchCount++;
                    }
                    if (matchCount == patternLength) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 
     * 转义特殊字符
     * 
     * @param ch
     *            特殊字符
     * @return 转义后的字符串
     * 
     */
    public static String filterChar(char ch) {
        String wordinesstring = null;
        switch (ch) {
        case '_':
        case '[':
        case ']':
        case '(':
        case ')':
        case '/':
        case '%':
        case '&':
            // For example, '%' becomes "/%" and '_' becomes "/_".
            wordinesstring = ("/" + ch);
            break;
        case '\'':
            // A single quote is doubled: ' becomes ''.
            wordinesstring = "''";
            break;
        default:
            // Any other character comes back unchanged as a one-character string.
            wordinesstring = (new StringBuilder()).append(ch).toString();
            break;
        }
        return wordinesstring;
    }

    // 把字符串转化成时间
    public static Date convertStringToDate(String time) throws ParseException {
        // 注意格式，这里时间的顺序即是format的顺序
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // 转化为时间日期型
        return format.parse(time);
    }

    /**
     * Returns the text from "<DIDL-Lite" through the first following '>'; for example,
     * "x<DIDL-Lite a=\"1\"><item/>" gives "<DIDL-Lite a=\"1\">". A null or empty input, a missing
     * tag or a missing '>' gives null.
     */
    public static final String getDIDLITEHeader(String deviceDescription) {
      //判断设备信息是否合法
        if (TextUtils.isEmpty(deviceDescription)) {
            return null;
        }
        int beginIndex = deviceDescription.indexOf("<DIDL-Lite");
        if (beginIndex == -1) {
            return null;
        }
        String temStr = deviceDescription.substring(beginIndex,
                deviceDescription.length());
        if (temStr == null) {
            return null;
        }
        int startIndex = temStr.indexOf(">") + 1;
        // When indexOf finds no '>', it returns -1, and adding 1 makes 0, so a startIndex of 0
        // means the tag is never closed.
        if (startIndex == 0) {
            return null;
        }
        String header = temStr.substring(0, startIndex);
        return header;
    }

}
