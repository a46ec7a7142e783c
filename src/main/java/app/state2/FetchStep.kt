package app.state2

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.util.concurrent.Executor

/**
 * The steps of TaggedHolder.loadConfig's chain. Step 0 (settings stored) activates the values the
 * previous launch fetched; step 1 (activated) starts a fetch for the next launch; step 2 listens
 * to the whole chain and, when it failed, clears it so that a later call starts again.
 */
class FetchStep(val holder: TaggedHolder, val step: Int) : Continuation<Any?, Any?>, OnCompleteListener<Any?> {

    override fun then(task: Task<Any?>): Any? {
        val client = holder.primary as FirebaseRemoteConfig
        return when (step) {
            0 -> {
                TaggedHolder.logFailure("settings", task.exception)
                client.activate()
            }
            else -> {
                TaggedHolder.logFailure("activate", task.exception)
                client.fetch().addOnCompleteListener(Executor { it.run() }) { fetched ->
                    TaggedHolder.logFailure("fetch", fetched.exception)
                }
                task.isSuccessful
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        if (!task.isSuccessful) {
            TaggedHolder.logFailure("load", task.exception)
            synchronized(holder) {
                holder.secondary = null
            }
        }
    }
}
