/*
 * Declares delay and timeout calls that take a raw SuspendLambda continuation and return an
 * untyped result.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package app.ads

import kotlin.coroutines.jvm.internal.SuspendLambda

interface DelayScheduler {
    fun awaitDelay(millis: Long, continuation: SuspendLambda): Any?
    fun awaitTimeout(millis: Long, continuation: SuspendLambda): Any?
}
