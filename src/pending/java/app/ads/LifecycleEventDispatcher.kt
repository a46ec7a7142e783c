/*
 * Turns each lifecycle callback into background tasks. On every callback, it walks b as a map from
 * String uid to action, and for each entry it builds that callback's own task type from the uid
 * and action. It then passes the task, wrapped in yi3, to TaskLauncher.launch on a cast to
 * TaskScope. The eight callbacks differ only in the task type, and one launch is made per entry,
 * so an empty map launches nothing.
 */
package app.ads

import ads_mobile_sdk.yi3
import androidx.recyclerview.widget.x_2
import coroutines.TaskLauncher
import coroutines.TaskScope
import kotlin.coroutines.EmptyCoroutineContext

class LifecycleEventDispatcher(scope: TaskScope, map: Map<*, *>) : x_2(scope, map), LifecycleListener {

    /**
     * Keys must be Strings; any other key fails the cast with ClassCastException, which stops the
     * loop and leaves later entries unlaunched.
     */
    override fun onCreate() {
        (b as Map<*, *>).forEach { (uid, action) ->
            val task = ads_mobile_sdk.s0_2(uid as String, action, null)
            // Each entry gets its own launch call, so its task starts separately from the tasks of
            // the other entries.
            TaskLauncher.launch(a as TaskScope, EmptyCoroutineContext, null, yi3(task, null), 2)
        }
    }

    override fun onStart() {
        (b as Map<*, *>).forEach { (uid, action) ->
            val task = ads_mobile_sdk.u0_2(uid as String, action, null)
            TaskLauncher.launch(a as TaskScope, EmptyCoroutineContext, null, yi3(task, null), 2)
        }
    }

    override fun onAttach() {
        (b as Map<*, *>).forEach { (uid, action) ->
            val task = ads_mobile_sdk.q0_2(uid as String, action, null)
            TaskLauncher.launch(a as TaskScope, EmptyCoroutineContext, null, yi3(task, null), 2)
        }
    }

    override fun onDetach() {
        (b as Map<*, *>).forEach { (uid, action) ->
            val task = ads_mobile_sdk.n0_2(uid as String, action, null)
            TaskLauncher.launch(a as TaskScope, EmptyCoroutineContext, null, yi3(task, null), 2)
        }
    }

    override fun onDestroy() {
        (b as Map<*, *>).forEach { (uid, action) ->
            val task = ads_mobile_sdk.o0(uid as String, action, null)
            TaskLauncher.launch(a as TaskScope, EmptyCoroutineContext, null, yi3(task, null), 2)
        }
    }

    override fun onPause() {
        (b as Map<*, *>).forEach { (uid, action) ->
            val task = ads_mobile_sdk.p0_2(uid as String, action, null)
            TaskLauncher.launch(a as TaskScope, EmptyCoroutineContext, null, yi3(task, null), 2)
        }
    }

    override fun onResume() {
        (b as Map<*, *>).forEach { (uid, action) ->
            val task = ads_mobile_sdk.r0_2(uid as String, action, null)
            TaskLauncher.launch(a as TaskScope, EmptyCoroutineContext, null, yi3(task, null), 2)
        }
    }

    override fun onStop() {
        (b as Map<*, *>).forEach { (uid, action) ->
            val task = ads_mobile_sdk.t0_2(uid as String, action, null)
            TaskLauncher.launch(a as TaskScope, EmptyCoroutineContext, null, yi3(task, null), 2)
        }
    }
}
