/*
 * Input filter that caps text length when each CJK ideograph in the range U+4E00 to U+9FA5 counts
 * as two units and every other char as one; an edit is either accepted whole or dropped whole.
 */
package com.fenveto.drone.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 中文长度过滤器，1个中文算2个长度
 */
public class ChineseLengthFilter implements InputFilter {

    int maxLength;
    String chineseRegex = "[\\u4e00-\\u9fa5]";               //中文正则表达式


    public ChineseLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }



    /**
     * 统计中文个数
     */
    private int countChineseChars(String chars) {
        // Each find() matches one ideograph, and since the pattern has no groups the inner loop
        // adds exactly one per match.
        Pattern pattern = Pattern.compile(chineseRegex);
        Matcher matcher = pattern.matcher(chars);
        int count = 0;
        while (matcher.find()) {
            for (int i = 0; i <= matcher.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        // kept is the text that survives the edit, so keep is the room left; e.g. maxLength 10
        // with kept "ab中" gives 10-(3+1)=6, and inserting "中文" (2+2=4) passes.
        int keep = maxLength  - (kept.length() + countChineseChars(kept) );

        //判断新增的长度，算上中文是几个长度
        int calculate = source.toString().length() + countChineseChars(source.toString());

        // Rejecting returns "" so the whole insertion is discarded, never truncated to fit.
        if (keep < calculate) {
            return "";//拦截
        } else {
            return source;//放行
        }
    }


}
