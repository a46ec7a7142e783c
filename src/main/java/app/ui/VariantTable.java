/*
 * A static lookup table filled once by the class's static initializer; lookups go through the
 * public variants field, since the class is abstract and has no instance members.
 */
package app.ui;

import java.util.HashMap;

// Maps variant characters to their standard simplified forms.
public abstract class VariantTable {
    /**
     * Keys and values are one-character Strings, so lookups must pass a String; a Character key
     * never equals a String and returns null. Characters not listed also return null, so callers
     * need a fallback to the original character.
     */
    public static final HashMap variants = new HashMap();

    static {
        variants.put("\u9751", "\u9752");
        variants.put("\u654e", "\u6559");
        variants.put("\u6df8", "\u6e05");
        variants.put("\u7d76", "\u7edd");
        variants.put("\u985a", "\u98a0");
        variants.put("\u65e3", "\u65e2");
        variants.put("\u771e", "\u771f");
        variants.put("\u613c", "\u614e");
        variants.put("\u537d", "\u5373");
        variants.put("\u6b1d", "\u90c1");
        variants.put("\u90de", "\u90ce");
        variants.put("\u6669", "\u665a");
        variants.put("\u596c", "\u5956");
        variants.put("\u516a", "\u4fde");
        variants.put("\u5257", "\u94f2");
        variants.put("\u6bce", "\u6bcf");
        variants.put("\u543f", "\u544a");
        variants.put("\u5968", "\u5956");
        variants.put("\u98ee", "\u996e");
        variants.put("\u93ad", "\u9547");
        variants.put("\u63f7", "\u63d2");
        variants.put("\u7700", "\u660e");
        variants.put("\u9154", "\u9189");
        variants.put("\u784f", "\u7814");
        variants.put("\u9b2a", "\u6597");
        variants.put("\u98ec", "\u517b");
        variants.put("\u903a", "\u8fdc");
        variants.put("\u66fd", "\u66fe");
        variants.put("\u58f3", "\u58f3");
        variants.put("\u842d", "\u4e07");
        variants.put("\u6b73", "\u5c81");
        variants.put("\u51a3", "\u6700");
        variants.put("\u5fc4", "\u5fc3");
        variants.put("\u7a4f", "\u7a33");
        variants.put("\u7575", "\u753b");
        variants.put("\u96a0", "\u9690");
        variants.put("\u66fa", "\u66f9");
        variants.put("\u6198", "\u559c");
        variants.put("\u56fc", "\u80ce");
        variants.put("\u5f93", "\u4ece");
        variants.put("\u6185", "\u6078");
        variants.put("\u59f8", "\u598d");
        variants.put("\u6231", "\u620f");
        variants.put("\u7e94", "\u624d");
        variants.put("\u6667", "\u7693");
        variants.put("\u5c5b", "\u5c4f");
        variants.put("\u7690", "\u768b");
        variants.put("\u905f", "\u8fdf");
        variants.put("\u831f", "\u7b14");
        variants.put("\u6b7a", "\u6b79");
        variants.put("\u8276", "\u8273");
        variants.put("\u7501", "\u74f6");
        variants.put("\u9030", "\u6e38");
        variants.put("\u6719", "\u660e");
        variants.put("\u5e77", "\u5e76");
        variants.put("\u5c19", "\u5c1a");
        variants.put("\u5fb3", "\u5fb7");
        variants.put("\u5150", "\u513f");
        variants.put("\u5c80", "\u51fa");
        variants.put("\u61d0", "\u6000");
        variants.put("\u6319", "\u4e3e");
        variants.put("\u6822", "\u67cf");
        variants.put("\u6238", "\u6237");
        variants.put("\u55a9", "\u55bb");
        variants.put("\u9ad9", "\u9ad8");
        variants.put("\u56ac", "\u98a6");
        variants.put("\u5451", "\u541e");
        variants.put("\u96e0", "\u4ec7");
        variants.put("\u7013", "\u6f84");
        variants.put("\u9f62", "\u9f84");
        variants.put("\u8279", "\u8349");
        variants.put("\u6c3a", "\u6c34");
        variants.put("\u4e8a", "\u4e8b");
        variants.put("\u5dfb", "\u5377");
        variants.put("\u5449", "\u5434");
        variants.put("\u5e30", "\u5f52");
        variants.put("\u7dd6", "\u7eea");
        variants.put("\u9920", "\u997c");
        variants.put("\u51e8", "\u98ce");
        variants.put("\u6e80", "\u6ee1");
        variants.put("\u5024", "\u503c");
        variants.put("\u8074", "\u542c");
        // A put for a key already present replaces its value; the repeated keys here give the same
        // value as before, so each key holds one entry.
        variants.put("\u6319", "\u4e3e");
        variants.put("\u6822", "\u67cf");
        variants.put("\u5f5b", "\u5f5d");
        variants.put("\u55a9", "\u55bb");
        variants.put("\u6238", "\u6237");
        variants.put("\u6c17", "\u6c14");
        variants.put("\u7f63", "\u6302");
        variants.put("\u88f5", "\u88f4");
        variants.put("\u8f97", "\u78be");
        variants.put("\u8518", "\u53c2");
        variants.put("\u79ca", "\u5e74");
        variants.put("\u9ed2", "\u9ed1");
        variants.put("\u5dcc", "\u5ca9");
        variants.put("\u5cc0", "\u5cab");
        variants.put("\u5451", "\u541e");
        variants.put("\u6681", "\u6653");
        variants.put("\u768d", "\u5373");
        variants.put("\u9f9d", "\u79cb");
    }
}
