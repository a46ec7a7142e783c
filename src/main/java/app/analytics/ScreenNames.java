/*
 * Fixed registry of the screen identifiers that AnalyticsLogger.logScreen accepts; any other name
 * is logged as an error and dropped before deduplication. It is built once in a static initializer
 * as an unmodifiable HashSet, so callers cannot change it at runtime.
 */
package app.analytics;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 稳定的业务页面标识注册表。
 * 新增页面必须在此登记，否则运行时将被拒绝。
 */
public abstract class ScreenNames {
    /**
     * A raw Set, so contains accepts any object and a non-string simply never matches.
     */
    public static final Set screens;

    static {
        Pattern namePattern = ScreenNameRules.NAME_PATTERN;
        // Every entry must also pass ScreenNameRules.NAME_PATTERN, since that check runs first.
        // Some entries, such as dictionary_results, favorites, history and page_practice, are
        // values no class maps to in fragmentScreens, so they are reached only when a caller
        // passes the name itself.
        screens = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                "home",
                "dictionary_search",
                "dictionary_results",
                "dictionary_detail",
                "character_image",
                "writing_practice",
                "continuous_creation",
                "continuous_creation_preview",
                "copybook_list",
                "copybook_reader",
                "copybook_search",
                "copybook_search_history",
                "copybook_description",
                "worksheet_generator",
                "art_signature",
                "video_catalog",
                "video_set",
                "video_player",
                "calligraphy_appreciation",
                "favorites",
                "favorite_copybooks",
                "favorite_characters",
                "favorite_character_image",
                "bookmarks",
                "history",
                "calligrapher_list",
                "calligrapher_detail",
                "calligrapher_works",
                "calligrapher_search",
                "calligrapher_search_history",
                "theory_list",
                "theory_detail",
                "theory_search",
                "theory_search_history",
                "character_practice",
                "page_practice",
                "practice_home",
                "seal_script",
                "subscription",
                "registration",
                "settings",
                "feedback",
                "about",
                "privacy",
                "mine",
                "external_site",
                "tools"
        )));
    }
}
