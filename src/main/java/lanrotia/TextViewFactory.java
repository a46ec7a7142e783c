/*
 * Creates the views a ViewSwitcher in the page viewer switches between. Each call builds a new
 * white TextView sized from the text_size_16sp dimension.
 */
package lanrotia;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norrofen.shufadaquan.lanrotia.LanrotiaViewPagerFragment;
import com.norrofen.shufazidian.R;

import androidx.fragment.app.Fragment;

public final class TextViewFactory implements ViewSwitcher.ViewFactory {
    public final LanrotiaViewPagerFragment fragment;

    public TextViewFactory(LanrotiaViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View makeView() {
        // The fragment must be attached, because requireActivity throws otherwise.
        // ViewSwitcher.setFactory calls makeView once for each of its two children.
        Fragment baseFragment = this.fragment;
        TextView textView = new TextView(baseFragment.requireActivity());
        textView.setTextColor(baseFragment.requireActivity().getColor(android.R.color.white));
        // getDimension already returns pixels, so passing sp
        // would scale the size twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseFragment.getResources().getDimension(R.dimen.text_size_16sp));
        return textView;
    }
}
