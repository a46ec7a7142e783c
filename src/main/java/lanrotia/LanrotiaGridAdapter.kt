/*
 * Feeds a RecyclerView with LanrotiaInfo cards in a grid or list layout and, when ad policy and
 * consent allow, inserts one native ad row at index min(9, item count). Binding a card loads its
 * cover with Glide and works out a lock mask, which the click listener also receives. Binding the
 * ad row shows either the loaded ad or a placeholder. loadNativeAdIfReady starts a request once
 * ads are initialized, and each success, failure and delayed retry checks requestId and destroyed
 * so that only the latest request can change state. After destroyNativeAd, no ad is loaded again.
 */
package lanrotia

import android.content.Context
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
import app.ads2.AdsInitializer
import android.text.TextUtils
import app.tasks.ExecutorTask
import app.ui.ItemHeightRunnable
import config.AdConfig
import consent.ConsentManager
import download.AdPolicy
import flags.AppFlags
import urls.ResourceUrls
import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd.NativeAdType
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd.NativeMediaAspectRatio
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.norrofen.shufadaquan.model.LanrotiaInfo
import com.norrofen.shufazidian.R
import java.util.Collections
import kotlin.math.min
import kotlin.math.roundToInt

class LanrotiaGridAdapter(
	@JvmField val activity: FragmentActivity,
	items: ArrayList<LanrotiaInfo>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	@JvmField var nativeAd: NativeAd? = null
	/**
	 * True while a request is in flight; a further loadNativeAdIfReady call returns early until a
	 * success or failure clears it.
	 */
	@JvmField var adRequested = false
	/**
	 * Once set, shouldShowAdItem is false and the ad row is dropped from the list; a new
	 * loadNativeAdIfReady request clears it.
	 */
	@JvmField var adFailed = false
	@JvmField var retryCount = 0
	@JvmField var destroyed = false
	/**
	 * Generation counter: each new request, reset and destroy bumps it, so callbacks holding an
	 * older value are ignored.
	 */
	@JvmField var requestId = 0
	/**
	 * Only gates the lock mask in onBindViewHolder; whether the ad row appears is decided by
	 * canShowAds and consent instead.
	 */
	@JvmField var adsEnabled = false
	/**
	 * Read only in onCreateViewHolder, so it must be set before holders are created or the list
	 * must be rebuilt.
	 */
	@JvmField var useListLayout = false
	/**
	 * Items whose id is in this set never get the lock mask; null means no exemptions.
	 */
	@JvmField var favoriteIds: HashSet<Int>? = null
	@JvmField var adLoader: AdConfig? = null
	@JvmField val mainHandler = Handler(Looper.getMainLooper())
	@JvmField val items: List<LanrotiaInfo> = items

	override fun getItemCount(): Int {
		val dataCount = items.size
		// The ad row is added only when there is data, e.g. 20 items give 21 rows, 0 items give 0.
		return dataCount + if (shouldShowAdItem() && dataCount != 0) 1 else 0
	}

	/**
	 * 重要！
	 * 多类型视图
	 */
	override fun getItemViewType(position: Int): Int {
		// The ad row sits at min(9, items.size): with 20 items it is position 9, with 5 items it
		// is the last position, 5.
		return if (isAdPosition(position)) VIEW_TYPE_NATIVE_AD else VIEW_TYPE_LANROTIA
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int,
	): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)

		if (viewType == VIEW_TYPE_NATIVE_AD) {
			val adItemView =
				inflater.inflate(R.layout.griditem_native_ad, parent, false) as NativeAdView
			val holder = NativeAdViewHolder(adItemView)
			// onBindViewHolder relies on adView being set here and dereferences it with !!.
			holder.adView = adItemView
			return holder
		}

		// Both layouts must contain image, imageDesc and lock_mark, since the holder looks up all
		// three.
		val layoutId = if (useListLayout) R.layout.listitem_lanrotia else R.layout.griditem_lanrotia
		val view = inflater.inflate(layoutId, parent, false)
		val holder = LanrotiaViewHolder(view).apply {
			imageView = view.findViewById(R.id.image)
			textView = view.findViewById(R.id.imageDesc)
			iconView = view.findViewById(R.id.lock_mark)
		}
		return holder
	}

	override fun onBindViewHolder(
		holder: RecyclerView.ViewHolder,
		position: Int,
	) {
		if (holder is NativeAdViewHolder) {
			bindNativeAd(holder.adView!!)
			return
		}

		// Maps an adapter position back to an index into items, skipping the ad row.
		val dataPosition = displayDataPosition(position)
		if (dataPosition < 0 || dataPosition >= items.size) {
			return
		}
		val context: Context = activity
		val lanrotiaViewHolder = holder as LanrotiaViewHolder
		val info = items[dataPosition]
		// The first three items (indices 0 to 2) are never masked; later ones are masked unless
		// the user has full access or the id is in favoriteIds.
		val shouldShowPaidMask = adsEnabled && dataPosition >= 3 && !AdPolicy.hasFullAccess(context)
				&& (favoriteIds == null || !favoriteIds!!.contains(info.getId()))
		val imageView = lanrotiaViewHolder.imageView
		val titleView = lanrotiaViewHolder.textView
		val iconView = lanrotiaViewHolder.iconView
		// Clears the image left by a recycled holder so it does not show while Glide loads the new
		// cover.
		imageView!!.setImageDrawable(null)

		val imageRequest: String = ResourceUrls.coverUrl(info.getId())
		// With no cover URL the app icon is loaded instead, with the same placeholder.
		if (TextUtils.isEmpty(imageRequest)) {
			val resourceRequest = Glide.with(context).load(R.drawable.app_icon)
			resourceRequest.placeholder(R.drawable.ic_empty).into(
				imageView
			)
		} else {
			val fileRequest = Glide.with(context)
				.load(imageRequest)
			fileRequest.placeholder(R.drawable.ic_empty).into(
				imageView
			)
		}

		titleView!!.text = info.getName()
		// The size is set on each bind, so every card uses 14sp whatever the layout sets.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
		iconView!!.visibility = if (shouldShowPaidMask) View.VISIBLE else View.GONE

		// The listener receives the mask flag so a click can treat masked items differently.
		lanrotiaViewHolder.itemView.setOnClickListener(LanrotiaItemClickListener(this, info, shouldShowPaidMask))
	}

	fun shouldShowAdItem(): Boolean {
		// Checked live on each call, so state changes must be followed by notifyDataSetChanged to
		// keep the count and positions consistent.
		return !adFailed && canShowAds() && ConsentManager.getInstance(activity).canRequestAds()
	}

	fun canShowAds(): Boolean {
		return if (AppFlags.adsEnabled) !AdPolicy.isAdFree(activity) && !AdPolicy.hasFullAccess(
			activity
		) else false
	}

	private fun displayDataPosition(position: Int): Int {
		if (!shouldShowAdItem()) {
			return position
		}

		val adPosition = min(MAX_REQUIRED_ADS, items.size)
		// Example with 20 items: adPosition is 9, so position 10 maps to item 9 and position 20 to
		// item 19; positions below 9 are unchanged.
		return if (position > adPosition) position - 1 else position
	}

	fun isAdPosition(position: Int): Boolean {
		return shouldShowAdItem() && position == min(MAX_REQUIRED_ADS, items.size)
	}

	private fun bindNativeAd(nativeAdView: NativeAdView) {
		val ad = nativeAd
		// Until an ad arrives the row shows a placeholder; onNativeAdLoaded refreshes the list to
		// rebind it.
		if (ad == null) {
			bindLoadingState(nativeAdView)
			return
		}

		val mediaView = nativeAdView.findViewById<MediaView>(R.id.ad_media)!!
		val mediaContainer = nativeAdView.findViewById<View>(R.id.ad_media_container)!!
		val headlineTextView = nativeAdView.findViewById<TextView>(R.id.ad_headline)!!
		val bodyTextView = nativeAdView.findViewById<TextView>(R.id.ad_body)!!
		val callToActionButton = nativeAdView.findViewById<Button>(R.id.ad_call_to_action)!!
		val iconImageView = nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)!!

		// The asset views are registered on the NativeAdView before registerNativeAd at the end,
		// so the SDK can track them.
		nativeAdView.headlineView = headlineTextView
		nativeAdView.bodyView = bodyTextView
		nativeAdView.callToActionView = callToActionButton
		nativeAdView.iconView = iconImageView

		val mediaContent = ad.mediaContent
		if (mediaContent == null) {
			mediaContainer.visibility = View.GONE
			mediaView.visibility = View.GONE
		} else {
			mediaContainer.visibility = View.VISIBLE
			mediaView.visibility = View.VISIBLE
			val mediaAspectRatio = mediaContent.getAspectRatio()
			// The sizing is posted to the container, so it runs later on the main thread rather
			// than during this bind.
			mediaContainer.post(
				ItemHeightRunnable(
					this,
					mediaContainer,
					mediaAspectRatio,
					1
				)
			)
		}

		val icon = ad.icon
		val cta = ad.callToAction
		val body = ad.body

		headlineTextView.text = ad.headline

		if (body == null) {
			bodyTextView.visibility = View.GONE
		} else {
			bodyTextView.visibility = View.VISIBLE
			bodyTextView.text = body
		}

		if (cta == null) {
			callToActionButton.visibility = View.GONE
		} else {
			callToActionButton.visibility = View.VISIBLE
			callToActionButton.text = cta
		}

		if (icon == null) {
			iconImageView.visibility = View.GONE
		} else {
			iconImageView.visibility = View.VISIBLE
			iconImageView.setImageDrawable(icon.drawable as Drawable)
		}

		nativeAdView.registerNativeAd(ad, mediaView)
	}

	private fun bindLoadingState(nativeAdView: NativeAdView) {
		val mediaView = nativeAdView.findViewById<MediaView>(R.id.ad_media)!!
		val mediaContainer = nativeAdView.findViewById<View>(R.id.ad_media_container)!!
		val headlineTextView = nativeAdView.findViewById<TextView>(R.id.ad_headline)!!
		val bodyTextView = nativeAdView.findViewById<TextView>(R.id.ad_body)!!
		val callToActionButton = nativeAdView.findViewById<Button>(R.id.ad_call_to_action)!!
		val iconImageView = nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)!!
		// Example: at density 2.0, 210dp becomes 420px.
		val loadingHeight = dpToPx(210)

		val mediaLayoutParams = mediaContainer.layoutParams
		// Layout params are reassigned only when the height differs, which avoids an extra layout
		// request on every rebind.
		if (mediaLayoutParams.height != loadingHeight) {
			mediaLayoutParams.height = loadingHeight
			mediaContainer.setLayoutParams(mediaLayoutParams)
		}

		mediaView.visibility = View.VISIBLE
		mediaView.setBackgroundColor(activity.getColor(R.color.veryLightGray))
		headlineTextView.setText(R.string.native_ad_loading)
		bodyTextView.visibility = View.GONE
		callToActionButton.visibility = View.GONE
		iconImageView.visibility = View.GONE
	}

	fun loadNativeAdIfReady() {
		if (destroyed) {
			return
		}

		val context: Context = activity
		val removeAds = AdPolicy.isAdFree(context)
		val advanced = AdPolicy.hasFullAccess(context)
		val canRequestAds: Boolean = ConsentManager.getInstance(context).canRequestAds()
		Log.d(
			TAG,
			"loadNativeAdIfReady requested=$adRequested, removeAds=$removeAds, advanced=$advanced, canRequestAds=$canRequestAds"
		)
		// When ads are not allowed: pending retries are cancelled, requestId is bumped so
		// in-flight results are dropped, any ad is destroyed, and the list is refreshed so the ad
		// row disappears.
		if (!canShowAds() || !canRequestAds) {
			mainHandler.removeCallbacksAndMessages(null)
			requestId++
			adRequested = false
			adFailed = false
			retryCount = 0
			nativeAd?.destroy()
			nativeAd = null
			notifyDataSetChanged()
			return
		}

		if (adRequested) {
			return
		}

		adFailed = false
		adRequested = true
		// The captured id ties every callback of this request to this generation.
		requestId++
		val currentRequestId = requestId

		Log.d(TAG, "Loading native ad.")
		val adUnitId = context.getString(R.string.native_ad_unit_id)
		val nativeAdTypes = Collections.singletonList(NativeAdType.NATIVE)
		// Request for one native ad with empty targeting and default options.
		val request = NativeAdRequest.Builder(adUnitId, nativeAdTypes.toList())
			.setMediaAspectRatio(NativeMediaAspectRatio.UNKNOWN)
			.setAdChoicesPlacement(AdChoicesPlacement.TOP_RIGHT)
			.build()

		// The load waits for ads to be initialized; an initialization failure is reported as not
		// retryable, so the ad row is removed at once.
		AdsInitializer.whenInitialized(
			Runnable { loadNativeAd(request, currentRequestId) },
			Runnable { onAdFailed("initialization_failed", false, currentRequestId) }
		)
	}

	private fun loadNativeAd(request: NativeAdRequest, currentRequestId: Int) {
		NativeAdLoader.load(request, object : NativeAdLoaderCallback {
			override fun onNativeAdLoaded(nativeAd: NativeAd) {
				// A result for a stale request, or after destroy, is dropped.
				if (destroyed || currentRequestId != requestId) {
					nativeAd.destroy()
					return
				}
				adRequested = false
				retryCount = 0
				// The previous ad is destroyed before it is replaced, so only one ad is held.
				this@LanrotiaGridAdapter.nativeAd?.destroy()
				this@LanrotiaGridAdapter.nativeAd = nativeAd
				notifyDataSetChanged()
			}

			override fun onAdFailedToLoad(error: LoadAdError) {
				onAdFailed(error.message, true, currentRequestId)
			}
		})
	}

	fun dpToPx(dp: Int) = (dp * activity.getResources().getDisplayMetrics().density)
		.roundToInt()

	fun onAdFailed(reason: String?, canRetry: Boolean, requestId: Int) {
		// Failures from a stale request or after destroy change nothing, so they cannot set
		// adFailed or start retries.
		if (destroyed || requestId != this.requestId) {
			return
		}

		adRequested = false
		Log.w(TAG, "Native ad unavailable: $reason")
		if (canRetry && !destroyed) {
			// A retryable failure is retried up to 3 times, each after 3000 ms; the fourth
			// failure, or any non-retryable one, falls through and sets adFailed.
			if (retryCount < MAX_RETRY_COUNT) {
				retryCount++
				mainHandler.postDelayed(
					ExecutorTask(this, 22),
					RETRY_DELAY_MS
				)
				return
			}
			Log.w(TAG, "Native ad retry stopped: $reason")
		}
		adFailed = true
		notifyDataSetChanged()
	}

	fun destroyNativeAd() {
		destroyed = true
		// Bumping requestId and removing the handler's callbacks stops both in-flight results and
		// queued retries.
		requestId++
		adRequested = false
		mainHandler.removeCallbacksAndMessages(null)
		nativeAd?.destroy()
		nativeAd = null
	}

	companion object {
		private const val TAG = "LanrotiaGridAdapter"

		private const val VIEW_TYPE_LANROTIA = 0
		private const val VIEW_TYPE_NATIVE_AD = 1
		/**
		 * Used as the row index of the ad, not as a count of ads.
		 */
		private const val MAX_REQUIRED_ADS = 9
		private const val MAX_RETRY_COUNT: Int = 3
		private const val RETRY_DELAY_MS = 3000L
	}
}
