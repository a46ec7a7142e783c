/*
 * Acts as an RxJava Consumer that ignores the emitted value and calls AdPolicy.onSubscribe with
 * the repository's target cast to a Context. The kind field picks a switch branch, but every
 * branch makes that same call, so all kinds behave alike. The target must be a Context by the time
 * accept runs, or the cast throws ClassCastException.
 */
package app.api;

import android.content.Context;

import io.reactivex.functions.Consumer;

import download.AdPolicy;

import registration.client.RemoteRegistrationRepository;

public final class ContextAction implements Consumer<Object> {
    public final int kind;
    public final RemoteRegistrationRepository context;

    public ContextAction(RemoteRegistrationRepository remoteRegistrationRepository,
                  int i) {
        this.kind = i;
        this.context = remoteRegistrationRepository;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                AdPolicy.onSubscribe((Context) this.context.target);
                return;
            case 1:
                AdPolicy.onSubscribe((Context) this.context.target);
                return;
            case 2:
                AdPolicy.onSubscribe((Context) this.context.target);
                return;
            case 3:
                AdPolicy.onSubscribe((Context) this.context.target);
                return;
            case 4:
                AdPolicy.onSubscribe((Context) this.context.target);
                return;
            case 5:
                AdPolicy.onSubscribe((Context) this.context.target);
                return;
            default:
                AdPolicy.onSubscribe((Context) this.context.target);
                return;
        }
    }
}
