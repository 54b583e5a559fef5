package com.telrotro.jinghan.parser;

import android.icu.text.Transliterator;

/**
 * Spells Chinese text in pinyin (lower case, no tones, no spaces); other characters stay as they
 * are.
 */
public class CharacterParser {
    private static CharacterParser sInstance;
    private Transliterator mTransliterator;

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        synchronized (this) {
            if (mTransliterator == null) {
                mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return mTransliterator.transliterate(chs).replace(" ", "").toLowerCase();
        }
    }
}
