/*
 * Static string helpers: splitting paths and URLs at a marker, blank checks, copying maps into
 * TreeMaps ordered by ReverseStringComparator, reformatting yyyy-MM-dd dates and parsing size
 * strings into megabytes. Most helpers catch exceptions, log them through LogUtils and return
 * null, "" or 0 instead of throwing, so callers must handle those results.
 */
package com.fenveto.drone.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StringUtils {

    /**
     * 获取最后一个指定字符串之前的字符串
     */
    public static String substringBeforeLast(String str, String sp) {
        String res;
        try {
            // "a/b/c.txt" with "/" gives "a/b"; no match gives null, and a null str also gives
            // null through the caught exception.
            int spIndex = str.lastIndexOf(sp);
            if (spIndex != -1) {
                res = str.substring(0, spIndex);
                return res;
            }
        } catch (Exception e) {
            LogUtils.b(e.getMessage());
        }
        return null;
    }

    /**
     * 按 key 排序，空 map 返回 null
     */
    public static Map<String, List<String>> sortByKey(Map<String, List<String>> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        // The input map is copied, not changed; keys that the comparator treats as equal collapse
        // into one entry.
        Map<String, List<String>> sortMap = new TreeMap<>(new ReverseStringComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * 判断字符串是否是空的
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        // The literal text "null" in any letter case counts as blank.
        if ("null".equalsIgnoreCase(str)) {
            return true;
        }
        String trim = str.trim();
        if (trim.length() == 0) {
            return true;
        }
        String replace = str.replace(" ", "");
        if (replace.length() == 0) {
            return true;
        }
        return false;
    }

    public static String getFileName(String path) {
        String fileName;
        try {
            // "/sdcard/DCIM/a.jpg" gives "a.jpg", a path ending in "/" gives "", and a path with
            // no "/" gives null.
            int index = path.lastIndexOf("/");
            if (index != -1) {
                fileName = path.substring(index + 1, path.length());
                return fileName;
            }
        } catch (Exception e) {
            LogUtils.b(e.getMessage());
        }
        return null;
    }

    public static Map<String, String> sortByKeyCopy(Map<String, String> map) {
        // Unlike sortByKey, a null map throws here and an empty map returns an empty TreeMap.
        Map<String, String> sortMap = new TreeMap<>(new ReverseStringComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    public static String getFileBaseName(String path) {
        String bs;
        try {
            // Same result as getFileName: the extension is kept.
            int index = path.lastIndexOf("/");
            if (index != -1) {
                bs = path.substring(index + 1, path.length());
                return bs;
            }
        } catch (Exception e) {
            LogUtils.b(e.getMessage());
        }
        return null;
    }

    //指定义格式化格式解析原始日期
    static SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
    //定义格式化格式，用于输出
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    //转换字符串为输出格式
    public static final String reformatDate(String iso8601string) {
        // Null input returns "" rather than null; with the same pattern for parsing and output, a
        // single-digit month or day comes back zero-padded, and unparseable text also gives "".
        if (iso8601string == null) {
            return "";
        }
        Date date = null;
        try {
            date = parser.parse(iso8601string);
        } catch (Exception e) {
            LogUtils.b(e.getMessage());
            return "";
        }
        return formatter.format(date);
    }

    public static String stripMp4Suffix(String imageUrl) {
        String res = null;
        try {
            // Keeps everything before the first ".mp4"; without ".mp4", indexOf gives -1,
            // substring throws and null is returned.
            int suffixPos = imageUrl.indexOf(".mp4");
            res = imageUrl.substring(0, suffixPos);
        } catch (Exception e) {
            LogUtils.b(e.getMessage());
        }
        return res;
    }

    public static String stripAfterJpg(String imageUrl) {
        String res = null;
        try {
            int suffixPos = imageUrl.indexOf(".jpg");
            // Keeps text up to and including the first ".jpg", cutting anything after it, e.g.
            // "x.jpg?s=1" gives "x.jpg".
            res = imageUrl.substring(0, suffixPos + 4);
        } catch (Exception e) {
            LogUtils.b(e.getMessage());
        }
        return res;
    }

    /**
     * 1Gb = 1000Mb
     * 1Mb = 1000Kb
     */
    public static float parseSizeToMb(String size) {
        float res = 0.0F;
        try {
            float sizeMb = 0.0f;
            float k = 1.0F;
            // With no recognised unit, end stays 0, so the empty prefix fails to parse and the
            // result is 0.
            int end = 0;
            if (size.contains("KB")) {
                // Units are decimal: "512KB" gives 0.512 and "1.5GB" gives 1500.0.
                k = 1.0f / 1000;
                end = size.indexOf("KB");
            } else if (size.contains("MB")) {
                end = size.indexOf("MB");
            } else if (size.contains("GB")) {
                end = size.indexOf("GB");
                k = 1000.0f;
            }
            try {
                // parseFloat trims surrounding whitespace, so "1.5 GB" still parses; a failure
                // leaves sizeMb at 0.
                sizeMb = Float.parseFloat(size.substring(0, end));
            } catch (Exception e) {
                LogUtils.b(e.getMessage());
            }
            res = sizeMb * k;
        } catch (Exception e) {
            LogUtils.b(e.getMessage());
        }

        return res;
    }

}
