/*
 * Value object holding one time to live in milliseconds. equals and hashCode depend only on that
 * field, and toString adds a fixed limiter key and a limit of 1.
 */
package inappmessage;

public final class RateLimit {
    public final long timeToLiveMillis;

    public RateLimit(long timeToLiveMillis) {
        this.timeToLiveMillis = timeToLiveMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RateLimit) {
            RateLimit other = (RateLimit) o;
            if (this.timeToLiveMillis == other.timeToLiveMillis) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The long is folded to an int by XORing its high and low 32-bit halves, and the result is
        // then mixed into the constant part.
        long j = this.timeToLiveMillis;
        // limiter key and limit are fixed, so only the time to live varies
        return ((int) 1L ^ 0x19a248ad) * 1000003 ^ (int) (j ^ (j >>> 32));
    }

    @Override
    public String toString() {
        return "RateLimit{limiterKey=APP_FOREGROUND_ONE_PER_DAY_LIMITER_KEY, limit=1, timeToLiveMillis=" + this.timeToLiveMillis + "}";
    }
}
