/*
 * Wires an in-app message pipeline entirely inside its constructor. First it fetches a task from
 * the installations client and adds a listener that runs on the given executor. It then takes the
 * metrics, trigger and contextual flowables from the ConfigBundle and combines them. The combined
 * stream is wrapped with a StreamCallback, passed with the work scheduler from the bundle's Days,
 * mapped by a StreamMapper over the same bundle, and passed with the result scheduler. A
 * LambdaSubscriber around a TaggedCallback bound to this fetcher subscribes to the end of the
 * chain, so construction alone starts the flow.
 */
package inappmessaging.fetch;

import app.ads.AdDisplayListener;
import app.ads.KeyProtoAdapter;
import app.ads2.TaggedCallback;
import app.client.AdContext;
import app.util.Preconditions;
import flowops.EmptyStream;
import flowops.ObservingStream;
import flowops.ScalarMapStream;
import fusion.ConstantSource;
import inappmessaging.core.ConfigBundle;
import inappmessaging.core.Days;
import inappmessaging.core.Store;
import inappmessaging.core.StreamCallback;
import inappmessaging.core.StreamMapper;
import installations.InstallationsApi;
import installations.InstallationsClient;
import reactive.FlowStream;
import reactive.TaskScheduler;
import streams.StreamSource;

import io.reactivex.internal.operators.flowable.a_2;
import io.reactivex.internal.operators.flowable.b_2;
import io.reactivex.internal.operators.flowable.d_2;
import io.reactivex.internal.operators.flowable.e_2;
import io.reactivex.internal.operators.flowable.i_2;
import io.reactivex.internal.subscribers.LambdaSubscriber;

import java.util.concurrent.Executor;

public final class InAppMessageFetcher {
    public final AdContext client;

    public final Store store;

    public final Executor executor;

    /**
     * The constructor never assigns this, so it starts as null.
     */
    public AdDisplayListener subscription;

    public InAppMessageFetcher(
            ConfigBundle configBundle,
            InstallationsApi firebaseInstallations,
            AdContext client,
            Store store,
            Executor executor) {
        this.client = client;
        this.store = store;
        this.executor = executor;
        ((InstallationsClient) firebaseInstallations)
                .fetchTask()
                .addListener(executor, new KeyProtoAdapter(24));
        Days days = configBundle.days;
        i_2 metricsFlowable = configBundle.metricsFlowable;
        i_2 triggerFlowable =
                configBundle.triggerSource.flowable;
        i_2 contextualFlowable = configBundle.contextualFlowable;
        // bufferSize and i below both hold FlowStream.BUFFER_SIZE; bufferSize feeds the two
        // scheduler steps and i the combining step.
        int bufferSize = FlowStream.BUFFER_SIZE;
        // Each source is checked before the array is built, so a missing bundle stream fails here
        // with its named message rather than deeper in the chain.
        Preconditions.requireNonNull(metricsFlowable, "source1 is null");
        Preconditions.requireNonNull(triggerFlowable, "source2 is null");
        Preconditions.requireNonNull(contextualFlowable, "source3 is null");
        // Merge the three sources with up to three running at once.
        StreamSource[] c = {metricsFlowable, triggerFlowable, contextualFlowable};
        b_2 merged =
                new b_2(c, 1);
        int i = FlowStream.BUFFER_SIZE;
        FlowStream merged1;
        Preconditions.checkPositive(3, "maxConcurrency");
        Preconditions.checkPositive(i, "bufferSize");
        // When the combined source can hand over one value through ConstantSource.call(), the
        // chain is short-cut. A null value gives EmptyStream, a non-null one a ScalarMapStream
        // with Preconditions.DEFAULT_ONE, and any other source is wrapped with the buffer size.
        if ((Object) merged instanceof ConstantSource) {
            Object u = ((ConstantSource) (Object) merged).call();
            merged1 = u == null ? EmptyStream.INSTANCE : new ScalarMapStream(u, Preconditions.DEFAULT_ONE);
        } else {
            merged1 = new d_2(merged, i);
        }
        StreamCallback factory = new StreamCallback(4);
        ObservingStream flattened = new ObservingStream(merged1, factory);
        TaskScheduler s2 = days.workScheduler;
        Preconditions.requireNonNull(s2, "scheduler is null");
        Preconditions.checkPositive(bufferSize, "bufferSize");
        e_2 guarded = new e_2(flattened, s2, bufferSize);
        // Map each item in order, then deliver the results on the second scheduler.
        StreamMapper mapAlerts = new StreamMapper(configBundle, 1);
        Preconditions.checkPositive(2, "prefetch");
        FlowStream nextTick;
        // The mapping step uses the same short-cut, with the constant value mapped directly by
        // mapAlerts and a null constant giving an empty stream.
        if ((Object) guarded instanceof ConstantSource) {
            Object v = ((ConstantSource) (Object) guarded).call();
            nextTick = v == null ? EmptyStream.INSTANCE : new ScalarMapStream(v, mapAlerts);
        } else {
            nextTick = new a_2(guarded, mapAlerts);
        }
        TaskScheduler s3 = days.resultScheduler;
        Preconditions.requireNonNull(s3, "scheduler is null");
        Preconditions.checkPositive(bufferSize, "bufferSize");
        FlowStream finalStream = new e_2(nextTick, s3, bufferSize);
        // The callback is bound to this fetcher, and subscribing here means items can reach it
        // before the constructor returns.
        TaggedCallback callback = new TaggedCallback(this, 18);
        finalStream.subscribe(new LambdaSubscriber<>(callback));
    }
}
