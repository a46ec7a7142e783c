/*
 * Wraps one untyped delegate object and offers helpers that cast it to the type they need, mostly
 * a WritingPracticeFragment whose context supplies the app label, the UI thread and the content
 * resolver. Both save methods name the image by the current millisecond time, compress it as JPEG
 * at quality 96 and put it under a Pictures subfolder named by getAppName. The MediaStore path
 * writes through the resolver, while the other writes a file directly and then asks the media
 * scanner to index it. Callers must set delegate to the right type before calling a method,
 * because each method casts it.
 */
package app.support

import android.content.ContentValues
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import af.DispatchRunnable
import app.writing.WritingPracticeFragment
import notification.NotificationParams

import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.max

class WrappedDelegate(
    @JvmField var delegate: Any?
) {
    constructor() : this(null)

    /**
     * Picks the delegate by kind: 6 gives a ConcurrentHashMap, 24 gives a 4-byte ByteBuffer, and
     * any other value gives a HashSet.
     */
    constructor(kind: Int) : this(
        when (kind) {
            6 -> ConcurrentHashMap<Any, Any>()
            24 -> ByteBuffer.allocate(4)
            else -> HashSet<Any>()
        }
    )


    companion object {
        // Shared slot; @Volatile makes a write from one thread visible to readers on other
        // threads.
        @JvmField
        @Volatile
        var instance: WrappedDelegate? = null

    }

    fun getAppName(): String {
        val labelSequence: CharSequence? =
            (delegate as WritingPracticeFragment).requireContext().applicationInfo.loadLabel((delegate as WritingPracticeFragment).requireContext().packageManager)
        // A null or empty label falls back to "Writing", so the folder name used by both save
        // methods is never empty.
        val appName = (!labelSequence.isNullOrEmpty()).takeIf { it }?.let { labelSequence.toString() } ?: "Writing"
        return appName
    }

    fun postOnUiThread(holder: NotificationParams, message: String?) {
        val fragment = delegate as WritingPracticeFragment
        // A fragment detached from its activity drops the message here instead of letting
        // requireActivity throw.
        if (fragment.activity == null) return
        // Hands the message and holder over to the UI thread
        fragment.requireActivity().runOnUiThread(
            DispatchRunnable(
                6,
                this,
                message,
                holder
            )
        )
    }

    @Throws(IOException::class)
    fun saveBitmapToMediaStore(bitmap: Bitmap) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "${System.currentTimeMillis()}.jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + getAppName())
            // IS_PENDING 1 hides the row from other apps while the bytes are still being written.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        val resolver = (delegate as WritingPracticeFragment).requireContext().contentResolver
        val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        // insert returns null when the provider cannot create the row, so there is no entry to
        // clean up yet.
        if (imageUri == null) throw IOException("MediaStore insert failed")

        try {
            resolver.openOutputStream(imageUri)?.use { outputStream ->
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 96, outputStream)) {
                    throw IOException("Image write failed")
                }
            } ?: throw IOException("Image write failed")
            // Clearing first makes the update change only IS_PENDING, which publishes the finished
            // image.
            contentValues.clear()
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(imageUri, contentValues, null, null)
        } catch (outerException: IOException) {
            // Drop the pending entry when the image could not be written
            resolver.delete(imageUri, null, null)
            throw outerException
        }
    }

    @Throws(IOException::class)
    fun saveBitmapToExternalFiles(bitmap: Bitmap) {
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val appDir = File(picturesDir, getAppName())

        // An existing folder is reused, and mkdirs also creates any missing parent folders.
        if (!appDir.exists() && !appDir.mkdirs()) {
            throw IOException("Directory creation failed")
        }

        // For example, a current time of 1700000000000 ms gives the file name 1700000000000.jpg.
        val imageFile = File(appDir, "${System.currentTimeMillis()}.jpg")
        // use closes the stream even when compress fails and the IOException propagates.
        FileOutputStream(imageFile).use { fileOutputStream ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 96, fileOutputStream)) {
                throw IOException("Image write failed")
            }
        }

        // Tell media scanner about the new file so it shows up in Gallery
        (delegate as WritingPracticeFragment).let { fragment ->
            MediaScannerConnection.scanFile(
                fragment.requireContext(),
                arrayOf(imageFile.toString()),
                arrayOf("image/jpeg"),
                null
            )
        }
    }

}
