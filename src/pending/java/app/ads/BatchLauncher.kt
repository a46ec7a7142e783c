package app.ads

import ads_mobile_sdk.qg3
import ads_mobile_sdk.yi3
import androidx.recyclerview.widget.x_2
import kotlin.coroutines.EmptyCoroutineContext

class BatchLauncher(scope: uh.a0_2, map: Map<*, *>) : x_2(scope, map) {
    // Launches one coroutine per map entry in the stored scope.
    fun launchAll(flag: Boolean) {
        // A non-String key fails the cast and stops launching the remaining entries.
        for ((k, v) in (b as Map<*, *>)) {
            uh.b0_2.r(a as uh.a0_2, EmptyCoroutineContext, null, yi3(qg3(k as String, v, null, flag), null), 2)
        }
    }
}
