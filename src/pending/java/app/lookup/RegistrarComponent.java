/*
 * Creates objects for a component container, choosing by kind: 0 delegates to
 * FirebaseMessagingRegistrar, 1 builds a ConfigFetcher, and any other value delegates to
 * RemoteConfigRegistrar. The ConfigFetcher gets its Context, the FirebaseApp value, UrlUtils and
 * HeartbeatInfo handles, and an Executor looked up by the stored qualifier.
 */
package app.lookup;

import android.content.Context;

import app.support.HeartbeatInfo;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import components.ComponentFactory;
import components.Qualifier;
import config.ConfigFetcher;
import config.UrlUtils;
import core.FirebaseApp;

import java.util.concurrent.Executor;

// One factory class shared by several components; kind selects which one is built.
public final class RegistrarComponent implements ComponentFactory {
    public final int kind;

    /**
     * Passed to both registrar helpers, and for kind 1 used as the key for the Executor lookup.
     */
    public final Qualifier registrar;

    public RegistrarComponent(Qualifier qualifier, int i) {
        this.kind = i;
        this.registrar = qualifier;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.kind) {
            case 0: {
                return FirebaseMessagingRegistrar.a(this.registrar, componentContainer);
            }
            case 1: {
                return new ConfigFetcher((Context)componentContainer.b(Context.class), ((FirebaseApp)componentContainer.b(FirebaseApp.class)).d(), componentContainer.h(Qualifier.unqualified(UrlUtils.class)), componentContainer.d(HeartbeatInfo.class), (Executor)componentContainer.j(this.registrar));
            }
        }
        // Reached for every kind other than 0 and 1, negative values included.
        return RemoteConfigRegistrar.a(this.registrar, componentContainer);
    }
}
