/*
 * Fixed registry of the event names that AnalyticsLogger.logEvent will send; any other name is
 * logged as an error and dropped. It is built once in a static initializer as an unmodifiable
 * HashSet, so lookups take constant time and no caller can add or remove names at runtime.
 */
package app.analytics;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 关键业务事件注册表。
 * 新增事件必须在此登记，否则运行时将被拒绝。
 */
public abstract class EventNames {
    /**
     * A raw Set, so contains accepts any object and a non-string simply never matches.
     */
    public static final Set events;

    static {
        Pattern namePattern = ScreenNameRules.NAME_PATTERN;
        // Each entry also has to match ScreenNameRules.NAME_PATTERN, because logEvent tests the
        // pattern first; a name longer than 40 characters or one with an uppercase letter could
        // never be sent. Duplicate entries collapse in the HashSet. Listing "screen_view" here
        // lets logEvent send that event too, and on that path the per-activity check in logScreen
        // does not run.
        events = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                "begin_checkout",
                "purchase",

                "screen_view",
                "feature_selected",
                "feature_gate_shown",
                "subscription_opened",

                "rewarded_ad_offer_shown",
                "rewarded_ad_selected",
                "rewarded_ad_loaded",
                "rewarded_ad_started",
                "rewarded_ad_completed",
                "rewarded_ad_dismissed",
                "rewarded_ad_unavailable",
                "feature_unlock_succeeded",

                "search_submitted",
                "search_result_received",
                "search_failed",
                "copybook_page_changed",

                "subscription_viewed",
                "billing_error",
                "purchase_cancelled",
                "purchase_failed",
                "restore_purchase_started",
                "restore_purchase_succeeded",
                "restore_purchase_failed",
                "subscription_switch_scheduled",

                "writing_first_stroke",
                "writing_save_attempt",
                "writing_save_success",
                "writing_save_failure",
                "writing_share_attempt",
                "writing_share_success",
                "writing_share_failure",

                "creation_first_stroke",
                "creation_preview_opened",
                "continuous_creation_save_attempt",
                "continuous_creation_save_success",
                "continuous_creation_save_failure",

                "favorite_added",
                "activation_completed",
                "content_load_succeeded",
                "content_load_failed",
                "content_opened",
                "feedback_submitted",
                "registration_submitted",

                "worksheet_export_attempt",
                "worksheet_export_succeeded",
                "worksheet_export_failed",
                "worksheet_export_cancelled",
                "worksheet_share_attempt",
                "worksheet_share_started",
                "worksheet_share_failed",
                "worksheet_print_started"
        )));
    }
}
