/*
 * Combines several roles that share the same untyped fields, with each field's meaning set by the
 * constructor used. With the View constructor, it tints the view's background. A resource tint
 * goes in mBackgroundTint and a caller-set tint goes in mForegroundTintHelper, and
 * applyBackgroundTint chooses between them. fetchSignals turns the NativeRequestConfig held in
 * mBackgroundTintHelper into a request value, and it calls checkAppVersion for one argument. The
 * Int constructor with 2 prepares a map for setCustomData and leaves resId at -1, so buildResult
 * throws until resId is set to zero or more.
 */
package ads.nativeview

import ads_mobile_sdk.a21
import ads_mobile_sdk.cw0
import ads_mobile_sdk.iv1
import ads_mobile_sdk.nv1
import ads_mobile_sdk.rv1
import ads_mobile_sdk.rw0
import ads_mobile_sdk.ww2
import ads_mobile_sdk.xu0
import ads_mobile_sdk.yi3

import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.view.View

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd.NativeAdType
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd.NativeMediaAspectRatio

import drawables.DrawableTinter
import drawables.TintModes
import request.NativeRequestConfig
import res.Styleables
import app.ads.SignalCollector
import storage.ValueStore
import tint.TintSpec
import views.ViewAttributes
import views.ViewTints

import uh.q_2

import java.util.Collections
import java.util.Locale

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NativeAdBuilder : SignalCollector {
    /**
     * Depending on the role, this holds a background resource id, the status checked by
     * buildResult, the index compared by hasMore, or the value passed by fetchSignals only when it
     * is above 1.
     */
    @JvmField var resId = 0
    /**
     * Holds the tinted View, the CoroutineScope used by checkAppVersion, the List read by hasMore,
     * or the String passed to buildResult, depending on the role.
     */
    @JvmField var mContext: Any? = null
    @JvmField var mBackgroundTintHelper: Any? = null
    @JvmField var mInternalBackgroundTint: Any? = null
    @JvmField var mBackgroundTint: Any? = null
    @JvmField var mForegroundTintHelper: Any? = null

    // Returns null and launches a background job when the installed version code differs from the stored one.
    suspend fun checkAppVersion(): Any? {
        // The stored value is only read here; a null value ends the check with null.
        val currentVersion = (mForegroundTintHelper as ValueStore).getStoredValue() ?: return null
        val ctx = (mInternalBackgroundTint as rw0).a

        // On API 33 and above, this uses the flags overload and longVersionCode. Older releases
        // widen the deprecated int versionCode. A missing package manager or package info yields
        // 0.
        val currentVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.packageManager?.getPackageInfo(ctx.packageName, androidx.activity.o_2.e())?.longVersionCode ?: 0L
        } else {
            @Suppress("DEPRECATION")
            (ctx.packageManager?.getPackageInfo(ctx.packageName, PackageManager.GET_META_DATA)?.versionCode ?: 0).toLong()
        }

        val lastVersionCode = (mBackgroundTint as iv1).k()

        // fetchSignals casts the null returned here to Boolean?, so on a version change that
        // argument is null.
        if (currentVersionCode != lastVersionCode) {
            val scope = (mContext as CoroutineScope)
            scope.launch(EmptyCoroutineContext, block = yi3(rv1(this, currentVersionCode, null), null))
            return null
        }

        // The result must be a Boolean or null, because fetchSignals casts it to Boolean?.
        return (mBackgroundTint as iv1).b(currentVersion)
    }

    override suspend fun fetchSignals(): Any? {
        val config = mBackgroundTintHelper as NativeRequestConfig

        var mediaAspectRatio: String? = null
        // UNKNOWN is left out as null. Other values are lowercased with Locale.ROOT so the device
        // locale cannot change the text; for example, LANDSCAPE becomes "landscape".
        if (config.getMediaAspectRatio() != NativeMediaAspectRatio.UNKNOWN) {
            mediaAspectRatio = config.getMediaAspectRatio().name.lowercase(Locale.ROOT)
        }

        // NATIVE maps to "3" and CUSTOM_NATIVE to "6", and any other type is dropped. Order is
        // kept, and the list is empty if nothing maps.
        val integerMediaAssets = config.getNativeAdTypes().mapNotNullTo(ArrayList()) { asset ->
            when (asset) {
                NativeAdType.NATIVE -> "3"
                NativeAdType.CUSTOM_NATIVE -> "6"
                else -> null
            }
        }

        // The arguments are positional. The swipe-tap flag is set only when a swipe direction
        // exists, otherwise it is null. resId is passed only above 1, so 0 or 1 become null while
        // 5 stays 5.
        val formattedAd = nv1(
            3,
            integerMediaAssets,
            config.getCustomFormatIds(),
            true,
            mediaAspectRatio,
            config.isImageDownloadDisabled(),
            config.getSwipeGestureDirection()?.a,
            config.getSwipeGestureDirection()?.let { config.isSwipeTapAllowed() },
            config.getVideoOptions(),
            config.isMultipleImagesEnabled(),
            config.getAdChoicesPlacement().a,
            checkAppVersion() as Boolean?,
            resId.takeIf { it > 1 }
        )

        return xu0(formattedAd)
    }

    /**
     * Returns early when the view has no background. A view-level tint is used only when a
     * resource tint exists. Otherwise the caller-set spec is applied, with a fallback to the
     * resource spec when the caller-set spec is null.
     */
    fun applyBackgroundTint() {
        val bg = (mContext as View).background ?: return

        if (mBackgroundTint != null) {
            // This scratch spec is created once and reused. That is why every field is cleared
            // before it is refilled from the view.
            if (mInternalBackgroundTint == null) {
                mInternalBackgroundTint = TintSpec(0)
            }
            val tintMode = mInternalBackgroundTint as TintSpec
            tintMode.tintList = null
            tintMode.hasTintList = false
            tintMode.tintMode = null
            tintMode.hasTintMode = false

            val tintList = ViewTints.getBackgroundTintList(mContext as View)
            if (tintList != null) {
                tintMode.hasTintList = true
                tintMode.tintList = tintList
            }

            val mTintMode = ViewTints.getBackgroundTintMode(mContext as View)
            if (mTintMode != null) {
                tintMode.hasTintMode = true
                tintMode.tintMode = mTintMode
            }

            // If the view has neither a tint list nor a mode, control falls through to the stored
            // specs.
            if (tintMode.hasTintList || tintMode.hasTintMode) {
                DrawableTinter.tintDrawable(bg, tintMode, (mContext as View).drawableState)
                return
            }
        }

        (mForegroundTintHelper as TintSpec?)?.let {
            DrawableTinter.tintDrawable(bg, it, (mContext as View).drawableState)
        } ?: run {
            (mBackgroundTint as TintSpec?)?.let {
                DrawableTinter.tintDrawable(bg, it, (mContext as View).drawableState)
            }
        }
    }

    /**
     * Returns null until setBackgroundTintList or setBackgroundTintMode has created the caller-set
     * spec.
     */
    fun getBackgroundTintList(): ColorStateList? {
        return (mForegroundTintHelper as TintSpec?)?.tintList as ColorStateList?
    }

    fun getBackgroundTintMode(): PorterDuff.Mode? {
        return (mForegroundTintHelper as TintSpec?)?.tintMode as PorterDuff.Mode?
    }

    /**
     * This is true while the index is below the list size or the pending list has items. For
     * example, size 3 with index 3 and an empty list gives false.
     */
    fun hasMore(): Boolean {
        return resId < (mContext as List<*>).size || !(mInternalBackgroundTint as ArrayList<*>).isEmpty()
    }

    /**
     * Variant 2 starts with no status and an empty ordered map. Any other value shares one
     * immutable empty list across four fields and starts at index 0.
     */
    constructor(variant: Int) {
        when (variant) {
            2 -> {
                resId = -1
                mBackgroundTintHelper = LinkedHashMap<Any?, Any?>()
            }
            else -> {
                resId = 0
                val list = Collections.EMPTY_LIST
                mContext = list
                mBackgroundTintHelper = list
                mInternalBackgroundTint = Collections.EMPTY_MAP
                mBackgroundTint = list
                mForegroundTintHelper = list
            }
        }
    }

    /**
     * Every field stays null and resId stays 0.
     */
    constructor()

    constructor(context: View) {
        // -1 marks that no background resource has been loaded yet.
        resId = -1
        this.mContext = context
        this.mBackgroundTintHelper = DrawableTinter.getInstance()
    }

    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val context = (mContext as View).context
        val parent = Styleables.viewBackground
        val a = ReflectionCache.obtain(defStyleAttr, 0, context, attrs, parent)
        val typedArray = a.wrapped as TypedArray

        // Attribute data is saved before any value is read, and the TypedArray is still open at
        // that point.
        ViewAttributes.saveAttributeData((mContext as View), (mContext as View).context, parent, attrs, a.wrapped as TypedArray, defStyleAttr)

        try {
            // Index 0 is the background resource, index 1 the tint list and index 2 the tint mode.
            // A missing resource id falls back to -1.
            if (typedArray.hasValue(0)) {
                resId = typedArray.getResourceId(0, -1)
                // The tinter is shared, so the lookup is synchronized on that instance.
                val bd = synchronized(mBackgroundTintHelper as DrawableTinter) {
                    (mBackgroundTintHelper as DrawableTinter).tintLists.getTintList((mContext as View).context, resId)
                }
                bd?.let { setInternalBackgroundTint(it) }
            }
            if (typedArray.hasValue(1)) {
                ViewTints.setBackgroundTintList((mContext as View), a.getColorStateList(1))
            }
            if (typedArray.hasValue(2)) {
                ViewTints.setBackgroundTintMode(
                    (mContext as View),
                    TintModes.parseTintMode(typedArray.getInt(2, -1), null)
                )
            }
        } finally {
            // The attributes are recycled in finally so this happens even if a lookup throws.
            a.recycle()
        }
    }

    fun reset() {
        resId = -1
        setInternalBackgroundTint(null)
        applyBackgroundTint()
    }

    fun setBackgroundResource(resId: Int) {
        this.resId = resId
        // If there is no tinter, the tint is null, and that clears any previous resource tint.
        val bd = (mBackgroundTintHelper as DrawableTinter?)?.let {
            val context = (mContext as View).context
            synchronized(it) {
                it.tintLists.getTintList(context, resId)
            }
        }
        setInternalBackgroundTint(bd)
        applyBackgroundTint()
    }

    fun setInternalBackgroundTint(tint: ColorStateList?) {
        // A non-null tint keeps the existing spec's mode fields. A null tint drops the whole spec.
        if (tint != null) {
            if (mBackgroundTint == null) {
                mBackgroundTint = TintSpec(0)
            }
            val tintMode = mBackgroundTint as TintSpec
            tintMode.tintList = tint
            tintMode.hasTintList = true
        } else {
            mBackgroundTint = null
        }
        applyBackgroundTint()
    }

    fun setBackgroundTintList(tint: ColorStateList?) {
        // Even a null list marks hasTintList and creates the spec, so this spec then takes
        // precedence over the resource tint.
        if (mForegroundTintHelper == null) {
            mForegroundTintHelper = TintSpec(0)
        }
        val tintMode = mForegroundTintHelper as TintSpec
        tintMode.tintList = tint
        tintMode.hasTintList = true
        applyBackgroundTint()
    }

    fun setBackgroundTintMode(tintMode: PorterDuff.Mode?) {
        if (mForegroundTintHelper == null) {
            mForegroundTintHelper = TintSpec(0)
        }
        val tm = mForegroundTintHelper as TintSpec
        tm.tintMode = tintMode
        tm.hasTintMode = true
        applyBackgroundTint()
    }

    fun buildResult(): a21 {
        // For example, variant 2 without a status set throws with "Invalid status code: -1".
        if (resId < 0) {
            throw IllegalStateException("Invalid status code: $resId")
        }

        return a21(
            resId,
            mContext as String?,
            mBackgroundTintHelper as LinkedHashMap<String, String>?,
            mBackgroundTint as ww2?,
            mForegroundTintHelper as q_2?,
            mInternalBackgroundTint as String?
        )
    }

    override fun getSignalsTag(): cw0 = cw0.NATIVE_AD

    fun setCustomData(data: Map<String, List<String>>?) {
        // Each list is joined with ", ", so ["a","b"] becomes "a, b". A null map gives an empty
        // map, and the previous map is replaced.
        val map = data?.mapValues { it.value.joinToString(", ") } ?: emptyMap()
        mBackgroundTintHelper = LinkedHashMap(map)
    }
}
