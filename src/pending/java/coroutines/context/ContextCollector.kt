/*
 * Acts as a fold operation that writes each visited context element into a caller-supplied array
 * at the shared counter's position.
 */
package coroutines.context

import functions.PairFunction

import kotlin.jvm.internal.Ref.IntRef

import results.EmptyResult

class ContextCollector(
    @JvmField val elements: Array<CoroutineContext>,
    @JvmField val index: IntRef
) : PairFunction {
    override operator fun invoke(unused: Any?, element: Any?): Any? {
        val contextElement = element as ContextElement
        // Post-increment writes to the current slot and then advances. Too small an array throws
        // ArrayIndexOutOfBoundsException.
        val i = index.element++
        elements[i] = contextElement
        return EmptyResult.INSTANCE
    }
}
