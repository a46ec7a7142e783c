package app.ads

import ads_mobile_sdk.RenderOptions
import android.view.View

/**
 * Contract for objects capable of rendering ad content into a [View].
 */
interface AdViewRenderer : ViewRendererBase {
    /**
     * Render an ad described by [options] into the provided [view].
     *
     * @param view target [View] for rendering
     * @param options settings describing the ad and how it should be displayed
     */
    suspend fun renderView(view: View, options: RenderOptions): Any?

    suspend fun fetch(): Any?

    /**
     * Bind an ad to [view].
     *
     * @param view target [View]
     */
    suspend fun bindAd(view: View): Any?

    suspend fun reload(): Any?

    suspend fun awaitAd(): Any?
}
