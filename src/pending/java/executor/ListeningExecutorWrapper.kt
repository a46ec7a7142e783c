/*
 * Adapts an ExecutorService so that submitted work comes back as ListenableFuture. Each submit
 * goes through AbstractExecutorService, which wraps the task in a p_2 via the newTaskFor
 * overrides, and the submit overrides cast that result. The constructor picks the mode: mode 0
 * passes every call to the delegate, while mode 1 only executes on a ThreadPoolExecutor, reports
 * it is neither shut down nor terminated, and throws for the other lifecycle calls. close shuts
 * down and then blocks until termination.
 */
package executor

import com.google.android.gms.internal.measurement.dd_2
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.p_2
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.Future
import java.util.concurrent.RunnableFuture
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * An [ExecutorService] whose submitted tasks produce [ListenableFuture]s.
 *
 * Mode 0 forwards everything to the wrapped [ExecutorService]. Mode 1 only runs tasks on the
 * wrapped [ThreadPoolExecutor] and does not support the lifecycle methods.
 */
open class ListeningExecutorWrapper private constructor(
    @JvmField
    val mode: Int,
    @JvmField
    val delegate: ExecutorService,
) : AbstractExecutorService(), ListeningExecutor, AutoCloseable {
    /**
     * Any ExecutorService gets mode 0, with full lifecycle forwarding.
     */
    constructor(delegate: ExecutorService) : this(0, delegate)

    /**
     * A ThreadPoolExecutor gets mode 1, so only execution is forwarded.
     */
    constructor(delegate: ThreadPoolExecutor) : this(1, delegate)

    final override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean {
        return when (mode) {
            0 -> delegate.awaitTermination(timeout, unit)
            else /* 1 */ -> throw UnsupportedOperationException()
        }
    }

    final override fun close() {
        // The common pool is never shut down here.
        if ((this as Any) !== ForkJoinPool.commonPool()) {
            var terminated = isTerminated()
            if (!terminated) {
                shutdown()
                var interrupted = false
                // Waits in one-day slices until termination; the first interrupt escalates to
                // shutdownNow, and waiting goes on after it.
                while (!terminated) {
                    try {
                        terminated = awaitTermination(1, TimeUnit.DAYS)
                    } catch (e: InterruptedException) {
                        if (!interrupted) {
                            shutdownNow()
                            interrupted = true
                        }
                    }
                }
                if (interrupted) {
                    // Restores the interrupt that was swallowed while waiting, so callers can
                    // still see it.
                    Thread.currentThread().interrupt()
                }
            }
        }
    }

    final override fun execute(runnable: Runnable) {
        when (mode) {
            0 -> delegate.execute(runnable)
            else /* 1 */ -> (delegate as ThreadPoolExecutor).execute(runnable)
        }
    }

    final override fun isShutdown(): Boolean {
        return when (mode) {
            0 -> delegate.isShutdown()
            else /* 1 */ -> false
        }
    }

    final override fun isTerminated(): Boolean {
        return when (mode) {
            0 -> delegate.isTerminated()
            else /* 1 */ -> false
        }
    }

    public final override fun <T> newTaskFor(callable: Callable<T>): RunnableFuture<T> {
        // Each callable is wrapped in a p_2, which the submit overrides later cast to
        // ListenableFuture.
        return p_2(callable)
    }

    final override fun shutdown() {
        when (mode) {
            0 -> delegate.shutdown()
            else /* 1 */ -> throw UnsupportedOperationException()
        }
    }

    final override fun shutdownNow(): MutableList<Runnable> {
        return when (mode) {
            0 -> delegate.shutdownNow()
            else /* 1 */ -> throw UnsupportedOperationException()
        }
    }

    fun submit(task: dd_2): ListenableFuture<*> {
        return super<AbstractExecutorService>.submit(task) as ListenableFuture<*>
    }

    override fun toString(): String {
        return when (mode) {
            0 -> super.toString() + "[" + delegate + "]"
            else /* 1 */ -> super.toString()
        }
    }

    public final override fun <T> newTaskFor(runnable: Runnable, value: T): RunnableFuture<T> {
        // The runnable becomes a callable that returns value, so it gets the same p_2 wrapping.
        return p_2(Executors.callable(runnable, value))
    }

    final override fun submit(task: Runnable): Future<*> {
        // The return type stays Future to satisfy the override, but the object is the
        // ListenableFuture built by newTaskFor.
        return super<AbstractExecutorService>.submit(task) as ListenableFuture<*>
    }

    final override fun <T> submit(task: Runnable, result: T): Future<T> {
        return super<AbstractExecutorService>.submit(task, result) as ListenableFuture<T>
    }

    final override fun <T> submit(task: Callable<T>): ListenableFuture<T> {
        return super<AbstractExecutorService>.submit(task) as ListenableFuture<T>
    }
}
