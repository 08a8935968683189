/*
 * Helpers for request parameters: sortByKey puts a map into ascending key order, generateSign and
 * checkKey join the values in the map's iteration order, append a fixed constant and hash the
 * result with Md5Utils.md5Hex, and two builders turn a map into a key=value query string. The same
 * pairs give the same signature only when iterated in the same order, which the TreeMap from
 * sortByKey fixes.
 */
package com.fenveto.drone.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 参数拼接工具，即请求参数签名
 */
public class ParamUtils {


    /**
     * Plain String.compareTo, so keys sort by UTF-16 code unit and "B" comes before "a"; a
     * non-String key throws ClassCastException.
     */
    static class KeyComparator implements Comparator {
        public int compareKeys(String str1, String str2) {
            return str1.compareTo(str2);
        }

        public int compare(Object object, Object object1) {
            return compareKeys((String) object, (String) object1);
        }
    }

    /**
     * 将传入的map参数key升序排序
     */
    public static Map<String, String> sortByKey(Map<String, String> map) {

        // Returns null, not an empty map, for null or empty input.
        Map<String, String> sortMap = null;

        if (map != null && !map.isEmpty()) {

            sortMap = new TreeMap<>(new KeyComparator());

            sortMap.putAll(map);
        }


        return sortMap;
    }

    /**
     * check签名
     */
    public static String checkKey(Map<String, String> map) {
        // Unlike generateSign, this follows whatever order the given map iterates in and prints
        // every pair to standard output; a null map throws.
        String key = "";
        Set<String> sets = map.keySet();
        for (String s : sets) {
            System.out.println(s + "," + map.get(s));
            key += map.get(s);

        }
        key += "YOUR_SIGN_SECRET";
        return Md5Utils.md5Hex(key);
    }

    /**
     * 参数签名：按key排序后的值依次拼接，再加密钥取md5
     */
    public static String generateSign(Map<String, String> sortedMap) {
        // Only values are joined, not keys: {a=1, b=2} gives "12" plus the constant before
        // hashing; a null value adds the text "null", and a null map hashes the constant alone.
        String key = "";
        if (sortedMap != null) {
            for (String s : sortedMap.keySet()) {
                key += sortedMap.get(s);
            }
        }
        key += "YOUR_SIGN_SECRET";
        return Md5Utils.md5Hex(key);
    }

    /**
     * map转成url的query串（值经过编码），接在以"?"结尾的地址后
     */
    public static String buildQueryString(Map<String, String> params) {
        // Keys and values are URL-encoded as UTF-8, a null value becomes empty, and the leading
        // '&' is dropped, so {q="a b"} gives "q=a+b".
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                query.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                LogUtils.error(e.getMessage());
            }
        }
        return query.substring(1);
    }

    /**
     * map转成String
     */
    public static String buildParams(Map<String, String> params) {
        // Same joining without any encoding, so values containing '&' or '=' pass through
        // unchanged; an empty map gives "".
        StringBuilder url = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try
            {
                url.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
            catch (Exception e)
            {
                LogUtils.error(e.getMessage());
            }
        }


        return url.length() == 0 ? "" : url.substring(1, url.length());
    }
}
