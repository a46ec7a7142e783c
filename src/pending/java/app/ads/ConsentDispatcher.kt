package app.ads

import ads_mobile_sdk.ConsentState
import ads_mobile_sdk.launchSafely
import androidx.recyclerview.widget.x_2
import kotlin.coroutines.EmptyCoroutineContext
import requests.PrivacyOptionsRequest
import tasks.TaskScope

/**
 * Dispatches consent events to all callbacks registered
 * in the provided [Map], each in its own task.
 */
class ConsentDispatcher(
    scope: TaskScope,
    callbacks: Map<*, *>
) : x_2(scope, callbacks), ConsentListener {

    /**
     * Notifies all callbacks that the user consent [consent] has changed.
     */
    override suspend fun notifyConsent(consent: ConsentState) {
        // Each callback runs in its own launched task, so this returns without waiting for them,
        // and completion order is not fixed. Keys are ignored. A value that isn't a
        // ConsentListener fails only inside its own task.
        for ((_, value) in b as Map<String, *>) {
            (a as TaskScope).launchSafely(EmptyCoroutineContext) {
                (value as ConsentListener).notifyConsent(consent)
            }
        }
    }

    /**
     * Notifies all callbacks that the consent was reset.
     */
    override suspend fun notifyConsentReset() {
        for ((_, value) in b as Map<String, *>) {
            (a as TaskScope).launchSafely(EmptyCoroutineContext) {
                (value as ConsentListener).notifyConsentReset()
            }
        }
    }

    /**
     * Notifies all callbacks that they are disposed.
     */
    override fun notifyDisposed() {
        // Although not suspending, this still launches one task per callback instead of calling
        // them directly.
        for ((_, value) in b as Map<String, *>) {
            (a as TaskScope).launchSafely(EmptyCoroutineContext) {
                (value as ConsentListener).notifyDisposed()
            }
        }
    }

    /**
     * Dispatches a map of changed consent [flags] to all callbacks.
     */
    override suspend fun notifyMap(flags: Map<*, *>) {
        for ((_, value) in b as Map<String, *>) {
            (a as TaskScope).launchSafely(EmptyCoroutineContext) {
                (value as ConsentListener).notifyMap(flags)
            }
        }
    }

    /**
     * Dispatches a privacy options [request] to all callbacks.
     */
    override suspend fun notifyRequest(request: PrivacyOptionsRequest) {
        for ((_, value) in b as Map<String, *>) {
            (a as TaskScope).launchSafely(EmptyCoroutineContext) {
                (value as ConsentListener).notifyRequest(request)
            }
        }
    }
}
