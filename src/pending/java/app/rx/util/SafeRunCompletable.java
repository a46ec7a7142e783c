/*
 * Completable whose work depends on kind, with source cast to match: 0 runs a ThrowingAction, 1
 * calls a CallableTask, 2 subscribes a CompletableDoOnEach through TypedDelegate, and any other
 * value subscribes a Single through ObserverAdapter. Kinds 0 and 1 run synchronously on the
 * subscribing thread after handing out a disposable, then complete or fail unless that disposable
 * was disposed meanwhile. A source of the wrong type throws ClassCastException at subscription.
 */
package app.rx.util;

import app.ads.CallableTask;
import app.util.Preconditions;

import ads.nativeview.TypedDelegate;

import disposable.Disposable;

import functions.ThrowingAction;

import observers.ObserverAdapter;

import plugins.ErrorPlugins;

import reactive.AbstractCompletable;
import reactive.Single;
import reactive.SingleObserver;

import toast.Logger2;

public final class SafeRunCompletable extends AbstractCompletable {

    public final int kind;

    public final Object source;

    public SafeRunCompletable(Object runnable, int kind) {
        this.kind = kind;
        this.source = runnable;
    }

    @Override
    public final void subscribeActual(SingleObserver observer) {
        switch (this.kind) {
            case 0:
                // Handed out before the work so the observer can dispose it; disposing does not
                // stop the work, it only suppresses the terminal event.
                Disposable disposable = io.reactivex.disposables.a_2.a(Preconditions.DEFAULT_TWO);
                observer.onSubscribe(disposable);
                try {
                    ((ThrowingAction) this.source).run();
                } catch (Throwable e) {
                    Logger2.throwIfFatal(e);
                    if (!disposable.isDisposed()) {
                        observer.onError(e);
                        return;
                    } else {
                        // A disposed observer must get no more events, so the error is routed to
                        // the global handler rather than lost.
                        ErrorPlugins.onError(e);
                        return;
                    }
                }
                if (!disposable.isDisposed()) {
                    observer.onComplete();
                }
                return;
            case 1:
                Disposable disposable2 = io.reactivex.disposables.a_2.a(Preconditions.DEFAULT_TWO);
                observer.onSubscribe(disposable2);
                // The return value is ignored; only whether the call throws matters.
                try {
                    ((CallableTask) this.source).call();
                } catch (Throwable e2) {
                    Logger2.throwIfFatal(e2);
                    if (!disposable2.isDisposed()) {
                        observer.onError(e2);
                        return;
                    } else {
                        ErrorPlugins.onError(e2);
                        return;
                    }
                }
                if (!disposable2.isDisposed()) {
                    observer.onComplete();
                }
                return;
            case 2:
                ((CompletableDoOnEach) this.source).subscribe(new TypedDelegate(this, observer));
                return;
            default:
                ((Single) this.source).subscribe(new ObserverAdapter(observer, 2));
                return;
        }
    }
}
