/*
 * Wraps one ICU transliterator behind a lazily made singleton, and the transliterator is built
 * once, together with the instance.
 */
package com.fenveto.drone.utils;

import android.icu.text.Transliterator;

/**
 * Spells Chinese text in Latin letters (pinyin, without tones) for sorting and searching the
 * country lists; other text comes back as it is.
 */
public class CharacterParser {
    private static CharacterParser instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSpelling(String text) {
        // Han-Latin writes each character's reading separated by spaces, and Latin-ASCII strips
        // the tone marks. Removing the spaces joins the readings, so 中国 becomes zhongguo.
        return transliterator.transliterate(text).replace(" ", "");
    }

    public String convert(String text) {
        return getSpelling(text);
    }

    public String toPinyin(String text) {
        return getSpelling(text);
    }
}
