/*
 * Implements KeyListener without declaring any members of its own.
 */
package app.paging;

import app.keys.KeyListener;

public final class NoopListener implements KeyListener {
}
