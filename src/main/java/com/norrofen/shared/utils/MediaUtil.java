/*
 * Encodes bitmaps as JPEG for two uses. saveImage halves the image, writes it to a
 * millisecond-stamped file in a Pictures subfolder named after the app, asks the media scanner to
 * index it and toasts the outcome. shareImage inserts a MediaStore image row, writes the full-size
 * image through its URI and opens a share chooser carrying that URI and the message.
 */
package com.norrofen.shared.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.norrofen.shared_utils.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaUtil {
    /**
     * Result has the form <public Pictures dir>/<app name>.
     */
    private static String getImageSaveDir(Context context) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                + "/" + AppInfoUtil.getAppName(context);
    }

    public static String saveImage(Context context, Bitmap bm) {
        File dir = new File(getImageSaveDir(context));

        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Name is the epoch milliseconds plus ".jpg", for example 1700000000000.jpg; saves in the
        // same millisecond get the same name.
        String timeStamp = "" + System.currentTimeMillis();
        timeStamp += ".jpg";

        File file = new File(dir, timeStamp);

        // Resize the bitmap to reduce file size (50% width and height)
        bm = Bitmap.createScaledBitmap(bm, bm.getWidth() / 2, bm.getHeight() / 2, false);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the top JPEG setting; the whole encoded image sits in memory, then is
        // copied to the file in 4096-byte chunks.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream in = new ByteArrayInputStream(baos.toByteArray());
        OutputStream out;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            // The toast is posted with runOnUiThread because the completion callback is not tied
            // to the main thread; context must be an AppCompatActivity for the cast.
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null,
                    (path, uri) -> {
                        ((AppCompatActivity) context).runOnUiThread(() -> {
                            CharSequence msg = context.getString(R.string.save_successfully);
                            ToastUtil.show(context, msg);
                        });
                    });

            return "file://" + file.getAbsolutePath();
        } catch (Exception e) {
            CharSequence msg = context.getString(R.string.save_failed);
            ToastUtil.show(context, msg);
            return "";
        }

    }

    public static void shareImage(Context context, Bitmap bm, String message) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DESCRIPTION, message);

        // Write errors are only printed, so the chooser still opens with this URI.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outStream = context.getContentResolver().openOutputStream(uri);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
        } catch (Exception e) {
            System.err.println(e);
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
    }
}
