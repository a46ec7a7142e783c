/*
 * Reads a colour attribute from a context's theme, falling back to a given value, and toggles the
 * keep-screen-on window flag of a fragment's activity. Both helpers are static and share no state.
 */
package toast;

import android.content.Context;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

/**
 * Small UI helpers: a theme colour with a fallback, and keeping the screen on while drawing. Also
 * the base of the kinds in app.meta.kind (ValueDescriptor.getKind()), which pass a priority.
 */
public class ThemeColorResolver {
    protected ThemeColorResolver(int priority) {
    }

    /** The colour the theme gives attr, or fallback when the theme has none. */
    public static int resolveColor(int attr, int fallback, Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            // A resource id is preferred over inline data. Inline data counts only when its type
            // lies in the colour-int range, so other attribute types fall through to fallback.
            if (value.resourceId != 0) return context.getColor(value.resourceId);
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) return value.data;
        }
        return fallback;
    }

    /** Keeps the screen on while a drawing screen is open (true) and releases it (false). */
    public static void setScreenActive(Fragment fragment, boolean active) {
        // A fragment with no activity returns here, before requireActivity could throw.
        if (fragment.getActivity() == null) return;
        if (active) fragment.requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else fragment.requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
