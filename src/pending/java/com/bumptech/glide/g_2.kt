/*
 * Combines an abstract class, whose subclasses supply answers about views, margins and a
 * coordinator layout, with a companion of static helpers that share no state. The helpers mix hash
 * codes, check and parse decimal strings, read a whole character or byte stream into memory, send
 * billing log events, hide the soft keyboard, and reach the WebView provider factory by
 * reflection. E gathers bytes in chunks that grow in size and passes them to e, which joins them
 * into one array. i relies on s for the class loader it searches.
 */
package com.bumptech.glide

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import ads.nativeview.ServiceBridge
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.zzdc
import com.google.android.gms.internal.play_billing.zzjs
import com.google.android.gms.internal.play_billing.zzjz
import logging.BillingLogger
import query.SqlQueryWithArgs
import app.lookup.ByteStream
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.math.BigDecimal
import java.util.ArrayDeque

/**
 * Every member is abstract, so subclasses decide each result.
 */
public abstract class g_2 {
    public constructor()

    public constructor(ignored: Int)

    public abstract fun B(child: View, xVel: Float): Boolean

    public abstract fun F(mlp: ViewGroup.MarginLayoutParams, marginStart: Int)

    public abstract fun G(
        mlp: ViewGroup.MarginLayoutParams,
        leftMargin: Int,
        topMargin: Int,
    )

    public abstract fun b(lp: ViewGroup.MarginLayoutParams): Int

    public abstract fun c(index: Int): Float

    public abstract fun k(lp: ViewGroup.MarginLayoutParams): Int

    public abstract fun l(): Int

    public abstract fun m(): Int

    public abstract fun n(): Int

    public abstract fun o(): Int

    public abstract fun p(child: View): Int

    public abstract fun q(coordinatorLayout: CoordinatorLayout): Int

    public abstract fun r(): Int

    public abstract fun u(value: Float): Boolean

    public abstract fun v(view: View): Boolean

    public abstract fun w(x: Float, y: Float): Boolean

    public companion object {

        @JvmStatic
        fun C(hash: Int): Int {
            // Multiplies by a fixed constant, rotates left 15 bits, then multiplies by a second
            // constant; Int overflow wraps, so every input gives a defined result.
            val h1 = hash * -0x3361d2af
            val k1 = Integer.rotateLeft(h1, 15)
            return k1 * 0x1b873593
        }

        @JvmStatic
        fun D(obj: Any?): Int {
            // Kotlin's nullable hashCode gives 0 for null, so null mixes the same as any object
            // hashing to 0.
            val hash = obj.hashCode()
            return C(hash)
        }

        @JvmStatic
        fun z(string: String): BigDecimal {
            // The length check runs before BigDecimal parses the string; malformed text still
            // throws NumberFormatException from the constructor.
            d(string)
            val bigDecimal = BigDecimal(string)
            val scale = bigDecimal.scale().toLong()
            // Scale is negative for large exponents, hence abs; "1E+10000" has scale -10000 and is
            // rejected, while "1.5" with scale 1 passes.
            if (Math.abs(scale) >= 10_000L) {
                throw NumberFormatException("Number has unsupported scale: $string")
            }
            return bigDecimal
        }

        @JvmStatic
        fun e(
            chunks: ArrayDeque<ByteArray>,
            totalLength: Int
        ): ByteArray {
            if (chunks.isEmpty()) {
                return byteArrayOf()
            }

            val result = chunks.remove()
            // A first chunk holding exactly totalLength bytes is returned without copying.
            if (result.size == totalLength) {
                return result
            }

            // A first chunk longer than totalLength makes remaining negative, so the loop is
            // skipped and copyOf truncates; a 128-byte chunk with totalLength 100 yields its first
            // 100 bytes.
            var remaining = totalLength - result.size
            val resultWithExtraCapacity = result.copyOf(totalLength)

            while (remaining > 0) {
                // Each later chunk fills the next free offset and supplies at most remaining
                // bytes; the deque must hold enough bytes or remove throws NoSuchElementException.
                val chunk = chunks.remove()
                val chunkOffset = totalLength - remaining
                val length = minOf(remaining, chunk.size)
                System.arraycopy(chunk, 0, resultWithExtraCapacity, chunkOffset, length)
                remaining -= length
            }
            return resultWithExtraCapacity
        }

        @JvmStatic
        fun I(
            apiMethod: zzjs,
            breakdown: BillingResult,
            logger: BillingLogger,
            responseCode: Int,
            sessionId: Int,
        ) {
            val event = zzdc.zzb(
                apiMethod,
                responseCode,
                breakdown,
                null,
                zzjz.BROADCAST_ACTION_UNSPECIFIED
            )
            (logger as ServiceBridge).logWithCode(event, sessionId)
        }

        @JvmStatic
        fun J(
            apiMethod: zzjs,
            breakdown: BillingResult,
            logger: BillingLogger,
            responseCode: Int,
            sessionId: Int,
            log: String?,
        ) {
            val event = zzdc.zzb(
                apiMethod,
                responseCode,
                breakdown,
                log,
                zzjz.BROADCAST_ACTION_UNSPECIFIED
            )
            (logger as ServiceBridge).logWithCode(event, sessionId)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun A(reader: Reader): String {
            // Appends only the chars each read returns and stops at -1; the reader is left open.
            val writer = StringWriter()
            val buffer = CharArray(DEFAULT_BUFFER_SIZE)
            var charsRead = reader.read(buffer)
            while (charsRead >= 0) {
                writer.write(buffer, 0, charsRead)
                charsRead = reader.read(buffer)
            }
            return writer.toString()
        }

        @JvmStatic
        fun t(activity: FragmentActivity) {
            // Does nothing when no view has focus; the focused view's window token selects the
            // keyboard to hide.
            activity.currentFocus?.let {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    it.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }

        @JvmStatic
        fun j(
            reader: BufferedReader,
            action: (String) -> Unit
        ) {
            // use closes the reader after the last line or when action throws.
            reader.use {
                it.lineSequence().forEach { line ->
                    action(line)
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun E(
            inputStream: ByteStream,
        ): ByteArray {
            val chunks = ArrayDeque<ByteArray>(20)
            val MAX_SIZE = Integer.MAX_VALUE - 8
            // highestOneBit(0) is 0, so this is max(128, 0) = 128 under the DEFAULT_BUFFER_SIZE
            // cap, making the first chunk 128 bytes.
            var bufferSize = Math.min(DEFAULT_BUFFER_SIZE, Math.max(128, Integer.highestOneBit(0) * 2))
            var totalBytes = 0
            while (totalBytes < MAX_SIZE) {
                val chunkSize = Math.min(bufferSize, MAX_SIZE - totalBytes)
                val currentBuffer = ByteArray(chunkSize)
                chunks.add(currentBuffer)
                var currentBufferCurrentIndex = 0
                while (currentBufferCurrentIndex < chunkSize) {
                    val result =
                        inputStream.read(
                            currentBuffer,
                            currentBufferCurrentIndex,
                            chunkSize - currentBufferCurrentIndex
                        )
                    // At end of stream, e joins only totalBytes, so unfilled tail space is
                    // dropped, and so is an empty chunk added just before; a 100-byte stream fills
                    // 100 of 128 bytes and returns 100 bytes.
                    if (result == -1) {
                        return e(
                            chunks,
                            totalBytes
                        )
                    }
                    currentBufferCurrentIndex += result
                    totalBytes += result
                }

                // Small buffers grow fourfold, larger ones double.
                val bufferSizeLong = bufferSize.toLong()
                // Chunk sizes run 128, 512, 2048, 8192, 16384 and so on, which keeps reads and
                // chunks few for large inputs.
                val newBufferSizeLong = if (bufferSize < 4096) {
                    bufferSizeLong * 4L
                } else {
                    bufferSizeLong * 2L
                }
                // Long math with clamping stops the doubling from overflowing Int.
                bufferSize = if (newBufferSizeLong > Int.MAX_VALUE) {
                    Int.MAX_VALUE
                } else if (newBufferSizeLong < Int.MIN_VALUE) {
                    Int.MIN_VALUE
                } else {
                    newBufferSizeLong.toInt()
                }
            }
            // If data remains once MAX_SIZE bytes are read, the input cannot fit in one array.
            if (inputStream.read() != -1) {
                throw OutOfMemoryError("input is too large to fit in a byte array")
            }
            return e(chunks, MAX_SIZE)
        }

        // Returns the one-based code for a zero-based ordinal in 0..5, else 1.
        @JvmStatic
        fun H(ordinal: Int): Int {
            val codes = intArrayOf(1, 2, 3, 4, 5, 6)
            for (index in 0 until 6) {
                val code = codes[index]
                if (code - 1 == ordinal) {
                    return code
                }
            }
            return 1
        }

        @JvmStatic
        fun d(string: String) {
            if (string.length > 10_000) {
                throw NumberFormatException("Number string too large: ${string.take(30)}...")
            }
        }

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        /**
         * Loads the class through the WebView class loader without initializing it, then invokes
         * its static no-argument method and casts the result; reflection failures propagate as the
         * declared exceptions.
         */
        fun i(): InvocationHandler? =
            Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false,
                s()
            ).getDeclaredMethod("createWebViewProviderFactory")
                .invoke(null) as InvocationHandler?

        @JvmStatic
        fun s(): ClassLoader? {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return WebView.getWebViewClassLoader()
            }
            // Before Android P, the hidden static WebView.getFactory is made accessible and
            // invoked, and each reflection failure is rethrown as RuntimeException.
            val webViewFactory: Any? = try {
                val getFactoryMethod = WebView::class.java.getDeclaredMethod("getFactory")
                getFactoryMethod.isAccessible = true
                getFactoryMethod.invoke(null)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException(e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            }
            // Returns the loader of the factory's class; a null factory throws
            // NullPointerException here.
            return webViewFactory!!.javaClass.classLoader
        }
    }
}
