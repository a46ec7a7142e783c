/*
 * Creates non-daemon threads with a fixed priority, in the thread group of the thread that built
 * the factory. The static poolNumber is shared by all factories and goes up once per construction,
 * while threadNumber counts threads within one factory. Both counters are atomic, so concurrent
 * newThread calls on one factory get distinct numbers.
 */
package app.thread;


import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public static final AtomicInteger poolNumber = new AtomicInteger(1);
    public final ThreadGroup group;
    public final int priority;
    public final String namePrefix;
    public final AtomicInteger threadNumber = new AtomicInteger(1);

    public NamedThreadFactory(int priority, String string) {
        this.priority = priority;
        group = Thread.currentThread().getThreadGroup();
        // For example, prefix io on the third factory built gives the names io3-thread-1,
        // io3-thread-2 and so on.
        namePrefix = new StringBuilder(string).append(poolNumber.getAndIncrement()).append("-thread-").toString();
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        String name = namePrefix + threadNumber.getAndIncrement();
        ThreadGroup threadGroup = group;
        // A stack size of 0 leaves the stack size to the platform default.
        Thread thread = new Thread(threadGroup, runnable, name, 0);
        // A new thread inherits daemon status from the thread that creates it, and this resets it
        // so every thread made here is non-daemon.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        thread.setPriority(priority);
        return thread;
    }
}
