/*
 * Builds a new InAppMessageFetcher on each get() call, drawing every dependency from the seven
 * providers fixed at construction. get() asks each provider in field order. It casts the results
 * to ConfigBundle, InstallationsApi, AdContext, Store and Executor, so a provider returning
 * another type fails with ClassCastException before the fetcher exists. Five of the values are
 * handed to the fetcher's constructor.
 */
package inappmessaging.fetch;

import app.client.AdContext;
import inappmessaging.core.ClientProvider;
import inappmessaging.core.ConfigBundle;
import inappmessaging.core.SettingsProvider;
import inappmessaging.core.Store;
import inject.ObjectFactory;
import app.firebase.ServiceComponent;
import installations.InstallationsApi;
import providers.ValueProvider;
import provision.InstallationsProvider;

import java.util.concurrent.Executor;

public final class InAppMessageFactory implements ObjectFactory {
    public final ServiceComponent contextProvider;

    public final ValueProvider clockProvider;

    public final SettingsProvider settingsProvider;

    /**
     * Despite its name, this supplies the InstallationsApi that the fetcher uses to start its
     * installations task.
     */
    public final InstallationsProvider schedulerProvider;

    public final ClientProvider clientProvider;

    public final ValueProvider cacheProvider;

    public final ValueProvider executorProvider;

    public InAppMessageFactory(
            ServiceComponent contextProvider,
            ValueProvider clockProvider,
            SettingsProvider settingsProvider,
            InstallationsProvider schedulerProvider,
            ClientProvider clientProvider,
            ValueProvider cacheProvider,
            ValueProvider executorProvider) {
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
        this.settingsProvider = settingsProvider;
        this.schedulerProvider = schedulerProvider;
        this.clientProvider = clientProvider;
        this.cacheProvider = cacheProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        ConfigBundle context = (ConfigBundle) contextProvider.get();
        Object clock = clockProvider.get();
        Object settings = settingsProvider.get();
        InstallationsApi scheduler = (InstallationsApi) schedulerProvider.get();
        AdContext client = (AdContext) clientProvider.get();
        Store cache = (Store) cacheProvider.get();
        Executor executor = (Executor) executorProvider.get();
        // The fetcher starts its work during this constructor call, by adding a task listener and
        // subscribing to its stream chain, so each get() sets up a separate running pipeline.
        return new InAppMessageFetcher(context, scheduler, client, cache, executor);
    }
}
