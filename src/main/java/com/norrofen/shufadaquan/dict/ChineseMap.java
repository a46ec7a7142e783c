/*
 * Maps a single character to a target character through a fixed table built once when the class
 * loads and then only read by mapWord. The table is many-to-one: several keys share the same
 * target, so a mapped result can't be traced back to one input. Lookup uses the whole string, so
 * anything that isn't exactly one of the keys passes through unchanged.
 */
package com.norrofen.shufadaquan.dict;

import java.util.HashMap;
import java.util.Map;

/**
 * 字形映射：将异体字等映射为常用字，未收录的字原样返回
 */
public class ChineseMap {
    /**
     * Filled only in the static initializer below and not written afterward; mapWord only reads
     * it.
     */
    private static final Map<String, String> wordMap;

    static {
        wordMap = new HashMap<>();
        wordMap.put("\u9751", "\u9752");
        wordMap.put("\u654e", "\u6559");
        wordMap.put("\u6df8", "\u6e05");
        wordMap.put("\u7d76", "\u7edd");
        wordMap.put("\u985a", "\u98a0");
        wordMap.put("\u65e3", "\u65e2");
        wordMap.put("\u771e", "\u771f");
        wordMap.put("\u613c", "\u614e");
        wordMap.put("\u537d", "\u5373");
        wordMap.put("\u6b1d", "\u90c1");
        wordMap.put("\u90de", "\u90ce");
        wordMap.put("\u6669", "\u665a");
        wordMap.put("\u596c", "\u5956");
        wordMap.put("\u516a", "\u4fde");
        wordMap.put("\u5257", "\u94f2");
        wordMap.put("\u6bce", "\u6bcf");
        wordMap.put("\u543f", "\u544a");
        wordMap.put("\u5968", "\u5956");
        wordMap.put("\u98ee", "\u996e");
        wordMap.put("\u93ad", "\u9547");
        wordMap.put("\u63f7", "\u63d2");
        wordMap.put("\u7700", "\u660e");
        wordMap.put("\u9154", "\u9189");
        wordMap.put("\u784f", "\u7814");
        wordMap.put("\u9b2a", "\u6597");
        wordMap.put("\u98ec", "\u517b");
        wordMap.put("\u903a", "\u8fdc");
        wordMap.put("\u66fd", "\u66fe");
        // This entry maps its key to itself, so mapWord returns the same string it would return
        // for a key that is absent.
        wordMap.put("\u58f3", "\u58f3");
        wordMap.put("\u842d", "\u4e07");
        wordMap.put("\u6b73", "\u5c81");
        wordMap.put("\u51a3", "\u6700");
        wordMap.put("\u5fc4", "\u5fc3");
        wordMap.put("\u7a4f", "\u7a33");
        wordMap.put("\u7575", "\u753b");
        wordMap.put("\u96a0", "\u9690");
        wordMap.put("\u66fa", "\u66f9");
        wordMap.put("\u6198", "\u559c");
        wordMap.put("\u56fc", "\u80ce");
        wordMap.put("\u5f93", "\u4ece");
        wordMap.put("\u6185", "\u6078");
        wordMap.put("\u59f8", "\u598d");
        wordMap.put("\u6231", "\u620f");
        wordMap.put("\u7e94", "\u624d");
        wordMap.put("\u6667", "\u7693");
        wordMap.put("\u5c5b", "\u5c4f");
        wordMap.put("\u7690", "\u768b");
        wordMap.put("\u905f", "\u8fdf");
        wordMap.put("\u831f", "\u7b14");
        wordMap.put("\u6b7a", "\u6b79");
        wordMap.put("\u8276", "\u8273");
        wordMap.put("\u7501", "\u74f6");
        wordMap.put("\u9030", "\u6e38");
        // Shares its target with an earlier key, so two different inputs give the same output.
        wordMap.put("\u6719", "\u660e");
        wordMap.put("\u5e77", "\u5e76");
        wordMap.put("\u5c19", "\u5c1a");
        wordMap.put("\u5fb3", "\u5fb7");
        wordMap.put("\u5150", "\u513f");
        wordMap.put("\u5c80", "\u51fa");
        wordMap.put("\u61d0", "\u6000");
        wordMap.put("\u6319", "\u4e3e");
        wordMap.put("\u6822", "\u67cf");
        wordMap.put("\u6238", "\u6237");
        wordMap.put("\u55a9", "\u55bb");
        wordMap.put("\u9ad9", "\u9ad8");
        wordMap.put("\u56ac", "\u98a6");
        wordMap.put("\u5451", "\u541e");
        wordMap.put("\u96e0", "\u4ec7");
        wordMap.put("\u7013", "\u6f84");
        wordMap.put("\u9f62", "\u9f84");
        wordMap.put("\u8279", "\u8349");
        wordMap.put("\u6c3a", "\u6c34");
        wordMap.put("\u4e8a", "\u4e8b");
        wordMap.put("\u5dfb", "\u5377");
        wordMap.put("\u5449", "\u5434");
        wordMap.put("\u5e30", "\u5f52");
        wordMap.put("\u7dd6", "\u7eea");
        wordMap.put("\u9920", "\u997c");
        wordMap.put("\u51e8", "\u98ce");
        wordMap.put("\u6e80", "\u6ee1");
        wordMap.put("\u5024", "\u503c");
        wordMap.put("\u8074", "\u542c");
        // This key and several below were already put above with the same values; HashMap keeps
        // one entry per key and the later put replaces the value, so the table's contents don't
        // change.
        wordMap.put("\u6319", "\u4e3e");
        wordMap.put("\u6822", "\u67cf");
        wordMap.put("\u5f5b", "\u5f5d");
        wordMap.put("\u55a9", "\u55bb");
        wordMap.put("\u6238", "\u6237");
        wordMap.put("\u6c17", "\u6c14");
        wordMap.put("\u7f63", "\u6302");
        wordMap.put("\u88f5", "\u88f4");
        wordMap.put("\u8f97", "\u78be");
        wordMap.put("\u8518", "\u53c2");
        wordMap.put("\u79ca", "\u5e74");
        wordMap.put("\u9ed2", "\u9ed1");
        wordMap.put("\u5dcc", "\u5ca9");
        wordMap.put("\u5cc0", "\u5cab");
        wordMap.put("\u5451", "\u541e");
        wordMap.put("\u6681", "\u6653");
        wordMap.put("\u768d", "\u5373");
        wordMap.put("\u9f9d", "\u79cb");
    }

    public static String mapWord(String word) {
        return wordMap.containsKey(word) ? wordMap.get(word) : word;
    }
}
