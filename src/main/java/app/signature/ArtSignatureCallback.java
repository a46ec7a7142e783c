/*
 * Receives the signature maker's raw text reply in an RxJava chain and updates the art signature
 * fragment with it. onSubscribe stores the upstream disposable in the per-instance
 * AtomicReference, which dispose and isDisposed then read. onNext parses the reply into an
 * ImageLink and either hands it, with the stored text, to the fragment's loadImage, or hides the
 * progress bar and logs a failed content event. onError hides the bar and logs too, with a network
 * reason. Every method acts only in mode 0, the only mode the constructor sets.
 */
package app.signature;

import android.util.Log;
import android.view.View;

import com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Observer and disposable of the art signature request (mode 0): parses the maker's answer and
 * hands the image link to the fragment.
 */
public final class ArtSignatureCallback implements
        Observer,
        Disposable {
    /**
     * Mode 0: source is an AtomicReference with the upstream disposable, state is the fragment,
     * extra is the text.
     */
    public final int mode;
    /**
     * Holds the AtomicReference made in the constructor; being final, the same reference serves
     * onSubscribe, dispose and isDisposed for the instance's whole life.
     */
    public final Object source;
    public Object extra;
    public Object state;

    @Override
    public void onNext(Object t) {
        switch (mode) {
            case 0:
                {
                    String response = (String) t;
                    ArtSignatureFragment fragment = (ArtSignatureFragment) this.state;
                    ImageLink link;
                    try {
                        // Reads the first string of the "info" array inside the first object of
                        // the "zhenbi" array; a missing key, an empty array, malformed JSON or a
                        // null reply throws and lands in the catch.
                        String original = new JSONObject(response.trim()).getJSONArray("zhenbi").getJSONObject(0)
                                .getJSONArray("info").getString(0);
                        String url = original.replaceFirst("^http://", "https://");
                        link = new ImageLink(url, original);
                    } catch (Exception e) {
                        Log.e("ArtSignature", "Failed to parse signature response", e);
                        link = null;
                    }
                    // link is null only after a parse failure, so this path reports
                    // "invalid_response" and never calls loadImage.
                    if (link == null) {
                        fragment.progressBar.setVisibility(View.INVISIBLE);
                        ArtSignatureFragment.logContentEvent(fragment, false, "invalid_response");
                    } else {
                        // Passes the text given to the constructor together with both forms of the
                        // link; the last argument is false.
                        ArtSignatureFragment.loadImage(fragment, (String) this.extra, link, false);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onComplete() {
        // Completion does nothing; the screen is updated only in onNext or onError.
        switch (mode) {
            case 0:
                break;
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        switch (mode) {
            case 0:
                {
                    AtomicReference reference = (AtomicReference) this.source;
                    ObjectHelper.requireNonNull(disposable, "next is null");
                    // The disposable is stored only if the reference is still empty. If it already
                    // holds one, the new disposable is disposed, and a double subscription is
                    // reported unless the held value is DISPOSED, which means dispose ran before
                    // onSubscribe.
                    while (!reference.compareAndSet(null, disposable)) {
                        // A failed swap while the reference reads empty goes round the loop and
                        // tries the swap again.
                        if (reference.get() == null) {
                            continue;
                        }
                        disposable.dispose();
                        if (reference.get() != DisposableHelper.DISPOSED) {
                            EndConsumerHelper.reportDoubleSubscription(ArtSignatureCallback.class);
                        }
                        break;
                    }
                    return;
                }
        }
    }

    @Override
    public final void dispose() {
        switch (mode) {
            case 0:
                // Disposes whatever the reference holds and leaves DISPOSED in it, so a later
                // onSubscribe disposes its new disposable without reporting.
                DisposableHelper.dispose((AtomicReference) this.source);
                return;
        }
    }

    @Override
    public final boolean isDisposed() {
        switch (mode) {
            case 0:
                // True only once the reference holds DISPOSED; an empty or live reference reads as
                // not disposed.
                return ((AtomicReference) this.source).get() == DisposableHelper.DISPOSED;
        }
        return false;
    }

    @Override
    public final void onError(Throwable t) {
        switch (mode) {
            case 0:
                {
                    ArtSignatureFragment f = (ArtSignatureFragment) this.state;
                    // Any upstream error hides the progress bar and logs a failed event with
                    // reason "network_error"; nothing is retried.
                    f.progressBar.setVisibility(View.INVISIBLE);
                    ArtSignatureFragment.logContentEvent(f, false, "network_error");
                    return;
                }
        }
    }

    /**
     * Mode 0. Each instance owns a fresh, empty reference, and the text is later passed to
     * loadImage.
     */
    public ArtSignatureCallback(ArtSignatureFragment fragment, String text) {
        this.mode = 0;
        this.state = fragment;
        this.extra = text;
        this.source = new AtomicReference<>();
    }
}
