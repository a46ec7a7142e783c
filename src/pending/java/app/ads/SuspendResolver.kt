/*
 * Declares four lookups keyed by a String or a tx0, each returning an untyped result.
 * resolveSuspend takes a raw ContinuationImpl and the others a callback object.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.ads

import ads_mobile_sdk.tx0
import ads_mobile_sdk.yx0
import ads_mobile_sdk.zw0
import ads_mobile_sdk.zx0
import android.net.Uri
import app.ads.y9_2
import kotlin.coroutines.jvm.internal.ContinuationImpl

interface SuspendResolver {
    fun resolveSuspend(key: String, value: y9_2, continuation: ContinuationImpl): Any?
    fun resolveUri(key: tx0, uri: Uri, callback: yx0): Any?
    fun resolveString(key: tx0, str: String, callback: zx0): Any?
    fun resolveWithRequest(key: String, request: uh.q_2, callback: zw0): Any?
}
