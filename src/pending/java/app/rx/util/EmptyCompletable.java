/*
 * Completable that finishes immediately: each observer gets a no-op disposable, then onComplete,
 * never an error.
 */
package app.rx.util;

import io.reactivex.internal.disposables.EmptyDisposable;

import reactive.AbstractCompletable;
import reactive.SingleObserver;

public final class EmptyCompletable extends AbstractCompletable {

    public static final EmptyCompletable instance = new EmptyCompletable();

    @Override
    public final void subscribeActual(SingleObserver observer) {
        // Reactive contract: onSubscribe must precede any terminal call.
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onComplete();
    }
}
