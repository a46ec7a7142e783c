/*
 * An id counter shared between the code that starts sessions or queries and the code that receives
 * their answers. Both checks compare a remembered id with value under this instance's lock.
 */
package counter;

/**
 * A number that only grows, read and advanced under the counter's own lock. A billing session or
 * query takes value + 1 as its id; an answer that comes back is used only while its id is still
 * the counter's value, so answers of a replaced session or an older query are dropped.
 */
public final class SequenceCounter {
    /**
     * The field is public. Code that advances it must hold this object's lock too, so that the
     * synchronized checks see the new value.
     */
    public long value;

    /** True while no newer session has started since epoch was taken. */
    public synchronized boolean isCurrent(long epoch) {
        return value == epoch;
    }

    /** True while queryId is the last id handed out. */
    public synchronized boolean isLatest(long queryId) {
        return value == queryId;
    }
}
