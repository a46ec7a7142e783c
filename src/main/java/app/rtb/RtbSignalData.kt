/*
 * Bundles context, configurations, network extras and an optional ad size for RTB signal requests.
 */
package app.rtb

import android.content.Context
import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize

data class RtbSignalData(
    val context: Context,
    val configurations: List<*>,
    val networkExtras: Bundle,
    val adSize: AdSize?
)
