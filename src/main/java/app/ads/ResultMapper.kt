package app.ads

import java.util.concurrent.atomic.AtomicInteger
import java.util.function.Function

/**
 * Adapts a Kotlin function to [Function]; every [kind] applies [mapper] the same way.
 */
class ResultMapper(
    @JvmField val mapper: (Any?) -> AtomicInteger,
    @JvmField val kind: Int
) : Function<Any?, AtomicInteger> {

    /**
     * kind never changes the result; both branches call mapper, so any Int behaves the same.
     */
    override fun apply(t: Any?): AtomicInteger {
        return when (kind) {
            0 -> mapper(t)
            else -> mapper(t)
        }
    }
}
