/*
 * Handles the settings screen's back and language clicks, and does nothing once the fragment is
 * detached. The language dialog lists a system-default entry followed by the fixed names and
 * preselects the current choice. A new choice puts up a loading overlay first and then asks
 * AppCompatDelegate to switch locales. The overlay goes into android.R.id.content, so it covers
 * the whole activity and not only this fragment.
 */
package settingsui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.norrofen.shufadaquan.settings.SettingsHostFragment;
import com.norrofen.shufazidian.R;

/**
 * Settings clicks: kind 0 the toolbar's back arrow; kind 1 the language row, which offers the
 * languages and applies the chosen one as the app locale. While the new locale is applied a
 * loading overlay (R.id.language_change_loading) covers the screen; MainActivity removes it when
 * the configuration change arrives.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsHostFragment fragment;
    public final int kind;

    public SettingsClickListener(SettingsHostFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isAdded()) return;
        if (kind == 0) {
            fragment.getParentFragmentManager().popBackStack();
            return;
        }
        // One slot per language tag, with slot 0 for the system default, so languageNames must
        // hold exactly one entry fewer than languageTags; with 4 tags, 3 names fill slots 1 to 3.
        String[] options = new String[SettingsHostFragment.languageTags.length];
        options[0] = fragment.getString(R.string.language_system_default);
        System.arraycopy(SettingsHostFragment.languageNames, 0, options, 1, SettingsHostFragment.languageNames.length);
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.language)
                .setSingleChoiceItems(options, SettingsHostFragment.getLanguageIndex(), (dialog, which) -> {
                    dialog.dismiss();
                    // Picking the entry that is already current only closes the dialog, with no
                    // overlay and no locale change.
                    if (which == SettingsHostFragment.getLanguageIndex()) return;
                    showLoading();
                    String tag = SettingsHostFragment.languageTags[which];
                    // An empty tag clears the app locales, which returns to the system default;
                    // any other tag is parsed as language tags.
                    AppCompatDelegate.setApplicationLocales(tag.isEmpty()
                            ? LocaleListCompat.getEmptyLocaleList()
                            : LocaleListCompat.forLanguageTags(tag));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void showLoading() {
        ViewGroup content = fragment.requireActivity().findViewById(android.R.id.content);
        // Does not add a second overlay when one is already shown.
        if (content == null || content.findViewById(R.id.language_change_loading) != null) return;
        FrameLayout overlay = new FrameLayout(fragment.requireContext());
        overlay.setId(R.id.language_change_loading);
        // Clickable so that touches stop at the overlay and never reach the screen beneath it.
        overlay.setClickable(true);
        overlay.setBackgroundColor(fragment.requireContext().getColor(R.color.app_surface));
        overlay.addView(new ProgressBar(fragment.requireContext()),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
