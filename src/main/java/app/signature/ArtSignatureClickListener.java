/*
 * Handles two buttons of the art signature screen, chosen by mode. Mode 0 saves the signature
 * image. When storage permission is granted, or on Android 13 and later, it captures the signature
 * view as a bitmap, saves it through MediaUtil and shows a failure message if no bitmap is
 * produced. Below Android 13 without permission it asks PermissionX first. Every other mode clears
 * the signature text, its end icon and the fragment's lastSignature, then refocuses the field.
 */
package app.signature;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.tasks.ExecutorTask;

import bitmap.ViewBitmapHelper;

import com.norrofen.shared.utils.MediaUtil;
import com.permissionx.guolindev.PermissionX;

import com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment;
import com.norrofen.shufazidian.R;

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
                    // A granted WRITE_EXTERNAL_STORAGE check leads straight to saving on every
                    // Android version.
                    if (ContextCompat.checkSelfPermission(fragment.requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        Bitmap bitmap = ViewBitmapHelper.getBitmapFromView(fragment.signatureImage);
                        // A null bitmap means the view could not be captured, so the user sees
                        // save_failed and nothing is written.
                        if (bitmap == null) {
                            Logger2.show(fragment.getActivity(), fragment.getString(R.string.save_failed));
                        } else {
                            MediaUtil.saveImage(fragment.getActivity(), bitmap);
                        }
                    } else if (Build.VERSION.SDK_INT < 33) {
                        // Storage permission is only requested below Android 13
                        FragmentActivity activity = fragment.requireActivity();
                        // Once granted, the click runs again and takes the granted path; a refusal
                        // is told. Nothing is saved here.
                        PermissionX.init(activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE").request((allGranted, granted, denied) -> {
                            if (allGranted) onClick(v);
                            else Logger2.show(fragment.getActivity(), fragment.getString(R.string.save_failed_by_permission));
                        });
                    } else {
                        // From Android 13 the permission is not asked for; the save is tried
                        // directly, with the same null-bitmap handling as the granted branch.
                        Bitmap bitmap = ViewBitmapHelper.getBitmapFromView(fragment.signatureImage);
                        if (bitmap == null) {
                            Logger2.show(fragment.getActivity(), fragment.getString(R.string.save_failed));
                        } else {
                            MediaUtil.saveImage(fragment.getActivity(), bitmap);
                        }
                    }
                    return;
                }
            // Any mode other than 0 lands here, so 1, 2 or any other value clears the input.
            default:
                {
                    ArtSignatureFragment fragment = this.fragment;
                    fragment.signatureText.setText("");
                    // The end icon is hidden together with the text, so an emptied field shows no
                    // icon.
                    fragment.signatureTextLayout.setEndIconVisible(false);
                    // lastSignature is reset to empty along with the field text.
                    fragment.lastSignature = "";
                    // Focus and the posted task only run while fragment.getContext() is non-null.
                    if (fragment.getContext() != null) {
                        fragment.signatureText.requestFocus();
                        // The task is posted to the field's queue, so it runs on a later pass of
                        // the main thread, after requestFocus has returned, with 29 passed to
                        // ExecutorTask.
                        fragment.signatureText.post(new ExecutorTask(fragment, 29));
                    }
                    return;
                }
        }
    }
}
