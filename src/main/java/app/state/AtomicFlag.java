/*
 * Wraps a boolean in an AtomicBoolean so threads can share and update it; it starts false unless
 * the constructor is given a value.
 */
package app.state;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicFlag {

    public final AtomicBoolean flag;

    public AtomicFlag(boolean initialValue) {
        flag = new AtomicBoolean(initialValue);
    }

    public AtomicFlag() {
        flag = new AtomicBoolean(false);
    }
}
