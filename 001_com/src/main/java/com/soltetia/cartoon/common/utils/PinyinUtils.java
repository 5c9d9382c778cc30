/*
 * Keeps one lazily made instance whose transliterator is built once. getPinyin then turns any text
 * into a compact lower-case key, and toPinyin is the same call under another name.
 */
package com.soltetia.cartoon.common.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Spells Chinese text in pinyin (lower case, no tones, no spaces), for sorting and filtering
 * names by their spelling. Uses the platform's ICU transliterator (API 29+); on older systems the
 * text is returned lower-cased as it is.
 */
public class PinyinUtils {

    private static PinyinUtils instance;
    /**
     * Held as Object and cast only inside getPinyin, behind a null check. It stays null below API
     * 29, and the text then passes through unchanged apart from spacing and case.
     */
    private Object transliterator;

    private PinyinUtils() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
    }

    public static synchronized PinyinUtils getInstance() {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    public String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        String spelled = text;
        if (transliterator != null) {
            spelled = ((android.icu.text.Transliterator) transliterator).transliterate(text);
        }
        // Spaces between the transliterated syllables are dropped, and lower case uses the English
        // locale whatever the device locale is. For example, "Ab Cd" becomes "abcd".
        return spelled.replace(" ", "").toLowerCase(Locale.ENGLISH);
    }

    public String toPinyin(String text) {
        return getPinyin(text);
    }
}
