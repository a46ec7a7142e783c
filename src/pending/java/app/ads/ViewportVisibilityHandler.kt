/*
 * On each viewport update, launches one qn1 task for every entry of b through TaskLauncher.launch
 * wrapped in yi3, but only when both checks pass.
 */
package app.ads

import ads_mobile_sdk.qn1
import ads_mobile_sdk.qo3
import ads_mobile_sdk.yi3
import androidx.recyclerview.widget.x_2
import coroutines.TaskLauncher
import coroutines.TaskScope
import kotlin.coroutines.EmptyCoroutineContext

class ViewportVisibilityHandler(scope: TaskScope, map: Map<*, *>) : x_2(scope, map), ViewportListener {

    override suspend fun onViewportUpdate(state: qo3) {
        val visibleRect = state.d
        val intersectRect = state.i
        val visibleRoundedRect = state.g
        val viewWidth = visibleRect.width()
        val viewHeight = state.d.height()
        // Each check needs its flag (h or j) and a rect (g or i) whose width and height equal d's
        // exactly; d 300x250 with g 300x249 fails, so nothing launches.
        val isMostlyVisible = state.h && visibleRoundedRect.height() == viewHeight && visibleRoundedRect.width() == viewWidth
        val isPertinentVisible = state.j && intersectRect.height() == viewHeight && intersectRect.width() == viewWidth
        if (isMostlyVisible && isPertinentVisible) {
            (b as Map<*, *>).forEach { (uid, action) ->
                val task = qn1(uid as String, action, null)
                TaskLauncher.launch(a as TaskScope, EmptyCoroutineContext, null, yi3(task, null), 2)
            }
        }
    }
}
