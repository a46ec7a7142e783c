/*
 * Keeps one mutable value whose runtime type is fixed by the constructor that ran, and gives
 * several unrelated roles over it. The roles are an identity set that tracks observed elements, a
 * queue capped at 20 entries, a one-time Disposable slot, a token-type holder, a fragment effect
 * operation, a measurement service and a tracker source. Each method casts value to the type its
 * role needs, so calling a method from another role throws ClassCastException. setObserved drives
 * the abstract onFirstAdded and onLastRemoved hooks, and subclasses supply the remaining abstract
 * behaviour.
 */
package ads.nativeview

import adevents.AdCallback
import ads_mobile_sdk.f01
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.SpecialEffectsController
import app.measurement.Logger2
import app.measurement.MeasurementService
import app.measurement.ServiceProvider
import app.measurement.TaskExecutor
import callback.CallbackData
import common.InsetsBounds
import disposable.Disposable
import effects.EffectOperation
import events.EventSink
import insets.InsetsTarget
import insets.WindowInsetsHolder
import io.reactivex.internal.disposables.DisposableHelper
import java.util.ArrayDeque
import java.util.Collections
import java.util.IdentityHashMap
import org.jsoup.parser.Token
import ownership.Owner
import pool.PoolEntry
import reactive.Observer
import rxerrors.SubscriptionReports
import support.Chars
import tracking.SourceTracker
import tracking.Tracker
import tracking.TrackerConfig
import tracking.TrackerFactory
import tracking.TrackerSource

abstract class BaseWrapper :
    ServiceProvider,
    AdCallback,
    Observer,
    TrackerFactory
{
    // Whatever object the chosen constructor stored; it may be null before onSubscribe assigns a
    // Disposable.
    @JvmField
    var value: Any? = null

    constructor(initial: Any?) {
        value = initial
    }

    constructor(service: MeasurementService) {
        // Rejecting null here makes a missing service fail at construction rather than later
        // inside release.
        common.Preconditions.checkNotNull(service)
        value = service
    }

    // Mode 7 holds a bounded queue, every other mode an identity set.
    constructor(i: Int) {
        // The initial capacity of 20 matches the cap checked in enqueue. The identity set compares
        // by reference, so two equal but distinct objects are tracked as separate elements.
        when (i) {
            7 -> {
                @Suppress("UNUSED_VARIABLE")
                val table = Chars.TABLE
                value = ArrayDeque<Any?>(20)
            }
            else -> value = Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
        }
    }

    constructor(operation: EffectOperation) {
        value = operation
    }

    // Leaves value null, which onSubscribe reads as "nothing subscribed yet".
    constructor()

    fun setObserved(element: Any?, observed: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val set: MutableSet<Any?> = value as MutableSet<Any?>
        // The size is captured before the change so the hooks fire only on the transitions 0 to 1
        // and 1 to 0.
        val oldSize: Int = set.size
        if (observed) {
            set.add(element)

            // Example: on an empty set, adding A sees oldSize 0 and calls onFirstAdded; adding B
            // next sees oldSize 1 and calls nothing.
            if (oldSize == 0) {
                onFirstAdded()
            }
        } else if (set.remove(element)) {
            if (oldSize == 1) {
                onLastRemoved()
            }
        }
    }

    abstract fun onFirstAdded()

    abstract fun onLastRemoved()
    abstract fun accept(input: InputToken): Boolean

    fun release() {
        val executor = (value as MeasurementService).taskExecutor
        // The executor is checked as initialized before ensureRunning is called on it.
        MeasurementService.checkInitialized(executor)
        executor.ensureRunning()
    }

    abstract fun handle(data: CallbackData)

    abstract fun describe(): String

    override fun onSubscribe(next: Disposable) {
        // value acts as a set-once slot here.
        val current = value as Disposable?
        val clazz: Class<out BaseWrapper> = javaClass
        checks.Preconditions.checkNotNull(next, "next is null")
        // A slot that is already filled keeps its Disposable, and the incoming one is disposed at
        // once. A duplicate is reported only when the held one is not the DISPOSED marker.
        if (current != null) {
            next.dispose()
            if (current !== DisposableHelper.DISPOSED) {
                  SubscriptionReports.reportDuplicate(clazz)
            }
            return
        }
        value = next
    }

    // The three ad callbacks pass the bundle unchanged to the object held in value.
    override fun onDismissed(bundle: Bundle) {
        (value as f01).onDismissed(bundle)
    }

    override fun onError(bundle: Bundle) {
        (value as f01).onError(bundle)
    }

    override fun onShown(bundle: Bundle) {
        (value as f01).onShown(bundle)
    }

    fun isComment(): Boolean {
        return (value as Token.TokenType) == Token.TokenType.Comment
    }

    override fun getOwner(): Owner {
        throw NullPointerException()
    }

    override fun getSession(): Logger2 {
        throw NullPointerException()
    }

    override fun getEventSink(): EventSink {
        throw NullPointerException()
    }

    override fun getConnection(): TaskExecutor {
        throw NullPointerException()
    }

    override fun getContext(): Context {
        throw NullPointerException()
    }

    fun isDoctype(): Boolean {
        return (value as Token.TokenType) == Token.TokenType.Doctype
    }

    fun isEof(): Boolean {
        return (value as Token.TokenType) == Token.TokenType.EOF
    }

    abstract fun applyInsets(target: InsetsTarget?, insetsCompat: InsetsBounds): InsetsBounds

    abstract fun dispatchInsets(rootInsets: WindowInsetsHolder, items: List<*>): WindowInsetsHolder

    abstract fun onAttach(target: InsetsTarget)

    abstract fun onDetach(target: InsetsTarget)

    abstract fun copy(): BaseWrapper

    fun isEndTag(): Boolean {
        return (value as Token.TokenType) == Token.TokenType.EndTag
    }

    fun isNoOp(): Boolean {
        // Maps the fragment view's current visibility to a state and compares it with the
        // operation's final state.
        val operation = value as EffectOperation
        val view: View? = operation.fragment.view
        val visible = SpecialEffectsController.Operation.State.VISIBLE
        val currentVisibility: SpecialEffectsController.Operation.State?
        if (view != null) {
            // A fully transparent but visible view counts as invisible.
            var state = SpecialEffectsController.Operation.State.INVISIBLE
            // A view with alpha 0 and visibility 0 skips this block and keeps INVISIBLE. Otherwise
            // visibility 0 gives VISIBLE, 4 keeps INVISIBLE, 8 gives GONE, and any other value
            // throws.
            if (view.alpha != 0.0f || view.visibility != 0) {
                val visibility: Int = view.visibility
                if (visibility != 0) {
                    if (visibility != 4) {
                        if (visibility != 8) {
                            throw IllegalArgumentException(
                                androidx.recyclerview.widget.c_2.j(
                                    visibility,
                                    "Unknown visibility "
                                )
                            )
                        }
                        state = SpecialEffectsController.Operation.State.GONE
                    }
                } else {
                    state = visible
                }
            }
            currentVisibility = state
        } else {
            // Without a view there is no current state.
            currentVisibility = null
        }
        val finalState: SpecialEffectsController.Operation.State = operation.finalState
        // True when the states match or when neither is VISIBLE. For example, GONE against
        // INVISIBLE gives true, and null against VISIBLE gives false.
        return currentVisibility == finalState || (currentVisibility != visible
                && finalState != visible)
    }

    fun isStartTag(): Boolean {
        return (value as Token.TokenType) == Token.TokenType.StartTag
    }

    fun enqueue(g: PoolEntry) {
        @Suppress("UNCHECKED_CAST")
        val queue: ArrayDeque<PoolEntry> = value as ArrayDeque<PoolEntry>
        // Once 20 entries are held, further entries are dropped without notice. ArrayDeque rejects
        // a null entry with NullPointerException.
        if (queue.size < 20) {
            queue.offer(g)
        }
    }

    override fun createTracker(config: TrackerConfig?): Tracker {
        // The config argument is ignored; value must be a TrackerSource.
        return SourceTracker(value as TrackerSource, 2)
    }

    companion object {
        @JvmStatic
        fun clearBuilder(sb: StringBuilder?) {
            // Empties the builder while keeping its capacity; null is ignored.
            sb?.delete(0, sb.length)
        }
    }
}
