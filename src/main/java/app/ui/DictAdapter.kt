/*
 * Backs a RecyclerView grid of DictWordInfo entries and places one native ad in it at index
 * min(NATIVE_AD_POSITION, items.size) while ads are allowed. loadNativeAdIfReady checks flags,
 * entitlements and consent, then passes a NativeAdRequest to AdsInitializer.whenInitialized. The
 * callbacks it passes carry the current requestId. onNativeAdFailed ignores any id that is no
 * longer current, and it retries transient failures on mainHandler. getItemCount, getItemViewType
 * and onBindViewHolder all call hasNativeAd, so the extra row and the shift of later items by one
 * stay consistent. release() ends all of this for good.
 */
package app.ui

import app.ads.RetryCallback
import flags.AppFlags
import consent.ConsentManager
import app.dispatch.TaskDispatcher
import app.imageloader.ImageManager
import app.ads2.AdsInitializer
import app.startup.AdRequestCallback
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaContent
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware
import com.norrofen.shufadaquan.model.DictWordInfo
import com.norrofen.shufazidian.R
import download.AdPolicy
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.math.min
import kotlin.math.roundToInt

class DictAdapter(
    val context: FragmentActivity,
    @JvmField
    val items: ArrayList<DictWordInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ad shown in the slot. While it is null, the slot shows a loading placeholder, as long as
     * hasNativeAd still holds.
     */
    var nativeAd: NativeAd? = null
    /** What a tap on a result opens; ClickHandler reads it. Null taps do nothing. */
    @JvmField
    var adLoader: app.ads2.TaggedCallback? = null
    /**
     * Set while a request is in flight, so loadNativeAdIfReady never starts a second one.
     */
    var isLoading = false
    /**
     * Once true, hasNativeAd is false and the ad row drops out of the count until the next load
     * attempt clears it.
     */
    var adFailed = false
    /**
     * Counts transient-failure retries. It is reset to 0 only in the branch of loadNativeAdIfReady
     * where ads are disallowed.
     */
    var retryCount = 0
    var released = false
    /**
     * Generation counter for ad requests. Each load, each disallow and release() bumps it, so a
     * failure reported with an older id is dropped.
     */
    var requestId = 0

    /**
     * Main-looper handler for delayed retries. removeCallbacksAndMessages(null) clears every
     * pending post at once.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * After this, loadNativeAdIfReady and onNativeAdFailed return at once. Bumping requestId also
     * makes the in-flight request stale.
     */
    fun release() {
        released = true
        requestId += 1
        isLoading = false
        mainHandler.removeCallbacksAndMessages(null)
        nativeAd?.destroy()
        nativeAd = null
    }

    /** 将 dp 转换为像素。 */
    fun Int.dpToPx(): Int {
        // Example: 210 dp at density 2.625 gives 551.25, which rounds to 551 px.
        val density = context.resources.displayMetrics.density
        return (this * density).roundToInt()
    }

    fun onNativeAdFailed(message: String?, isTransient: Boolean, failedRequestId: Int) {
        // Stale or post-release reports are dropped, so an old request cannot clear isLoading or
        // mark a newer one failed.
        if (released || failedRequestId != requestId) {
            return
        }

        isLoading = false
        Log.w(TAG, "Native ad unavailable: $message")

        // With MAX_RETRY_COUNT 3, transient failures are retried three times, each after
        // RETRY_DELAY_MS (3 s). The fourth transient failure in a row falls through to adFailed.
        // Non-transient failures skip retries entirely.
        if (isTransient && !released && retryCount < MAX_RETRY_COUNT) {
            retryCount += 1
            mainHandler.postDelayed(TaskDispatcher(this, 11), RETRY_DELAY_MS)
            return
        }

        if (isTransient && !released) {
            Log.w(TAG, "Native ad retry stopped: $message")
        }

        adFailed = true
        // hasNativeAd now returns false, so the whole list is refreshed to remove the ad row and
        // shift items back.
        notifyDataSetChanged()
    }


    fun isNativeAdPosition(position: Int): Boolean {
        // Example: with 20 items the ad sits at index 9; with 5 items it sits at index 5, after
        // the last entry.
        return hasNativeAd() && position == min(NATIVE_AD_POSITION, items.size)
    }

    /**
     * 检查是否可以显示广告。
     *
     * 当满足以下所有条件时，广告可以显示：
     * - [AppFlags.adsEnabled] = true
     * - 用户未购买 REMOVE_ADS 权益
     * - 用户未购买 ADVANCED 权益
     */
    fun canShowAds(): Boolean {
        val adsEnabled = AppFlags.adsEnabled &&
            !AdPolicy.isAdFree(context) &&
            !AdPolicy.isAdvancedVersion(context)

        return adsEnabled
    }

    fun loadNativeAdIfReady() {
        if (released) {
            return
        }

        // These values and isLoading (logged as "requested") are only logged. The decision itself
        // uses canShowAds and consent.
        val removeAds = AdPolicy.isAdFree(context)
        val advanced = AdPolicy.isAdvancedVersion(context)
        val canRequestAds = ConsentManager.getInstance(context).canRequestAds()

        Log.d(TAG, "loadNativeAdIfReady requested=$isLoading, removeAds=$removeAds, advanced=$advanced, canRequestAds=$canRequestAds")

        // When ads are not allowed, all ad state is torn down and the list is refreshed so the
        // slot disappears. Bumping requestId orphans any request still in flight.
        if (!canShowAds() || !canRequestAds) {
            mainHandler.removeCallbacksAndMessages(null)
            requestId += 1
            isLoading = false
            adFailed = false
            retryCount = 0
            nativeAd?.destroy()
            nativeAd = null
            notifyDataSetChanged()
            return
        }

        if (isLoading) {
            return
        }

        // A new attempt clears an earlier failure, so the slot shows again as a placeholder while
        // this request loads.
        adFailed = false
        isLoading = true
        // The incremented id is captured here, so both callbacks are tied to this attempt only.
        val currentRequestId = ++requestId

        Log.d(TAG, "Loading native ad.")

        val adUnitId = context.getString(R.string.native_ad_unit_id)
        val allowedAdTypes = Collections.singletonList(NativeAd.NativeAdType.NATIVE)
        // Asks for the native format only, with unknown media aspect ratio, AdChoices at the top
        // right and video that starts muted.
        val adRequest = NativeAdRequest.Builder(
            adUnitId,
            allowedAdTypes
        )
            .setMediaAspectRatio(NativeAd.NativeMediaAspectRatio.UNKNOWN)
            .setAdChoicesPlacement(AdChoicesPlacement.TOP_RIGHT)
            .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
            .build()
        AdsInitializer.whenInitialized(
            AdRequestCallback(this, currentRequestId, adRequest, 1),
            RetryCallback(currentRequestId, 1, this),
        )
    }

    fun hasNativeAd(): Boolean {
        // True while an ad is still loading, so the placeholder row counts too. Consent is queried
        // on every call.
        return !adFailed && canShowAds() && ConsentManager.getInstance(context).canRequestAds()
    }

    override fun getItemCount(): Int {
        val baseCount = items.size
        // An empty list gets no ad row. Example: 20 items give 21 rows.
        return baseCount + if (hasNativeAd() && baseCount > 0) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (isNativeAdPosition(position)) VIEW_TYPE_NATIVE_AD else VIEW_TYPE_IMAGE
    }

    /**
     * 创建新的 ViewHolder。
     *
     * 根据 viewType 返回原生广告视图持有者或图片视图持有者。使用 LayoutInflater 从布局文件中
     * 静态地 inflate 视图。
     *
     * @param parent 父视图组。
     * @param viewType 视图类型，VIEW_TYPE_NATIVE_AD 或 VIEW_TYPE_IMAGE。
     * @return 创建的 RecyclerView.ViewHolder 实例。
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_NATIVE_AD) {
            // The ad layout's root must be a NativeAdView, or this cast fails.
            val adView = inflater.inflate(R.layout.griditem_native_ad, parent, false) as NativeAdView
            val adHolder = AdViewHolder(adView)
            adHolder.adView = adView
            adHolder
        } else {
            val itemView = inflater.inflate(R.layout.griditem_dict, parent, false)
            val imageHolder = ImageViewHolder(itemView)
            imageHolder.image = itemView.findViewById(R.id.image)
            imageHolder.label = itemView.findViewById(R.id.imageDesc)
            imageHolder
        }
    }

    /**
     * 绑定 ViewHolder 数据。
     *
     * 根据 ViewHolder 类型进行不同的绑定。对于 AdViewHolder，绑定原生广告数据并注册到
     * NativeAdView 中。对于 ImageViewHolder，加载缩略图，并设置图片描述文本。
     *
     * @param holder RecyclerView.ViewHolder 实例。
     * @param position 数据项的位置。
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdViewHolder) {
            val nativeAdView = holder.adView
            val ad = nativeAd
            if (ad == null) {
                val mediaView = nativeAdView.requireViewById<MediaView>(R.id.ad_media)
                val mediaContainer = nativeAdView.requireViewById<View>(R.id.ad_media_container)
                val headlineView = nativeAdView.requireViewById<TextView>(R.id.ad_headline)
                val bodyView = nativeAdView.requireViewById<TextView>(R.id.ad_body)
                val callToActionView = nativeAdView.requireViewById<Button>(R.id.ad_call_to_action)
                val iconView = nativeAdView.requireViewById<ImageView>(R.id.ad_app_icon)
                // Resets the height because a recycled holder may keep the aspect-ratio height set
                // for an earlier ad.
                val defaultMediaHeight = 210.dpToPx()
                val containerParams = mediaContainer.layoutParams
                if (containerParams.height != defaultMediaHeight) {
                    containerParams.height = defaultMediaHeight
                    mediaContainer.layoutParams = containerParams
                }
                mediaView.visibility = View.VISIBLE
                mediaView.setBackgroundColor(context.getColor(R.color.veryLightGray))
                headlineView.setText(R.string.native_ad_loading)
                bodyView.visibility = View.GONE
                callToActionView.visibility = View.GONE
                iconView.visibility = View.GONE
                return
            }
            val mediaView = nativeAdView.requireViewById<MediaView>(R.id.ad_media)
            val mediaContainer = nativeAdView.requireViewById<View>(R.id.ad_media_container)
            val headlineView = nativeAdView.requireViewById<TextView>(R.id.ad_headline)
            val bodyView = nativeAdView.requireViewById<TextView>(R.id.ad_body)
            val callToActionView = nativeAdView.requireViewById<Button>(R.id.ad_call_to_action)
            val iconView = nativeAdView.requireViewById<ImageView>(R.id.ad_app_icon)

            // The asset views are registered with the NativeAdView before registerNativeAd(ad,
            // mediaView) at the end of this branch.
            nativeAdView.setHeadlineView(headlineView)
            nativeAdView.setBodyView(bodyView)
            nativeAdView.setCallToActionView(callToActionView)
            nativeAdView.setIconView(iconView)

            val mediaContent: MediaContent? = ad.mediaContent
            if (mediaContent == null) {
                mediaContainer.visibility = View.GONE
                mediaView.visibility = View.GONE
            } else {
                mediaContainer.visibility = View.VISIBLE
                mediaView.visibility = View.VISIBLE
                val aspectRatio: Float = mediaContent.aspectRatio
                // 按媒体宽高比调整容器高度，宽高比未知时使用默认高度
                mediaContainer.post {
                    val mediaWidth = mediaContainer.width
                    val mediaHeight = if (aspectRatio > 0f) {
                        (mediaWidth / aspectRatio).roundToInt()
                    } else {
                        210.dpToPx()
                    }
                    val layoutParams = mediaContainer.layoutParams
                    if (layoutParams.height != mediaHeight) {
                        layoutParams.height = mediaHeight
                        mediaContainer.layoutParams = layoutParams
                    }
                }
            }

            val icon = ad.icon
            val callToActionText = ad.callToAction
            val bodyText = ad.body
            headlineView.setText(ad.headline)

            if (bodyText == null) {
                bodyView.visibility = View.GONE
            } else {
                bodyView.visibility = View.VISIBLE
                bodyView.setText(bodyText)
            }

            if (callToActionText == null) {
                callToActionView.visibility = View.GONE
            } else {
                callToActionView.visibility = View.VISIBLE
                callToActionView.setText(callToActionText)
            }

            if (icon == null) {
                iconView.visibility = View.GONE
            } else {
                iconView.setImageDrawable(icon.drawable as Drawable)
                iconView.visibility = View.VISIBLE
            }

            nativeAdView.registerNativeAd(ad, mediaView)
            return
        }

        // Rows after the ad slot map one index back. Example: with the ad at 9, position 10 shows
        // items[9]. Position 9 itself was handled by the ad branch above.
        val dictPosition = if (hasNativeAd() && position > min(NATIVE_AD_POSITION, items.size)) {
            position - 1
        } else {
            position
        }

        // Guards against the count and the bind disagreeing if hasNativeAd changed between them.
        if (dictPosition !in items.indices) {
            return
        }

        val vholder = holder as ImageViewHolder
        val item = items[dictPosition]

        vholder.image.apply {
            // Clears the recycled image so the previous entry does not show while the thumbnail
            // loads.
            setImageDrawable(null)
            val imageManager = ImageManager.getInstance()
            val imageLoader = ImageLoader.getInstance()
            imageLoader.displayImage(item.thumbnailUrl, ImageViewAware(this), imageManager.libConfig as DisplayImageOptions, null)
        }

        vholder.label.apply {
            // Shows the second segment of desc split on "·" (spaces around it ignored), so "a · b
            // · c" shows "b". With fewer than two segments it shows the whole trimmed desc, and a
            // null desc shows an empty string.
            text = item.desc?.split(Regex("\\s*·\\s*"))?.dropLastWhile { it.isEmpty() }
                ?.takeIf { it.size >= 2 }?.get(1)?.trim()
                ?: item.desc?.trim().orEmpty()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }

        // The listener is replaced on every bind because recycled holders move to new item
        // indexes.
        vholder.itemView.setOnClickListener(ClickHandler(dictPosition, 0, this))
    }

    companion object {
        private const val TAG = "DictAdapter"
        private const val VIEW_TYPE_IMAGE = 0
        private const val VIEW_TYPE_NATIVE_AD = 1
        /**
         * Zero-based adapter index of the ad slot, capped at items.size by min.
         */
        private const val NATIVE_AD_POSITION = 9
        private const val MAX_RETRY_COUNT = 3
        private const val RETRY_DELAY_MS = 3_000L
    }
}
