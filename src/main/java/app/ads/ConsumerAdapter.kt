/*
 * Wraps a Kotlin function as a java.util.function.Consumer. Every kind, listed or not, passes the
 * accepted value unchanged to function, so kind changes nothing.
 */
package app.ads

import java.util.function.Consumer

public class ConsumerAdapter(
    public val function: (Any?) -> Unit,
    val kind: Int,
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> function(t)
            1 -> function(t)
            2 -> function(t)
            3 -> function(t)
            4 -> function(t)
            5 -> function(t)
            6 -> function(t)
            else -> function(t)
        }
    }
}
