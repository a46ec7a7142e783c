/*
 * Handles the buttons of a DictViewPagerFragment's word viewer, with an action code fixed at
 * construction choosing the behaviour. Every action reads state from the shared fragment.
 * currentWord supplies the image URL, word, thumbnail and description, database backs the
 * dictfavorite table, and detailFragment holds the ImageView to rotate or resize. Code 0 opens
 * DanziLinmoFragment, 1 saves the image after a storage permission check, and 2 toggles the
 * favorite. Code 3 flips the image, and any other code switches it between fitted and intrinsic
 * size.
 */
package app.ui;

import android.Manifest;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.shufadaquan.dict.DictViewPagerFragment;
import com.norrofen.shufadaquan.dict.WordDetailFragment;
import com.norrofen.shufadaquan.linmo.DanziLinmoFragment;
import com.norrofen.shufadaquan.model.DictWordInfo;
import com.norrofen.shufazidian.R;

import app.ads2.TaggedCallback;
import app.analytics.AnalyticsLogger;
import com.permissionx.guolindev.PermissionX;
import android.database.sqlite.SQLiteOpenHelper;
import toast.Logger2;
import com.norrofen.shufadaquan.utilities.StringUtils;

public final class DictViewPagerClickListener implements View.OnClickListener {
    public final int action;
    /**
     * This fragment is the source of all state the actions read, and the target of refreshes such
     * as refreshFavoriteIcon and refreshScaleButton.
     */
    public final DictViewPagerFragment fragment;

    public DictViewPagerClickListener(DictViewPagerFragment f, int actionCode) {
        this.action = actionCode;
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Open Danzi Linmo fragment with image and metadata
                Fragment linmoFragment = new DanziLinmoFragment();
                // DanziLinmoFragment receives the current word's image URL and text through its
                // argument Bundle under the keys imageUrl and word.
                Bundle args = new Bundle();
                DictViewPagerFragment frag = this.fragment;
                args.putString("imageUrl", frag.currentWord.getImageUrl());
                args.putString("word", frag.currentWord.getWord());
                linmoFragment.setArguments(args);

                FragmentManager fm = frag.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // Using add rather than replace keeps the pager fragment underneath, and the
                // back-stack entry lets the back button pop the new fragment off again.
                transaction.add(R.id.fragment_container, linmoFragment, null);
                transaction.addToBackStack("null");
                transaction.commit();
                break;

            case 1:
                DictViewPagerFragment frag2 = this.fragment;
                // A result of 0 is PackageManager.PERMISSION_GRANTED, so the image is saved at
                // once when write access is already held.
                if (ContextCompat.checkSelfPermission(frag2.requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                    frag2.saveImage();
                } else if (Build.VERSION.SDK_INT < 33) {
                    FragmentActivity activity = frag2.requireActivity();
                    TaggedCallback wrapper = new TaggedCallback(frag2, 3);
                    PermissionX.init(activity).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request((allGranted, granted, denied) -> wrapper.onSaveResult(allGranted));
                } else {
                    frag2.saveImage();
                }
                break;

            case 2:
                DictViewPagerFragment frag3 = this.fragment;

                // Check if character is already in favorites
                SQLiteOpenHelper dbHelper = frag3.database;
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                String[] whereArgs = new String[]{frag3.currentWord.getThumbnailUrl()};
                // A favorite is identified by its thumbnail_url, and LIMIT 0, 1 stops at the first
                // match because only existence matters.
                Cursor existing = db.rawQuery("SELECT thumbnail_url FROM dictfavorite WHERE thumbnail_url = ? LIMIT 0, 1", whereArgs);
                // moveToFirst is true only when the query returned a row, and the cursor is closed
                // before any write.
                boolean isFavorite = existing.moveToFirst();
                existing.close();

                if (isFavorite) {
                    // Remove from favorites
                    SQLiteOpenHelper deleteHelper = frag3.database;
                    String[] deleteArgs = new String[]{frag3.currentWord.getThumbnailUrl()};
                    // delete returns the number of rows removed, so the icon and toast update only
                    // when at least one row went away.
                    int deleted = deleteHelper.getWritableDatabase().delete("dictfavorite", "thumbnail_url = ?", deleteArgs);
                    if (deleted > 0) {
                        frag3.refreshFavoriteIcon();
                        Logger2.show(frag3.requireActivity(), frag3.getString(R.string.delete_from_favorite));
                    }
                } else {
                    // Add to favorites
                    SQLiteOpenHelper insertHelper = frag3.database;
                    DictWordInfo wordInfo = frag3.currentWord;
                    String timestamp = StringUtils.getCurrentTimeString();
                    ContentValues values = new ContentValues();
                    values.put("thumbnail_url", wordInfo.getThumbnailUrl());
                    values.put("image_url", wordInfo.getImageUrl());
                    values.put("word", wordInfo.getWord());
                    values.put("desc", wordInfo.getDesc());
                    values.put("ctime", timestamp);
                    // insert returns -1 on failure, which shows the failure toast and skips the
                    // analytics event.
                    long rowId = insertHelper.getWritableDatabase().insert("dictfavorite", null, values);
                    if (rowId != -1L) {
                        frag3.refreshFavoriteIcon();
                        Logger2.show(frag3.requireActivity(), frag3.getString(R.string.add_to_favorite_success));

                        // The favorite_added event, tagged dictionary_character, is logged only
                        // after a successful insert.
                        Bundle analyticsData = new Bundle();
                        analyticsData.putString("content_type", "dictionary_character");
                        AnalyticsLogger.logEvent(frag3.requireContext(), "favorite_added", analyticsData);
                    } else {
                        Logger2.show(frag3.requireActivity(), frag3.getString(R.string.add_to_favorite_failed));
                    }
                }
                break;

            case 3:
                // Rotate image 180 degrees on Y axis
                WordDetailFragment detail = this.fragment.detailFragment;
                // Each click adds 180 degrees to the Y rotation, so two clicks bring the image
                // back to its first face; nothing happens until the detail view and its image
                // exist.
                if (detail != null && detail.imageView != null) {
                    detail.imageView.animate().rotationYBy(180f);
                }
                break;

            default:
                // Toggle between fit-to-parent and actual size
                DictViewPagerFragment frag4 = this.fragment;
                WordDetailFragment detail2 = frag4.detailFragment;
                if (detail2 != null) {
                    // State changes only when canFitImage accepts the image view, but
                    // refreshScaleButton below runs in every case where detail2 exists.
                    if (detail2.canFitImage(detail2.imageView)) {
                        // The flag is flipped first and then read: true calls fitImageToParent,
                        // and false sets the layout size to the drawable's intrinsic size, e.g.
                        // 300 by 400 for a 300x400 drawable.
                        detail2.isActualSize = !detail2.isActualSize;
                        if (detail2.isActualSize) {
                            detail2.fitImageToParent(detail2.imageView);
                        } else {
                            ImageView img = detail2.imageView;
                            if (detail2.canFitImage(img)) {
                                Drawable drawable = img.getDrawable();
                                // Intrinsic size needs a loaded drawable, so nothing is resized
                                // while the image view has none.
                                if (drawable != null) {
                                    int intrinsicW = drawable.getIntrinsicWidth();
                                    int intrinsicH = drawable.getIntrinsicHeight();
                                    ViewGroup.LayoutParams params = img.getLayoutParams();
                                    params.width = intrinsicW;
                                    params.height = intrinsicH;
                                    img.setLayoutParams(params);
                                }
                            }
                        }
                    }
                    frag4.refreshScaleButton();
                }
                break;
        }
    }
}
