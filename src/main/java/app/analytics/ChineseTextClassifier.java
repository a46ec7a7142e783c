/*
 * Turns a search query into a category and a length bucket, so the query text itself need not be
 * reported. classify trims the query and walks it by code point, setting one flag per kind: Han,
 * kana, Hangul, Latin, digits, punctuation or other. If more than one flag is set the result is
 * mixed, unless the mix is Latin with only digits or punctuation and isPinyin accepts it. The
 * category goes in NameVersion.name and the countBucket label goes in version.
 */
package app.analytics;

import java.util.HashSet;
import java.util.Locale;

/**
 * 搜索词分类，只返回类别与长度分桶，不返回原始搜索词。
 */
public abstract class ChineseTextClassifier {
    /**
     * These are the finals isPinyin accepts once an initial is removed; the empty string is
     * absent, so a bare initial such as "b" fails.
     */
    public static final HashSet<String> pinyinFinals = new HashSet<>(
            java.util.Arrays.asList("a", "ai", "an", "ang", "ao", "e", "ei", "en", "eng", "er", "i", "ia", "ian", "iang", "iao", "ie", "in", "ing", "iong", "iu", "o", "ong", "ou", "u", "ua", "uai", "uan", "uang", "ue", "ui", "un", "uo", "v", "ve")
    );

    public static NameVersion classify(String query2) {
        String query;
        // Null is handled as empty text, which yields "other" with bucket "1".
        if (query2 == null) {
            query = "";
        } else {
            query = query2.trim();
        }
        boolean chinese = false;
        boolean japaneseKana = false;
        boolean korean = false;
        boolean latin = false;
        boolean digits = false;
        boolean punctuation = false;
        boolean other = false;
        // Length counts code points, so a Han character outside the BMP counts as one.
        int length = query.codePointCount(0, query.length());
        int i = 0;
        while (i < query.length()) {
            int cp = query.codePointAt(i);
            // Advancing by one or two chars reads a surrogate pair as a single code point.
            i = i + Character.charCount(cp);
            Character.UnicodeScript script = Character.UnicodeScript.of(cp);
            if (script == Character.UnicodeScript.HAN) {
                chinese = true;
            } else if (script == Character.UnicodeScript.LATIN) {
                latin = true;
            } else if (script == Character.UnicodeScript.HANGUL) {
                korean = true;
            } else if (script == Character.UnicodeScript.HIRAGANA) {
                japaneseKana = true;
            } else if (script == Character.UnicodeScript.KATAKANA) {
                japaneseKana = true;
            } else if (Character.isDigit(cp)) {
                digits = true;
            } else if (!Character.isWhitespace(cp)) {
                int type = Character.getType(cp);
                // Symbols such as "+" or "$" are not in these punctuation categories, so they set
                // other and block the pinyin path.
                if (type == Character.DASH_PUNCTUATION || type == Character.START_PUNCTUATION || type == Character.END_PUNCTUATION || type == Character.CONNECTOR_PUNCTUATION || type == Character.OTHER_PUNCTUATION || type == Character.INITIAL_QUOTE_PUNCTUATION || type == Character.FINAL_QUOTE_PUNCTUATION) {
                    punctuation = true;
                } else {
                    other = true;
                }
            }
        }
        // Digits and punctuation count as kinds here. For example, "ni3 hao3" has Latin and
        // digits, which makes the count 2. It is then passed to isPinyin, which accepts it as
        // pinyin_like.
        int scriptCount = (chinese ? 1 : 0) + (japaneseKana ? 1 : 0) + (korean ? 1 : 0) + (latin ? 1 : 0) + (digits ? 1 : 0) + (punctuation ? 1 : 0) + (other ? 1 : 0);
        String name;
        if (scriptCount > 1) {
            // 拉丁字母只与数字、标点混合时，判断是否像拼音
            if (latin && !chinese && !korean && !japaneseKana && !other && isPinyin(query)) {
                name = "pinyin_like";
            } else {
                name = "mixed";
            }
        } else if (chinese) {
            // 按码点数区分单字与多字
            if (length == 1) {
                name = "chinese_single";
            } else {
                name = "chinese_multiple";
            }
        } else if (korean) {
            name = "korean";
        } else if (japaneseKana) {
            name = "japanese_kana";
        } else if (digits) {
            name = "digits";
        } else if (punctuation) {
            name = "punctuation";
        } else if (latin) {
            // 纯拉丁字母时，判断是否像拼音
            if (!isPinyin(query)) {
                name = "latin";
            } else {
                name = "pinyin_like";
            }
        } else {
            name = "other";
        }
        // Example: "shufa" has five code points and gets bucket "5_16".
        return new NameVersion(name, countBucket(length));
    }

    public static String countBucket(int big) {
        // 0 and 1 give "1", 4 gives "2_4", 16 gives "5_16", and 17 gives "17_plus".
        if (big <= 1) {
            return "1";
        }

        if (big <= 4) {
            return "2_4";
        } else if (big <= 16) {
            return "5_16";
        } else {
            return "17_plus";
        }
    }

    public static boolean isPinyin(String query) {
        // The ROOT locale avoids locale-specific case rules, such as the Turkish dotless i.
        query = query.toLowerCase(Locale.ROOT);
        query = java.text.Normalizer.normalize(query, java.text.Normalizer.Form.NFD);
        // After NFD decomposition, removing combining marks turns tone-marked vowels into plain
        // letters, so "ǎ" becomes "a".
        query = query.replaceAll("\\p{M}+", "");
        query = query.replace('ü', 'v');
        // The text splits on whitespace, apostrophes, right single quotes and hyphens, so "xi'an"
        // gives "xi" and "an". Text made only of separators gives an empty array.
        String[] split = query.split("[\\s'’-]+");
        if (split.length == 0) {
            return false;
        }
        for (String str : split) {
            // Only one trailing tone digit from 1 to 5 is dropped: "hao3" becomes "hao", but
            // "hao33" keeps a 3 and fails the letter check.
            String str1 = str.replaceFirst("[1-5]$", "");
            if (str1.isEmpty() || !str1.matches("[a-zv]+")) {
                return false;
            }
            String entireRest = str1;
            String head = "";
            // A two-letter initial is taken only when something follows it, so "zhang" splits into
            // "zh" and "ang", while a bare "zh" falls through to "z".
            if (entireRest.matches("^(zh|ch|sh).+")) {
                head = entireRest.substring(0, 2);
                entireRest = entireRest.substring(2);
            } else {
                head = entireRest.substring(0, 1);
                if (head.matches("[bpmfdtnlgkhjqxrzcsyw]")) {
                    entireRest = entireRest.substring(1);
                } else {
                    // When there is no consonant initial, the whole syllable must itself be a
                    // final, such as "ai".
                    head = "";
                }
            }
            String tail = entireRest;
            // The remainder decides the result: "shi" leaves "i" and passes, while "str" leaves
            // "tr" and fails.
            if (!pinyinFinals.contains(tail)) {
                return false;
            }
        }
        return true;
    }
}
