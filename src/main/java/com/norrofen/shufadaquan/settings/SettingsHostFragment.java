/*
 * Shows the settings screen: a toolbar, a language row and three debug rows that are hidden. The
 * language row's label is looked up by mapping the first application locale from AppCompatDelegate
 * to a row of languageTags, then reading the matching entry of a 20-slot label array. That array
 * is slot 0 for the system default followed by the 19 languageNames. The label is set in
 * onCreateView and set again in each onResume. The toolbar navigation and the language row each
 * get a SettingsClickListener, with codes 0 and 1.
 */
package com.norrofen.shufadaquan.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.LocaleListCompat;

import com.norrofen.shufadaquan.base.BaseFragment;

import java.util.Locale;

import settingsui.SettingsClickListener;

public class SettingsHostFragment
        extends BaseFragment {

    /**
     * Index 0 is the empty tag for the system default; index i from 1 to 19 is labelled by
     * languageNames[i - 1], so both arrays must be edited together and in the same order.
     */
    public static final String[] languageTags = {
            "",
            "zh-Hans", "zh-Hant-TW", "zh-Hant-HK",
            "en", "ja", "ko",
            "vi", "th",
            "ms", "id",
            "hi",
            "ru", "ar",
            "fr", "de", "it", "pl", "pt", "es"
    };

    public static final String[] languageNames = {
            "中文（简体）",
            "繁體中文（台灣）",
            "繁體中文（香港）",
            "English",
            "日本語",
            "한국어",
            "Tiếng Việt",
            "ไทย",
            "Bahasa Melayu",
            "Bahasa Indonesia",
            "हिन्दी",
            "Русский",
            "العربية",
            "Français", "Deutsch", "Italiano", "Polski", "Português", "Español"
    };

    public TextView languageValueView;

    /**
     * The script wins when present: "zh-Hans-HK" is Simplified. Without a script, the region
     * decides: "zh-TW", "zh-HK" and "zh-MO" are Traditional, while "zh" and "zh-CN" are not.
     */
    public static boolean isTraditionalLocale(Locale locale) {
        String script = locale.getScript();
        if (!script.isEmpty()) {
            return "Hant".equalsIgnoreCase(script);
        }
        String country = locale.getCountry();
        return "TW".equalsIgnoreCase(country)
                || "HK".equalsIgnoreCase(country)
                || "MO".equalsIgnoreCase(country);
    }

    /**
     * Map the currently-active app locale back to an index into {@link #languageTags}.
     * Falls back to 0 (system default) if nothing matches.
     * <p>
     * For most languages the region is ignored: e.g. "en-US" and "en-GB" both match
     * "en"; "zh-CN" and "zh-SG" both match "zh-Hans". For Chinese the Traditional/Simplified
     * split must match, and a Traditional locale without a region matches "zh-Hant-TW".
     */
    public static int getLanguageIndex() {
        LocaleListCompat appLocales = AppCompatDelegate.getApplicationLocales();
        // Returns the system-default row when no app locale is set or its first entry is null.
        if (appLocales.isEmpty() || appLocales.get(0) == null) return 0;
        String currentTag = appLocales.get(0).toLanguageTag();

        // Tags are tried in array order and the first one that passes wins, so a looser match on
        // an earlier tag hides a later one.
        for (int i = 1; i < languageTags.length; i++) {
            String tag = languageTags[i];

            // Exact match → definitely the same row.
            if (tag.equalsIgnoreCase(currentTag)) return i;

            Locale proto = Locale.forLanguageTag(tag);
            Locale curr = Locale.forLanguageTag(currentTag);

            // Language part must always match.
            if (!proto.getLanguage().equalsIgnoreCase(curr.getLanguage())) continue;

            if ("zh".equalsIgnoreCase(proto.getLanguage())) {
                // Within Chinese, require the Traditional/Simplified axis to match,
                // then the region where both have one.
                if (isTraditionalLocale(proto) != isTraditionalLocale(curr)) continue;

                String protoCountry = proto.getCountry();
                String currCountry = curr.getCountry();
                // Trace for "zh-HK": "zh-Hans" fails the Traditional check, "zh-Hant-TW" fails on
                // TW versus HK, and "zh-Hant-HK" matches, giving 3. For "zh-CN", "zh-Hans" has no
                // region, so it matches and gives 1.
                if (!protoCountry.isEmpty() && !currCountry.isEmpty()) {
                    if (!protoCountry.equalsIgnoreCase(currCountry)) continue;
                } else if (!protoCountry.isEmpty() && !"TW".equalsIgnoreCase(protoCountry)) {
                    continue;
                }
            } else {
                // For non-Chinese languages, only require the same script (if both have one).
                String protoScript = proto.getScript();
                String currScript = curr.getScript();
                // Regions are never compared here, so "en-GB" matches "en" (index 4) and "pt-BR"
                // matches "pt".
                if (!protoScript.isEmpty() && !currScript.isEmpty()) {
                    if (!protoScript.equalsIgnoreCase(currScript)) continue;
                }
            }

            return i;
        }

        return 0;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the label on each resume so it follows the current application locale. Slot 0
        // comes from a string resource, and slots 1 to 19 are copied from languageNames.
        if (languageValueView != null) {
            String[] options = new String[20];
            options[0] = getString(com.norrofen.shufazidian.R.string.language_system_default);
            System.arraycopy(languageNames, 0, options, 1, languageNames.length);
            // getLanguageIndex returns 0 to 19, which always fits the 20-slot array.
            languageValueView.setText(options[getLanguageIndex()]);
        }
    }

    @Override
    public final String getPageName() {
        return "settings";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norrofen.shufazidian.R.layout.fragment_settings, container, false);

        // Toolbar
        Toolbar toolbar = view.findViewById(com.norrofen.shufazidian.R.id.toolbar);
        toolbar.setTitle(com.norrofen.shufazidian.R.string.settings);
        toolbar.setNavigationOnClickListener(new SettingsClickListener(this, 0));

        // Language row
        languageValueView = view.findViewById(com.norrofen.shufazidian.R.id.language_current_value);
        if (languageValueView != null) {
            String[] options = new String[20];
            options[0] = getString(com.norrofen.shufazidian.R.string.language_system_default);
            System.arraycopy(languageNames, 0, options, 1, languageNames.length);
            languageValueView.setText(options[getLanguageIndex()]);
        }
        // The click listener is attached whether or not the value view was found.
        view.findViewById(com.norrofen.shufazidian.R.id.language_row).setOnClickListener(new SettingsClickListener(this, 1));

        // Debug rows (hidden)
        view.findViewById(com.norrofen.shufazidian.R.id.debug_force_ads_row)
                .setVisibility(View.GONE);
        view.findViewById(com.norrofen.shufazidian.R.id.debug_ad_inspector_row)
                .setVisibility(View.GONE);
        view.findViewById(com.norrofen.shufazidian.R.id.debug_subscription_row)
                .setVisibility(View.GONE);

        return view;
    }
}
