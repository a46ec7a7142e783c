/*
 * Handles the page viewer's popup menu, which has three actions on the current page. It can add a
 * row to the bookmark table, share the page as a JPEG through a chooser, or save it through
 * MediaUtil. Share and save both render the current page's view to a Bitmap first, and stop with a
 * save-failed message when that yields null. Every path returns true, so the click counts as
 * handled even for an unknown item or a failed insert.
 */
package lanrotia;

import com.norrofen.shufadaquan.utilities.StringUtils;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.norrofen.shufadaquan.lanrotia.LanrotiaViewPagerFragment;
import com.norrofen.shufazidian.R;

import java.io.OutputStream;

import toast.Logger2;

import database.SearchHistoryDatabase;

import bitmap.ViewBitmapHelper;

import com.norrofen.shared.utils.MediaUtil;

public final class LanrotiaViewPagerMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final LanrotiaViewPagerFragment fragment;

    public LanrotiaViewPagerMenuListener(LanrotiaViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_bookmark) {
            LanrotiaViewPagerFragment viewPagerFragment = this.fragment;
            // The book id is stored and compared as its decimal string.
            String bid = String.valueOf(viewPagerFragment.bi.getId());
            SearchHistoryDatabase db = viewPagerFragment.settings;
            boolean isExists = false;
            // Looks for an existing bookmark row with this bid and the current page (stored 1-based,
            // as inserted below); LIMIT 0, 1 stops at the first match.
            Cursor cursor = db.getReadableDatabase().rawQuery("SELECT bid FROM bookmark WHERE bid = ? AND pageindex = ? LIMIT 0, 1", new String[]{bid, String.valueOf(viewPagerFragment.selectedImageIndex + 1)});
            if (cursor.moveToFirst()) {
                isExists = true;
            }
            // The cursor is closed before the early return, so the duplicate path does not leave
            // it open.
            cursor.close();
            if (isExists) {
                Logger2.show(viewPagerFragment.requireActivity(), viewPagerFragment.getString(R.string.bookmark_exists));
                return true;
            }
            String name = viewPagerFragment.bi.getName();
            String shujia = viewPagerFragment.bi.getShujia();
            int pageCount = viewPagerFragment.page_count;
            // Example: viewing the third image (selectedImageIndex 2) stores pageindex 3, the same
            // value the duplicate check looks up.
            int pageIndex = viewPagerFragment.selectedImageIndex + 1;
            String currentDateTime = StringUtils.getCurrentTimeString();
            SearchHistoryDatabase db2 = viewPagerFragment.settings;
            ContentValues values = new ContentValues();
            values.put("bid", bid);
            values.put("shujia", shujia);
            values.put("lanrotia", name);
            values.put("pagecount", Integer.valueOf(pageCount));
            values.put("pageindex", Integer.valueOf(pageIndex));
            values.put("ctime", currentDateTime);
            // insert returns -1 on failure; no message is then shown, and the method still returns
            // true.
            if (db2.getWritableDatabase().insert("bookmark", null, values) != -1) {
                Logger2.show(viewPagerFragment.requireActivity(), viewPagerFragment.getString(R.string.add_bookmark_success));
                return true;
            }
        } else if (item.getItemId() == R.id.menu_share_image) {
            LanrotiaViewPagerFragment viewPagerFragment2 = this.fragment;
            Bitmap bitmap = ViewBitmapHelper.getBitmapFromView(viewPagerFragment2.viewpagerAdapter.page.getView());
            if (bitmap == null) {
                Logger2.show(viewPagerFragment2.requireActivity(), viewPagerFragment2.getString(R.string.save_failed));
                return true;
            }
            String str = viewPagerFragment2.requireActivity().getResources().getString(R.string.app_name);
            Context context = viewPagerFragment2.requireActivity();
            // The share intent carries the app name as text and the image as the MediaStore
            // content Uri written below.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/jpeg");
            intent.putExtra("android.intent.extra.TEXT", str);
            ContentValues values2 = new ContentValues();
            values2.put("mime_type", "image/jpeg");
            values2.put("description", str);
            // Each share inserts a new row, so every share adds a new image entry to external
            // media storage.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values2);
            try {
                OutputStream outstream = context.getContentResolver().openOutputStream(uri);
                // Writes a JPEG at quality 100. Any exception while opening or writing is printed
                // to standard error, and the chooser still opens with the Uri.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                outstream.close();
            } catch (Exception e) {
                System.err.println(e);
            }
            intent.putExtra("android.intent.extra.STREAM", uri);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
        } else if (item.getItemId() == R.id.menu_save_image) {
            LanrotiaViewPagerFragment viewPagerFragment3 = this.fragment;
            Bitmap bitmap2 = ViewBitmapHelper.getBitmapFromView(viewPagerFragment3.viewpagerAdapter.page.getView());
            if (bitmap2 == null) {
                Logger2.show(viewPagerFragment3.requireActivity(), viewPagerFragment3.getString(R.string.save_failed));
                return true;
            }
            // Saving is left entirely to MediaUtil; this method shows no success message.
            MediaUtil.saveImage(viewPagerFragment3.requireActivity(), bitmap2);
        }
        return true;
    }
}
