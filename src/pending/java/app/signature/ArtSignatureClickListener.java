package app.signature;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ads.AdConfig;

import app.tasks.PendingTask;

import com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment;
import com.norrofen.shufazidian.R;

import common.Helpers;

import compat.PermissionCompat;

import gallery.GallerySaver;

import permission.PermissionRequest;

import toast.Logger2;

/** Click handlers of the art signature screen: mode 0 saves the signature image, others clear the input. */
public final class ArtSignatureClickListener implements View.OnClickListener {
    public final int mode;
    public final ArtSignatureFragment fragment;

    public ArtSignatureClickListener(ArtSignatureFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                {
                    ArtSignatureFragment fragment = this.fragment;
                    // A result of 0 is PERMISSION_GRANTED.
                    if (PermissionCompat.checkSelfPermission(fragment.P(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                        Bitmap bitmap = Helpers.captureBitmap(fragment.signatureView);
                        // A null capture shows the save-failed toast instead of saving.
                        if (bitmap == null) {
                            Logger2.showToast(fragment.d(), fragment.k(R.string.save_failed));
                        } else {
                            GallerySaver.saveBitmap(fragment.d(), bitmap);
                        }
                    } else if (Build.VERSION.SDK_INT < 33) {
                        // Storage permission is only requested below Android 13
                        FragmentActivity activity = fragment.P();
                        PermissionRequest request = new PermissionRequest(19, false);
                        request.activity = activity;
                        // Saving after the user grants permission is left to the AdConfig
                        // continuation. Nothing is saved here.
                        request.request("android.permission.WRITE_EXTERNAL_STORAGE").then(new AdConfig(fragment, 28));
                    } else {
                        // Same capture-and-save path as the granted case, with no permission
                        // request.
                        Bitmap bitmap = Helpers.captureBitmap(fragment.signatureView);
                        if (bitmap == null) {
                            Logger2.showToast(fragment.d(), fragment.k(R.string.save_failed));
                        } else {
                            GallerySaver.saveBitmap(fragment.d(), bitmap);
                        }
                    }
                    return;
                }
            default:
                {
                    ArtSignatureFragment fragment = this.fragment;
                    fragment.nameInput.setText("");
                    fragment.clearButton.setVisibility(View.GONE);
                    // Clears the stored text together with the field so the two stay in step.
                    fragment.signatureText = "";
                    // Focus and the posted task only run while fragment.f() is non-null.
                    if (fragment.f() != null) {
                        fragment.nameInput.requestFocus();
                        fragment.nameInput.post(new PendingTask(fragment, 29));
                    }
                    return;
                }
        }
    }
}
