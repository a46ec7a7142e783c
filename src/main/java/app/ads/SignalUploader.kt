package app.ads

import com.google.gson.JsonObject

/**
 * Uploads bidding signals to a server or other endpoint.
 */
interface SignalUploader {
    /**
     * Takes the signal and data as strings, unlike uploadSignals, which takes a JSON object.
     */
    suspend fun upload(signal: String, data: String): Any?

    /** Sends the given JSON [payload]. */
    suspend fun uploadSignals(payload: JsonObject): Any?
}
