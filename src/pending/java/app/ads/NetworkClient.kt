package app.ads

import ads_mobile_sdk.NetworkCallback
import ads_mobile_sdk.RequestOptions
import ads_mobile_sdk.ServerRequest
import network.ResponseReceiver
import java.net.MalformedURLException
import java.net.URL

/**
 * Abstraction for making network calls to ad servers.
 */
interface NetworkClient {
    /**
     * Executes the given [request].
     */
    suspend fun sendRequest(
        request: ServerRequest,
        receiver: ResponseReceiver
    ): Any?

    /**
     * Executes the given [request] with optional [headers].
     */
    suspend fun sendRequestWithHeaders(
        request: ServerRequest,
        receiver: ResponseReceiver? = null,
        headers: Map<*, *>? = null,
        encode: Boolean = false,
        repeat: Boolean = true
    ): Any?

    suspend fun postJson(url: String, json: Map<*, *>): Any?

    @Throws(MalformedURLException::class)
    suspend fun sendUrlRequest(url: URL, options: RequestOptions): Any?

    suspend fun fetchUrl(url: URL): Any?

    @Throws(MalformedURLException::class)
    suspend fun fetchUrlWithParams(
        url: URL,
        headers: Map<*, *>? = null,
        repeat: Boolean = true
    ): Any?

    suspend fun reportStatus(code: Int, timestamp: Long): Any?

    suspend fun flush(): Any?

    /**
     * Assign the specified [callback] to handle asynchronous results.
     */
    fun setCallback(callback: NetworkCallback)

    /**
     * Add an event [listener].
     */
    fun addListener(listener: NetworkListener)
}
