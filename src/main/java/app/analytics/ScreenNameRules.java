/*
 * Holds the identifier pattern shared by the analytics registries, and a fixed map from fully
 * qualified fragment class names to screen identifiers. isValidName is the first check in both
 * AnalyticsLogger methods and runs before the registry lookup. Every value in the map also appears
 * in ScreenNames.screens, so an identifier found here passes logScreen's registry check. Several
 * classes share one identifier, so all of them report as the same screen.
 */
package app.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class ScreenNameRules {
    /**
     * The pattern requires a lowercase letter followed by 0 to 39 lowercase letters, digits or
     * underscores, 1 to 40 characters in all. "screen_view" passes, while "Home" and "2d" fail.
     */
    public static final Pattern NAME_PATTERN = Pattern.compile("^[a-z][a-z0-9_]{0,39}$");

    /**
     * Fragment 类名到稳定页面标识的映射。
     */
    public static final Map fragmentScreens;

    static {
        // Keys are whole class names held as strings, so a renamed or moved class stops matching
        // until its key here is changed.
        HashMap map = new HashMap();
        map.put("com.norrofen.shufadaquan.about.AboutFragment", "about");
        map.put("com.norrofen.shufadaquan.lanrotia.LanrotiaFragment", "copybook_list");
        map.put("com.norrofen.shufadaquan.lanrotia.LanrotiaSearchFragment", "copybook_search");
        map.put("com.norrofen.shufadaquan.lanrotia.LanrotiaViewPagerFragment", "copybook_reader");
        map.put("com.norrofen.shufadaquan.lanrotia.LanrotiaDescFragment", "copybook_description");
        map.put("com.norrofen.shufadaquan.dict.DictFragment", "dictionary_search");
        map.put("com.norrofen.shufadaquan.dict.DictViewPagerFragment", "dictionary_detail");
        // Both the pager and the word detail classes report dictionary_detail.
        map.put("com.norrofen.shufadaquan.dict.WordDetailFragment", "dictionary_detail");
        map.put("com.norrofen.shufadaquan.shujia.ShujiaFragment", "calligrapher_list");
        map.put("com.norrofen.shufadaquan.shujia.ShujiaDetailFragment", "calligrapher_detail");
        map.put("com.norrofen.shufadaquan.shujia.ShujiaWorksFragment", "calligrapher_works");
        map.put("com.norrofen.shufadaquan.shujia.ShujiaSearchFragment", "calligrapher_search");
        map.put("com.norrofen.shufadaquan.shulun.ShulunFragment", "theory_list");
        map.put("com.norrofen.shufadaquan.shulun.ShulunDetailFragment", "theory_detail");
        map.put("com.norrofen.shufadaquan.shulun.ShulunSearchFragment", "theory_search");
        map.put("com.norrofen.shufadaquan.seal.SealScriptFragment", "seal_script");
        map.put("com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment", "art_signature");
        map.put("com.norrofen.shufadaquan.video.VideoListFragment", "video_catalog");
        map.put("com.norrofen.shufadaquan.video.VideoSetFragment", "video_set");
        map.put("com.norrofen.shufadaquan.video.VideoFragment", "video_player");
        // These external site classes, together with two tools classes further down, all report
        // external_site.
        map.put("com.norrofen.shufadaquan.external_site.ShicimingjuFragment", "external_site");
        map.put("com.norrofen.shufadaquan.external_site.ZiyuanFragment", "external_site");
        map.put("com.norrofen.shufadaquan.external_site.HandianFragment", "external_site");
        map.put("com.norrofen.shufadaquan.external_site.ExternalSiteFragment", "external_site");
        map.put("com.norrofen.shufadaquan.external_site.ShufaxinshangFragment",
                "calligraphy_appreciation");
        map.put("com.norrofen.shufadaquan.tools.ToolsFragment", "tools");
        map.put("com.norrofen.shufadaquan.tools.WebviewFragment", "external_site");
        // This key and the external_site HandianFragment key stay distinct because each holds the
        // full package path.
        map.put("com.norrofen.shufadaquan.tools.handian.HandianFragment", "external_site");
        map.put("com.norrofen.shufadaquan.bookmark.BookmarkFragment", "bookmarks");
        map.put("com.norrofen.shufadaquan.mine.MineFragment", "mine");
        map.put("com.norrofen.shufadaquan.home.HomeFragment", "home");
        map.put("com.norrofen.shufadaquan.mine.privacy.PrivacyFragment", "privacy");
        map.put("com.norrofen.shufadaquan.settings.SettingsHostFragment", "settings");
        map.put("com.norrofen.shufadaquan.linmo.LinmoFragment", "practice_home");
        map.put("com.norrofen.shufadaquan.linmo.DanziLinmoFragment", "character_practice");
        map.put("com.norrofen.shufadaquan.feedback.FeedbackFragment", "feedback");
        map.put("com.norrofen.shufadaquan.buy.BuyFragment", "subscription");
        map.put("com.norrofen.shufadaquan.buy.RegisterFragment", "registration");
        map.put("app.copybook.CopybookGeneratorFragment", "worksheet_generator");
        map.put("app.writing.WritingPracticeFragment", "writing_practice");
        // The concatenated literals form a single constant string, so the split has no effect on
        // the key.
        map.put("app.brush.ContinuousWriting"
                + "Fragment", "continuous_creation");
        map.put("app.brush."
                + "PreviewFragment", "continuous_creation_preview");
        map.put("com.norrofen.shufadaquan.favorite.DictFavoriteFragment", "favorite_characters");
        map.put("com.norrofen.shufadaquan.favorite.HanziFavoriteFragment", "favorite_characters");
        map.put("com.norrofen.shufadaquan.favorite.HanziFavoriteFullImageFragment",
                "favorite_character_image");
        map.put("com.norrofen.shufadaquan.favorite.LanrotiaFavoriteFragment", "favorite_copybooks");
        map.put("com.norrofen.shufadaquan.history.LanrotiaSearchHistoryFragment",
                "copybook_search_history");
        map.put("com.norrofen.shufadaquan.history.ShujiaSearchHistoryFragment",
                "calligrapher_search_history");
        map.put("com.norrofen.shufadaquan.history.ShulunSearchHistoryFragment",
                "theory_search_history");
        map.put("com.norrofen.shufadaquan.zidian.HanziFullImageFragment", "character_image");
        // Only the unmodifiable view is published, and the inner map is not referenced anywhere
        // else.
        fragmentScreens = Collections.unmodifiableMap(map);
    }

    public static boolean isValidName(String name) {
        // A null name returns false before any matcher is built, so logScreen can test for null
        // afterward.
        return name != null && NAME_PATTERN.matcher(name).matches();
    }
}
