/*
 * Collects unrelated callbacks in one class whose constructor-supplied kind picks the behavior:
 * get() reads one measurement flag per kind, matching the companion constants 12 to 24, and
 * toString() changes for kinds 2 and 9. Most other interface methods are no-ops, fixed returns or
 * pass-throughs. The companion holds one shared instance per flag kind, plus static helpers for
 * image decoding and cursor deletion. decodeBitmapWithExif reads only the image bounds and EXIF
 * orientation and builds an sd_2 of width, height and rotation, which is the type
 * computeSampleOptions takes as the source size when it sets inSampleSize. deleteSpansInSelection
 * uses the two surrogate walkers so that a deletion at the cursor removes AtomicSpan ranges whole.
 */
package app.ads

import activity.ActivityCallback
import ads.nativeview.ServiceBridge
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.os.IBinder
import android.os.SystemClock
import android.text.Editable
import android.text.Selection
import androidx.fragment.app.FragmentActivity
import app.ads2.InterstitialAd
import app.datastore.ExifOrientation
import binder.BinderConverter
import com.google.android.gms.internal.measurement.sd_2
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.assist.ViewScaleType
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme
import flags.FlagRegistry
import flags.FlagSupplier
import hsdp.HpoaService
import hsdp.HpoaServiceProxy
import hsdp.HpoaServiceStub
import image.ImageSizeUtils
import input.BatchEditConnection
import menu.MenuCallback
import menu.MenuModel
import scroll.ScrollListener
import text.AtomicSpan
import time.Clock
import util.Callback
import util.Logger
import java.io.IOException
import java.io.InputStream

/**
 * kind is public and fixed at construction; get() and toString() branch on it, and any kind
 * without its own branch falls into get()'s else branch.
 */
class ConfigDispatcher(@JvmField val kind: Int) : BinderConverter, ActivityCallback, ScrollListener, Clock,
    Mapper, FlagSupplier, Callback, MenuCallback {

    /**
     * Kind 2 prints CreationExtras.Key@, the hash code in hex and <String>, so hash 255 gives
     * CreationExtras.Key@ff<String>; kind 9 prints IdentityFunction; every other kind uses the
     * default Any form.
     */
    override fun toString(): String = when (kind) {
        2 -> "CreationExtras.Key@${hashCode().toString(16)}<${String::class.simpleName}>"
        9 -> "IdentityFunction"
        else -> super.toString()
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean = false

    /**
     * Follows the usual AIDL pattern: a null binder gives null; if the binder's local interface
     * for the IHpoaService descriptor is an HpoaService, that object is returned directly;
     * otherwise calls go through an HpoaServiceProxy that wraps the binder with the same
     * descriptor.
     */
    override fun asInterface(binder: IBinder?): Any? {
        HpoaServiceStub.code
        if (binder == null) return null
        val queryLocalInterface = binder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHpoaService")
        return if (queryLocalInterface is HpoaService) queryLocalInterface else HpoaServiceProxy(binder, "com.google.android.play.core.hsdp.protocol.IHpoaService", 5)
    }

    override fun accept(activity: FragmentActivity) {
    }

    /**
     * Identity: the argument, null included, comes back unchanged.
     */
    override fun apply(value: Any?): Any? = value

    /**
     * Milliseconds since boot, counting deep sleep; this is not wall-clock time, so it only
     * compares with other elapsedRealtime readings.
     */
    override fun now(): Long = SystemClock.elapsedRealtime()

    override fun onScrollProgress(first: Int, second: Int, third: Int, fourth: Int) {}

    override fun onScrollLimit(first: Int, second: Int, third: Int, flag: Boolean) {}

    /**
     * Each branch touches a holder first and then reads one flag and casts it, so a stored value
     * of another type throws ClassCastException. Kinds 14 to 21 and 23 build their flag from a key
     * and a default, and kinds 12, 13 and 22 read prebuilt flag objects. The result types are
     * Boolean for 12, 21, 22 and 23, String for 13, 14 and 20, Long for 15 to 19, and Int
     * otherwise.
     */
    override fun get(): Any? {
        when (kind) {
            12 -> {
                com.google.android.gms.internal.measurement.a3_2.b.a.get()
                return com.google.android.gms.internal.measurement.d3_2.b.get() as Boolean
            }
            13 -> {
                FlagRegistry.registered
                com.google.android.gms.internal.measurement.h3_2.b.a.get()
                return com.google.android.gms.internal.measurement.j3_2.c.get() as String
            }
            14 -> {
                FlagRegistry.registered
                com.google.android.gms.internal.measurement.u2_2.b.get()
                // The default is a single comma-separated string (404,429,503,504), and it is
                // returned as the raw String without being split.
                return com.google.android.gms.internal.measurement.w2_2.a.h(45,
                    "measurement.sgtm.upload.backoff_http_codes", "404,429,503,504").get() as String
            }
            15 -> {
                FlagRegistry.registered
                com.google.android.gms.internal.measurement.u2_2.b.get()
                return com.google.android.gms.internal.measurement.w2_2.a.f(50, 5000L,
                    "measurement.sgtm.upload.min_delay_after_startup").get() as Long
            }
            16 -> {
                FlagRegistry.registered
                com.google.android.gms.internal.measurement.u2_2.b.get()
                return com.google.android.gms.internal.measurement.w2_2.a.f(9, 1000L,
                    "measurement.upload.debug_upload_interval").get() as Long
            }
            17 -> {
                FlagRegistry.registered
                com.google.android.gms.internal.measurement.u2_2.b.get()
                return com.google.android.gms.internal.measurement.w2_2.a.f(73, 518400000L,
                    "measurement.upload.max_queue_time").get() as Long
            }
            18 -> {
                FlagRegistry.registered
                com.google.android.gms.internal.measurement.g4_2.b.get()
                return com.google.android.gms.internal.measurement.i4_2.a.f(4, -1L,
                    "measurement.test.long_flag").get() as Long
            }
            19 -> {
                FlagRegistry.registered
                com.google.android.gms.internal.measurement.u2_2.b.get()
                return com.google.android.gms.internal.measurement.w2_2.a.f(62, 7200000L,
                    "measurement.redaction.app_instance_id.ttl").get() as Long
            }
            20 -> {
                FlagRegistry.registered
                com.google.android.gms.internal.measurement.u2_2.b.get()
                return com.google.android.gms.internal.measurement.w2_2.a.h(80,
                    "measurement.rb.attribution.user_properties", "_npa,npa|_fot,fot").get() as String
            }
            21 -> {
                FlagRegistry.registered
                com.google.android.gms.internal.measurement.u2_2.b.get()
                return com.google.android.gms.internal.measurement.w2_2.a.b("measurement.config.bundle_for_all_apps_on_backgrounded",
                    true, 2).get() as Boolean
            }
            22 -> {
                FlagRegistry.registered
                com.google.android.gms.internal.measurement.z3_2.b.a.get()
                return com.google.android.gms.internal.measurement.b4_2.a.get() as Boolean
            }
            23 -> {
                FlagRegistry.registered
                com.google.android.gms.internal.measurement.j4_2.b.get()
                return com.google.android.gms.internal.measurement.l4_2.a.b("measurement.rb.attribution.service",
                    true, 6).get() as Boolean
            }
            else -> {
                // Covers kind 24 (MAX_EVENTS_FLAG) and any unmatched kind, such as 2 or 9. toInt()
                // keeps the low 32 bits, so the default 100000 stays 100000, but a stored value
                // above Int.MAX_VALUE would wrap.
                FlagRegistry.registered
                com.google.android.gms.internal.measurement.u2_2.b.get()
                return (com.google.android.gms.internal.measurement.w2_2.a.f(71, 100000L,
                    "measurement.upload.max_events_per_day").get() as Long).toInt()
            }
        }
    }

    /**
     * Derives one inSampleSize from the source size, the target size, the scale type and the view
     * scale type, then caps the result so that the decoded size stays within
     * ImageSizeUtils.maxBitmapSize.
     */
    fun computeSampleOptions(imageSize: sd_2, decodingInfo: InterstitialAd): BitmapFactory.Options {
        // c is read as the source height and b as the width, and the same b/c order is used for
        // targetSize and for the max bitmap size.
        val srcHeight = imageSize.c
        val srcWidth = imageSize.b
        val scaleType = decodingInfo.imageScaleType as ImageScaleType
        var sampleSize = 1
        // NONE leaves sampleSize at 1, and NONE_SAFE only enforces the max bitmap size; every
        // other scale type first fits the target and then also applies the max-size loop.
        if (scaleType != ImageScaleType.NONE) {
            if (scaleType != ImageScaleType.NONE_SAFE) {
                val targetSize = decodingInfo.targetSize as sd_2
                val powerOf2 = scaleType == ImageScaleType.IN_SAMPLE_POWER_OF_2
                val viewScaleType = decodingInfo.viewScaleType as ViewScaleType
                ImageSizeUtils.maxBitmapSize
                val targetWidth = targetSize.b
                val targetHeight = targetSize.c
                var scale: Int
                // Ordinal 0 doubles while either half-dimension exceeds the target, so both halves
                // end within it. Ordinal 1 uses && and stops once one half fits. For source
                // 4000x3000 and target 500x200, the halves are 2000x1500: ordinal 0 passes 2 and
                // 4, stops at 8 (250x187), and ordinal 1 stops at 4 because 500 is not greater
                // than 500.
                when (viewScaleType.ordinal) {
                    0 -> if (powerOf2) {
                        val halfWidth = srcWidth / 2
                        val halfHeight = srcHeight / 2
                        scale = 1
                        while (halfWidth / scale > targetWidth || halfHeight / scale > targetHeight) {
                            scale *= 2
                        }
                    } else {
                        // Integer ratios, using the larger of the two: for 4000x3000 against
                        // 500x200, max(8, 15) gives 15.
                        scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight)
                    }
                    1 -> if (powerOf2) {
                        val halfWidth = srcWidth / 2
                        val halfHeight = srcHeight / 2
                        scale = 1
                        while (halfWidth / scale > targetWidth && halfHeight / scale > targetHeight) {
                            scale *= 2
                        }
                    } else {
                        // With the same input, the smaller ratio is used, so min(8, 15) gives 8.
                        scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight)
                    }
                    else -> scale = 1
                }
                // Integer division gives 0 when the target is larger than the source (400/500), so
                // this guard keeps sampleSize at 1 instead of 0.
                if (scale >= 1) {
                    sampleSize = scale
                }
                val finalMaxSize = ImageSizeUtils.maxBitmapSize
                val maxW = finalMaxSize.b
                val maxH = finalMaxSize.c
                // Keep shrinking until the decoded bitmap fits the maximum size
                while (srcWidth / sampleSize > maxW || srcHeight / sampleSize > maxH) {
                    // Power-of-2 mode doubles so that the value stays a power of two, and other
                    // modes step by one. With width 4000, max width 2048 and sampleSize 1: 4000 >
                    // 2048, so the size becomes 2, and 2000 ends the loop.
                    if (powerOf2) sampleSize *= 2 else sampleSize++
                }
            } else {
                ImageSizeUtils.maxBitmapSize
                val maxSize = ImageSizeUtils.maxBitmapSize
                // Takes the ceiling of source over max for each side and keeps the larger:
                // 4000x3000 against 2048x2048 gives ceil(1.95)=2 and ceil(1.46)=2, so 2, while a
                // source within the max gives 1.
                sampleSize = Math.max(
                    Math.ceil((srcWidth.toFloat() / maxSize.b).toDouble()).toInt(),
                    Math.ceil((srcHeight.toFloat() / maxSize.c).toDouble()).toInt()
                )
            }
        }
        // Writes into the Options object held by decodingInfo and returns that same object, so the
        // caller's options carry the new inSampleSize.
        val options = decodingInfo.decodingOptions as BitmapFactory.Options
        options.inSampleSize = sampleSize
        return options
    }

    /**
     * instance is volatile, so a write from one thread is visible to reads on others; the vals
     * below are shared dispatchers, one for each flag kind from 12 to 24, each read through get().
     */
    companion object INSTANCE {
        @Volatile
        @JvmField
        var instance: ConfigDispatcher? = null

        @JvmField
        val BOOLEAN_FLAG = ConfigDispatcher(12)
        @JvmField
        val STRING_FLAG = ConfigDispatcher(13)
        @JvmField
        val STRING_LIST_FLAG = ConfigDispatcher(14)
        @JvmField
        val DELAY_FLAG = ConfigDispatcher(15)
        @JvmField
        val INTERVAL_FLAG = ConfigDispatcher(16)
        @JvmField
        val QUEUE_TIME_FLAG = ConfigDispatcher(17)
        @JvmField
        val TEST_LONG_FLAG = ConfigDispatcher(18)
        @JvmField
        val TTL_FLAG = ConfigDispatcher(19)
        @JvmField
        val ATTRIBUTION_FLAG = ConfigDispatcher(20)
        @JvmField
        val BUNDLE_FLAG = ConfigDispatcher(21)
        @JvmField
        val SERVICE_FLAG = ConfigDispatcher(22)
        @JvmField
        val ATTRIBUTION_SERVICE_FLAG = ConfigDispatcher(23)
        @JvmField
        val MAX_EVENTS_FLAG = ConfigDispatcher(24)

        /**
         * Looks the number up in q9_2.c and throws a plain Exception that names this class and the
         * number when the lookup gives null.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun forNumber(number: Int): ads_mobile_sdk.q9_2 {
            return ads_mobile_sdk.q9_2.c.get(number) as ads_mobile_sdk.q9_2?
                ?: throw Exception("Invalid for value enum ${ConfigDispatcher::class.java.name}: $number")
        }

        @JvmStatic
        fun parseAdType(adType: String): ads_mobile_sdk.u8 {
            val normalized = adType.lowercase()
            return if (normalized == "app_open_ad") {
                ads_mobile_sdk.u8.APP_OPEN
            } else {
                ads_mobile_sdk.u8.valueOf(adType)
            }
        }

        /**
         * With inJustDecodeBounds set, decodeStream fills outWidth, outHeight and outMimeType
         * without allocating pixels; it still reads from the stream to do this.
         */
        @JvmStatic
        fun decodeBitmapWithExif(stream: InputStream, decodingInfo: InterstitialAd): ServiceBridge {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeStream(stream, null, options)
            val uri = decodingInfo.imageUri as String
            // EXIF is read only when considerExifParams is set, the MIME type is image/jpeg in any
            // letter case, and Scheme.b(uri) equals Scheme.FILE; any other input gets
            // ExifOrientation() with no arguments.
            val exifOrientation = if (decodingInfo.considerExifParams && "image/jpeg".equals(options.outMimeType, ignoreCase = true)) {
                val schemeB = Scheme.b(uri)
                val schemeFile = Scheme.FILE
                if (schemeB == schemeFile) {
                    var rotation = 0
                    var flip = false
                    try {
                        val exif = ExifInterface(schemeFile.a(uri))
                        // Maps the EXIF orientation to a rotation in degrees plus a flip flag.
                        // TRANSPOSE gives 270 with flip and FLIP_VERTICAL gives 180 with flip,
                        // while NORMAL, UNDEFINED and unknown values leave 0 without flip.
                        when (exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL)) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
                            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> flip = true
                            ExifInterface.ORIENTATION_FLIP_VERTICAL -> { rotation = 180; flip = true }
                            ExifInterface.ORIENTATION_TRANSPOSE -> { rotation = 270; flip = true }
                            ExifInterface.ORIENTATION_TRANSVERSE -> { rotation = 90; flip = true }
                        }
                    } catch (e: IOException) {
                        // A file whose tags cannot be read is not fatal: it is logged, and the
                        // image keeps rotation 0 without flip.
                        Logger.log(5, null, "Can't read EXIF tags from file [%s]", uri)
                    }
                    ExifOrientation(rotation, flip)
                } else {
                    ExifOrientation()
                }
            } else {
                ExifOrientation()
            }
            // The raw bounds and the rotation go into one sd_2; width and height are not swapped
            // here for 90 or 270.
            return ServiceBridge(
                sd_2(options.outWidth, options.outHeight, exifOrientation.rotation),
                exifOrientation
            )
        }

        /**
         * Deletes around a collapsed cursor only when AtomicSpan spans fall in the range, and then
         * deletes each of them whole; it returns true only after a delete.
         */
        @JvmStatic
        fun deleteSpansInSelection(
            connection: BatchEditConnection,
            editable: Editable?,
            amountInCodePointsBeforeCursor: Int,
            amountInCodePointsAfterCursor: Int,
            deleteSurrogatePairs: Boolean
        ): Boolean {
            if (editable == null || amountInCodePointsBeforeCursor < 0 || amountInCodePointsAfterCursor < 0) {
                return false
            }
            var selectionStart = Selection.getSelectionStart(editable)
            var selectionEnd = Selection.getSelectionEnd(editable)
            // Requires a cursor, not a range: a missing selection (-1) or start != end returns
            // false without any edit.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            val start: Int
            val end: Int
            // With deleteSurrogatePairs, the amounts count code points through the walkers below,
            // and an unpaired surrogate on either side aborts with false. Without it, they count
            // UTF-16 units, clamped to 0..length.
            if (deleteSurrogatePairs) {
                start = findSurrogatePairStart(
                    editable,
                    selectionStart,
                    Math.max(amountInCodePointsBeforeCursor, 0)
                )
                end = findSurrogatePairEnd(
                    editable,
                    selectionEnd,
                    Math.max(amountInCodePointsAfterCursor, 0)
                )
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                start = Math.max(selectionStart - amountInCodePointsBeforeCursor, 0)
                end = Math.min(selectionEnd + amountInCodePointsAfterCursor, editable.length)
            }
            // When no atomic span lies in the range, the method returns false and edits nothing.
            val spans = editable.getSpans(start, end, AtomicSpan::class.java)
            if (spans.isNullOrEmpty()) {
                return false
            }
            var deleteStart = start
            var deleteEnd = end
            // Widens the range so that it covers every span found. Cursor at 10, one unit before,
            // span 5..12: the range 9..10 grows to 5..12.
            for (span in spans) {
                deleteStart = Math.min(editable.getSpanStart(span), deleteStart)
                deleteEnd = Math.max(editable.getSpanEnd(span), deleteEnd)
            }
            // The batch edit groups the delete as one change on the connection, and the bounds are
            // clamped again to the current length.
            connection.beginBatchEdit()
            editable.delete(Math.max(deleteStart, 0), Math.min(deleteEnd, editable.length))
            connection.endBatchEdit()
            return true
        }

        // Steps back over the given number of code points; -1 on an unpaired surrogate.
        private fun findSurrogatePairStart(editable: Editable, start: Int, max: Int): Int {
            var index = start
            var remaining = max
            // An out-of-range start or a negative count gives -1.
            if (index < 0 || editable.length < index || remaining < 0) {
                return -1
            }
            var inPair = false
            // For the text a plus one surrogate pair (length 3), start 3 and max 1: index 2 is a
            // low surrogate, so inPair is set; index 1 is its high half, remaining reaches 0 and 1
            // is returned, so the pair counts as one code point.
            while (true) {
                if (remaining == 0) {
                    return index
                }
                index--
                if (index < 0) {
                    // Running off the front returns 0, which clamps a count that is too large,
                    // unless a low surrogate is still waiting for its high half.
                    return if (inPair) -1 else 0
                }
                val unit = editable[index]
                if (inPair) {
                    if (!Character.isHighSurrogate(unit)) return -1
                    remaining--
                    inPair = false
                } else if (!Character.isSurrogate(unit)) {
                    remaining--
                } else if (Character.isHighSurrogate(unit)) {
                    // A high surrogate met first is not followed by a low half in this walk (as
                    // with a cursor between the halves), so it is unpaired.
                    return -1
                } else {
                    inPair = true
                }
            }
        }

        // Steps forward over the given number of code points; -1 on an unpaired surrogate.
        private fun findSurrogatePairEnd(editable: Editable, start: Int, max: Int): Int {
            var index = start
            val textLength = editable.length
            var remaining = max
            if (index < 0 || textLength < index || remaining < 0) {
                return -1
            }
            var inPair = false
            while (true) {
                if (remaining == 0) {
                    return index
                }
                if (index >= textLength) {
                    // Reaching the end returns the length, which clamps a count that is too large,
                    // unless a high surrogate is still missing its low half.
                    return if (inPair) -1 else textLength
                }
                val unit = editable[index]
                if (inPair) {
                    if (!Character.isLowSurrogate(unit)) return -1
                    remaining--
                    index++
                    inPair = false
                } else if (!Character.isSurrogate(unit)) {
                    remaining--
                    index++
                } else if (Character.isLowSurrogate(unit)) {
                    // A low surrogate met first has no high half before it in this walk (as with a
                    // cursor inside a pair), so it gives -1.
                    return -1
                } else {
                    index++
                    inPair = true
                }
            }
        }
    }
}
