package app.measurement;

/**
 * Session metadata: a name, a flag and a timestamp.
 */
public final class SessionInfo {
    /**
     * Session flag.
     */
    public final boolean enabled;

    /**
     * Identifier for the session source.
     */
    public final String name;

    /**
     * The session's timestamp.
     */
    public final long timestamp;

    /**
     * The argument order (timestamp, name, enabled) differs from the field declaration order.
     */
    public SessionInfo(long timestamp, String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
        this.timestamp = timestamp;
    }
}
