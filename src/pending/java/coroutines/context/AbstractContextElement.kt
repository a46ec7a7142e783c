/*
 * Provides a base for context elements with a fixed key. It forwards fold, get, minusKey and plus
 * to ElementOps, so subclasses supply only the key and their own data.
 */
package coroutines.context

import contexts.ElementOps

import functions.PairFunction

abstract class AbstractCoroutineContextElement(override val key: ContextKey) : ContextElement {

    @Suppress("UNCHECKED_CAST")
    override fun <R> fold(initial: R, operation: PairFunction): R =
        ElementOps.fold(this, initial, operation) as R

    @Suppress("UNCHECKED_CAST")
    override fun <E : ContextElement> get(key: ContextKey): E? =
        ElementOps.get(this, key) as E?

    override fun minusKey(key: ContextKey): CoroutineContext = ElementOps.minusKey(this, key)

    override fun plus(context: CoroutineContext): CoroutineContext = ElementOps.plus(this, context)
}
