/*
 * Stand-in for OpenCC for Android (com.zqc.opencc.android.lib), which no registry here serves:
 * the conversion kinds the app names. See ChineseConverter.
 */
package com.zqc.opencc.android.lib;

public enum ConversionType {
    /** Simplified to traditional. */
    S2T,
    /** Traditional to simplified. */
    T2S,
    /** Simplified to Taiwan traditional, with Taiwan phrases. */
    S2TWP,
    /** Simplified to Hong Kong traditional. */
    S2HK,
    /** Taiwan traditional to simplified, with mainland phrases. */
    TW2SP
}
