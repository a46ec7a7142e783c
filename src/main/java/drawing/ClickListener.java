/*
 * Acts on a click of one tracing-screen button, chosen by the kind fixed at construction, working
 * directly on the fragment's draw view, hint flag and background image. Saving goes through a
 * PermissionX request only on API levels below 29 when the storage grant is missing; otherwise the
 * fragment saves at once.
 */
package drawing;

import android.Manifest;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norrofen.shufadaquan.linmo.DanziLinmoFragment;
import com.norrofen.shufazidian.R;

import app.ads2.TaggedCallback;
import com.permissionx.guolindev.PermissionX;
import toast.Logger2;

/**
 * The tracing screen's buttons: kind 0 saves the tracing to the album, 1 clears it, 2 shows or
 * hides the character image under it.
 */
public final class ClickListener implements View.OnClickListener {
    public final DanziLinmoFragment fragment;
    /**
     * Fixed per button; any value other than 0 or 1 falls to the hint toggle.
     */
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
                // Below API 29 the album needs the storage permission; once it is answered,
                // TaggedCallback saves or says why not.
                if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                    // Kind 1 of TaggedCallback takes the result, and the lambda passes on only
                    // whether every requested permission was granted.
                    TaggedCallback callback = new TaggedCallback(fragment, 1);
                    PermissionX.init(fragment.requireActivity()).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request((allGranted, granted, denied) -> callback.onSaveResult(allGranted));
                    return;
                }
                fragment.saveLinmoImage();
                return;
            case 1:
                fragment.fingerDrawView.clear();
                return;
            default:
                // The flag and the image's visibility flip together so they stay in step;
                // INVISIBLE keeps the image's layout space while it is hidden.
                fragment.hintEnabled = !fragment.hintEnabled;
                fragment.backgroundImage.setVisibility(fragment.hintEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
