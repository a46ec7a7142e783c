/*
 * Completable that sits between a source and its subscribers. Each subscription wraps the
 * downstream observer, together with this instance and so the stored Consumer2 and ThrowingAction,
 * in a new ArtSignatureCallback.
 */
package app.rx.util;

import app.signature.ArtSignatureCallback;

import functions.Consumer2;
import functions.ThrowingAction;

import reactive.AbstractCompletable;
import reactive.SingleObserver;

public final class CompletableDoOnEach extends AbstractCompletable {

    public final AbstractCompletable source;

    public final Consumer2 onSubscribe;

    public final ThrowingAction onDispose;

    public CompletableDoOnEach(AbstractCompletable source, Consumer2 onSubscribe, ThrowingAction onDispose) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onDispose = onDispose;
    }

    @Override
    public final void subscribeActual(SingleObserver observer) {
        // The wrapper then subscribes to the source; nothing runs before subscribe, and each
        // subscriber gets its own wrapper.
        ArtSignatureCallback pictureWagePreference = new ArtSignatureCallback(this, observer);
        this.source.subscribe(pictureWagePreference);
    }
}
