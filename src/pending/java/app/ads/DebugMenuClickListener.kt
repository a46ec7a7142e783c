/*
 * Maps the index of a tapped debug menu entry to a coroutine started on the host's scope, one per
 * option. Any other index is logged and clears host.k. Two indexes come as Ref.IntRef, so they are
 * read at click time and may change after the listener is built.
 */
package app.ads

import ads_mobile_sdk.if0
import ads_mobile_sdk.jf0
import ads_mobile_sdk.kf0
import ads_mobile_sdk.lf0
import ads_mobile_sdk.mf0
import ads_mobile_sdk.mu0
import ads_mobile_sdk.rf0
import ads_mobile_sdk.zi3
import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class DebugMenuClickListener(
    val firstOption: Int,
    val host: rf0,
    val adInspectorSettingsIndex: Ref.IntRef,
    val openAdInspectorIndex: Ref.IntRef,
    val fourthOption: Int,
    val fifthOption: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val scope = host.b_4
        // Branches are tested in order, so if two option indexes are equal, the earlier action
        // runs and the later one never does.
        when {
            which == firstOption -> zi3.a(scope, if0(host, null))
            which == adInspectorSettingsIndex.element -> zi3.a(scope, jf0(host, null))
            which == openAdInspectorIndex.element -> zi3.a(scope, kf0(host, null))
            which == fourthOption -> zi3.a(scope, lf0(host, null))
            which == fifthOption -> zi3.a(scope, mf0(host, null))
            else -> {
                mu0.a
                mu0.c("Unsupported debug menu option: $which", null)
                // Clearing host.k here matches DialogDismissHandler and kinds 1 and 2 of
                // DialogClickHandler.
                host.k.set(false)
            }
        }
    }
}
