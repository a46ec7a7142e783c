package app.ads

import adapters.LegacyAdapter
import adapters.MediationNetworkAdapter
import ads_mobile_sdk.AdRequestType
import ads_mobile_sdk.LegacyAdapterWrapper
import ads_mobile_sdk.MediationAdapterWrapper
import ads_mobile_sdk.RtbAdapterWrapper
import com.google.android.gms.ads.mediation.MediationBannerAdapter
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter
import com.google.android.gms.ads.mediation.MediationNativeAdapter
import com.google.android.gms.ads.mediation.rtb.RtbAdapter

/**
 * Loads [LegacyAdapter], [MediationNetworkAdapter] or [RtbAdapter] implementations
 * based on their class name. The lookup is resilient to missing dependencies: if the
 * requested class cannot be found or instantiated, `null` is returned.
 */
class AdapterLoader {
    /**
     * Try to load an adapter implementation.
     *
     * @param adapterClassName fully qualified class name of the adapter.
     * @param isRtb whether the desired adapter should implement [RtbAdapter].
     * @param isMediation whether a [MediationNetworkAdapter] matching [requestType] may be returned.
     * @param requestType format that a mediation adapter has to support.
     */
    fun loadAdapter(
        adapterClassName: String,
        isRtb: Boolean = false,
        isMediation: Boolean = true,
        requestType: AdRequestType = AdRequestType.UNKNOWN
    ): AdapterWrapper? {
        // Any failure from lookup through construction, such as an unknown class, no public
        // no-argument constructor or a throwing constructor, ends in null.
        return try {
            val clazz = Class.forName(adapterClassName)
            // The class needs a no-argument constructor; adapters that only take arguments can't
            // be loaded here.
            val instance = clazz.getDeclaredConstructor().newInstance()
            when {
                // With isRtb set, only an RtbAdapter qualifies; every other branch requires
                // !isRtb, so anything else yields null.
                isRtb && instance is RtbAdapter -> RtbAdapterWrapper(instance)
                // UNKNOWN and any format other than the three listed never match here, so such
                // adapters fall through to the legacy check.
                !isRtb &&
                    instance is MediationNetworkAdapter &&
                    ((requestType == AdRequestType.BANNER && instance is MediationBannerAdapter) ||
                        (requestType == AdRequestType.INTERSTITIAL && instance is MediationInterstitialAdapter) ||
                        (requestType == AdRequestType.NATIVE && instance is MediationNativeAdapter)) &&
                    isMediation -> MediationAdapterWrapper(instance)
                // Branch order matters: an instance that is both a matching mediation adapter and
                // a LegacyAdapter gets the mediation wrapper.
                !isRtb && instance is LegacyAdapter -> LegacyAdapterWrapper(instance)
                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }
}
