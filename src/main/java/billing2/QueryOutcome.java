package billing2;

/**
 * How an owned-purchases query ended: success with the purchases to keep (value), or not
 * successful because the query was outdated (value null).
 */
public final class QueryOutcome {
    public final boolean success;
    public final Object value;

    public QueryOutcome(boolean success, Object value) {
        this.success = success;
        this.value = value;
    }
}
