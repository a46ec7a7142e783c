package drawing;

import android.view.View;

import com.norrofen.shufadaquan.linmo.DanziLinmoFragment;
import com.norrofen.shufazidian.R;

import toast.Logger2;

/**
 * The tracing screen's buttons: kind 0 saves the tracing to the album, 1 clears it, 2 shows or
 * hides the character image under it.
 */
public final class ClickListener implements View.OnClickListener {
    public final DanziLinmoFragment fragment;
    public final int kind;

    public ClickListener(DanziLinmoFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // Nothing drawn yet: there is nothing to save.
                if (!fragment.fingerDrawView.hasDrawn) {
                    Logger2.show(fragment.requireContext(), fragment.getString(R.string.please_write_first));
                    return;
                }
                fragment.saveLinmoImage();
                return;
            case 1:
                fragment.fingerDrawView.clear();
                return;
            default:
                fragment.hintEnabled = !fragment.hintEnabled;
                fragment.backgroundImage.setVisibility(fragment.hintEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
