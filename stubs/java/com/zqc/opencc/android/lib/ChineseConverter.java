/*
 * Stand-in for OpenCC for Android (com.zqc.opencc.android.lib), which no registry here serves:
 * only the call the app makes. It hands the conversion to the platform's ICU transliterators
 * (android.icu.text.Transliterator "Hans-Hant" and "Hant-Hans"), which convert character by
 * character: the Taiwan and Hong Kong variants and OpenCC's phrase tables have no ICU
 * counterpart, so S2TWP and S2HK give the same text as S2T, and TW2SP the same as T2S.
 */
package com.zqc.opencc.android.lib;

import android.content.Context;
import android.icu.text.Transliterator;

public final class ChineseConverter {
    private ChineseConverter() {
    }

    /** text in the script that type names; context is not needed here (OpenCC reads its dictionaries through it). */
    public static String convert(String text, ConversionType type, Context context) {
        if (text == null) return null;
        boolean toSimplified = type == ConversionType.T2S || type == ConversionType.TW2SP;
        return Transliterator.getInstance(toSimplified ? "Hant-Hans" : "Hans-Hant").transliterate(text);
    }
}
