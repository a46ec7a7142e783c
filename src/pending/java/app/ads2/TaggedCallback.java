package app.ads2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import accessibility.AccessibilityHelper;

import async.AsyncOperation;
import async.AsyncOperationImpl;
import async.CompletionListener;
import async.ContinuationStep;
import async.SuccessListener;
import async.SuccessStep;

import app.config.ConfigCache;
import app.config.ConfigPayload;
import app.config.ContextCache;
import app.config.FetchResponse;
import app.config.MessageBinding;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.material.internal.CheckableImageButton;
import com.google.firebase.abt.AbtException;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.norrofen.shufadaquan.dict.DictViewPagerFragment;
import com.norrofen.shufadaquan.feedback.FeedbackFragment;
import com.norrofen.shufadaquan.linmo.DanziLinmoFragment;
import com.norrofen.shufazidian.R;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource;

import app.ads.MessageDisplayer;

import components.RegistrarFactory;

import consumers.ValueConsumer;

import app.brush.ContinuousWritingFragment;

import core.MessageStyle;
import core.StateChecks;

import dispatch.DispatchRunnable;

import display.AdDisplay;
import display.AdRenderer;
import display.AdSession;
import display.AdState;

import experiments.AbtListener;

import factories.InstanceFactory;

import format.MessageFormat;

import identity.SuccessResult;

import inappmessaging.fetch.InAppMessageFetcher;

import inject.ValueProvider;

import inputs.ViewHolder;

import insets.InsetsListener;
import insets.WindowInsetsHolder;

import inappmessage.InAppMessage;
import inappmessage.MessageEvent;
import inappmessage.RateLimit;

import reflection.ReflectionUtil;

import results.ResultCallback;

import rollouts.RolloutsSource;

import services.ComponentHost;
import app.lookup.IntentDispatcher;
import app.lookup.ResultHolder;
import services.ServiceHandle;

import settings.RemoteConfigFetcher;

import streams.StreamHandle;

import subscriptions.RolloutsPublisher;

import support.AdContext;
import support.MenuItemClickListener;

import tasks.Action;

import toast.Logger2;

import app.tasks.ResponseTask;
import app.tasks.StreamCall;
import transport.ViewAttachListener;

import widgets.IconCallback;

import app.writing.WritingPracticeFragment;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shared callback whose behaviour for each interface is selected by {@code kind}.
 */
public final class TaggedCallback implements ValueConsumer, ResultCallback, ContinuationStep, CompletionListener, InstanceFactory, InsetsListener, SuccessListener, SuccessStep, ValueProvider, RegistrarFactory, MenuItemClickListener, ViewAttachListener, Action, com.vungle.ads.internal.ui.view.b_2, IconCallback {
    /**
     * kind picks the branch in every multi-kind method, and each branch casts target to its own
     * type. A callback whose kind doesn't match its target therefore fails with ClassCastException
     * when the method runs.
     */
    public final int kind;
    public final Object target;

    public TaggedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void a(float f, float f1) {
        com.vungle.ads.internal.ui.view.m_2.a((com.vungle.ads.internal.ui.view.m_2)this.target, f, f1);
    }

    /**
     * Ignores kind. If the fetcher has no subscription the event is dropped without any notice.
     * Otherwise the message is shown with a binding made from every client part plus the event's
     * message and trigger.
     */
    @Override
    public void accept(final Object o) {
        final InAppMessageFetcher inAppMessageFetcher = (InAppMessageFetcher)this.target;
        final MessageEvent messageEvent = (MessageEvent)o;
        final MessageDisplayer subscription = inAppMessageFetcher.subscription;
        if (subscription != null) {
            final InAppMessage message = messageEvent.message;
            final AdContext client = inAppMessageFetcher.client;
            final String trigger = messageEvent.trigger;
            subscription.displayMessage(message, new MessageBinding((AdState)client.state, (MessageFormat)client.format, (AdDisplay)client.display, (AdRenderer)client.renderer, (RateLimit)client.rateLimit, (AdSession)client.session, (MessageStyle)client.style, message, trigger));
        }
    }

    /**
     * Kind 3 handles DictViewPagerFragment and any other kind handles DanziLinmoFragment. A denied
     * permission shows a toast instead of saving.
     */
    @Override
    public void onSaveResult(final boolean granted) {
        switch (kind) {
            case 3: {
                final DictViewPagerFragment fragment = (DictViewPagerFragment)target;
                if (granted) {
                    fragment.saveImage();
                    break;
                }
                Logger2.showToast(fragment.P(), fragment.k(R.string.save_failed_by_permission));
                break;
            }
            default: {
                final DanziLinmoFragment fragment = (DanziLinmoFragment)target;
                if (granted) {
                    fragment.saveLinmoImage();
                    break;
                }
                Logger2.showToast(fragment.d(), fragment.k(R.string.save_failed_by_permission));
                break;
            }
        }
    }

    /**
     * The incoming value is ignored, so the chained result depends only on the captured response.
     */
    @Override
    public AsyncOperationImpl then(final Object o) {
        final FetchResponse fetchResponse = (FetchResponse)this.target;
        return com.bumptech.glide.c_2.j(fetchResponse);
    }

    /**
     * Target must be a no-argument constructor. For InvocationTargetException the cause is
     * attached, so the error thrown by the constructor body is reported instead of the reflective
     * wrapper.
     */
    @Override
    public Object construct() {
        final Constructor constructor = (Constructor)this.target;
        try {
            return constructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describe(constructor) + "' with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describe(constructor) + "' with no args", e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
        }
    }

    /**
     * Each call builds a new ServiceHandle with tag 1; nothing is cached.
     */
    @Override
    public Object get() {
        final com.bumptech.glide.b_2 b_2 = (com.bumptech.glide.b_2)this.target;
        return new ServiceHandle(b_2, 1);
    }

    /**
     * Kind 10 delegates to AndroidWebViewContainer and any other kind to the vungle ui handler.
     */
    @Override
    public WindowInsetsHolder onApplyWindowInsets(final View view, final WindowInsetsHolder windowInsetsHolder) {
        Object o;
        switch (kind) {
            case 10: {
                o = AndroidWebViewContainer.b((AndroidWebViewContainer)target, view, windowInsetsHolder);
                break;
            }
            default: {
                o = com.vungle.ads.internal.ui.l.a((com.vungle.ads.internal.ui.l)this.target, view, windowInsetsHolder);
                break;
            }
        }
        return (WindowInsetsHolder)o;
    }

    @Override
    public Object resolveTask(final AsyncOperation task) throws IOException {
        switch (kind) {
            // The task's state is read under its own lock so complete, canceled, exception and
            // result are seen together. Order: incomplete fails the state check, canceled throws
            // CancellationException, an IOException is rethrown unchanged, and any other exception
            // is wrapped.
            case 5: {
                final AsyncOperationImpl operation = (AsyncOperationImpl)task;
                Object result;
                synchronized (operation.lock) {
                    StateChecks.checkState("Task is not yet complete", operation.complete);
                    if (operation.canceled) {
                        throw new CancellationException("Task is already canceled.");
                    }
                    if (IOException.class.isInstance(operation.exception)) {
                        throw IOException.class.cast(operation.exception);
                    }
                    final Exception exception = operation.exception;
                    if (exception != null) {
                        throw new RuntimeExecutionException(exception);
                    }
                    result = operation.result;
                }
                final Bundle bundle = (Bundle)result;
                // A null bundle is treated like a service outage.
                if (bundle == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // The token comes from registration_id, else from the unregistered value. Only
                // when both are missing is the error key read: "RST" becomes INSTANCE_ID_RESET,
                // other text becomes the message, and no key at all is logged with a stack trace
                // before failing.
                String string = bundle.getString("registration_id");
                if (string == null) {
                    string = bundle.getString("unregistered");
                    if (string == null) {
                        final String error = bundle.getString("error");
                        if ("RST".equals(error)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        }
                        if (error != null) {
                            throw new IOException(error);
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                }
                return string;
            }
            // A failed task returns false and leaves the cache untouched. On success the cached
            // task is replaced and the stored file deleted, each under its own lock, before the
            // result is read.
            default: {
                final RemoteConfigFetcher remoteConfigFetcher = (RemoteConfigFetcher)target;
                boolean activated;
                if (task.isSuccessful()) {
                    final ConfigCache cache = remoteConfigFetcher.activatedConfigs;
                    synchronized (cache) {
                        cache.cachedTask = com.bumptech.glide.c_2.j(null);
                    }
                    final ContextCache contextCache = cache.storage;
                    synchronized (contextCache) {
                        contextCache.context.deleteFile(contextCache.name);
                    }
                    final ConfigPayload configPayload = (ConfigPayload)task.getResult();
                    if (configPayload != null) {
                        final JSONArray experiments = configPayload.abtExperiments;
                        final AbtListener abtListener = remoteConfigFetcher.abtListener;
                        if (abtListener != null) {
                            // A parse or ABT failure is only logged; the method still returns
                            // true.
                            try {
                                abtListener.updateExperiments(RemoteConfigFetcher.parseExperiments(experiments));
                            }
                            catch (JSONException ex) {
                                Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", ex);
                            }
                            catch (AbtException ex) {
                                Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", ex);
                            }
                        }
                        final RolloutsPublisher publisher = remoteConfigFetcher.rolloutsPublisher;
                        // A publishing failure is logged and does not change the true result.
                        try {
                            ((RolloutsSource)publisher.source).activeRollouts(configPayload);
                            for (final Object subscriber : (Set)publisher.subscribers) {
                                if (subscriber != null) {
                                    throw new ClassCastException();
                                }
                                ((Executor)publisher.executor).execute(new DispatchRunnable(0));
                            }
                        }
                        catch (FirebaseRemoteConfigException ex) {
                            Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscribers. Continuing to listen for changes.", ex);
                        }
                    }
                    else {
                        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
                    }
                    activated = true;
                } else {
                    activated = false;
                }
                return activated;
            }
        }
    }

    /**
     * Kind 19 builds the in-app messaging components and any other kind builds the display
     * components.
     */
    @Override
    public Object createComponents(ComponentHost container) {
        switch (kind) {
            case 19: {
                return FirebaseInAppMessagingRegistrar.a((FirebaseInAppMessagingRegistrar)target, container);
            }
            default: {
                return FirebaseInAppMessagingDisplayRegistrar.a((FirebaseInAppMessagingDisplayRegistrar)target, container);
            }
        }
    }

    /**
     * result is unboxed to boolean, so a null result throws NullPointerException. Kind 4 handles
     * WritingPracticeFragment and the default handles ContinuousWritingFragment. A denial is
     * logged and toasted only when p() returns true.
     */
    @Override
    public void onActivityResult(Object result) {
        final ContinuousWritingFragment cw;
        switch (kind) {
            case 4: {
                final WritingPracticeFragment writingPracticeFragment = (WritingPracticeFragment)this.target;
                if ((boolean)result) {
                    writingPracticeFragment.saveDrawing();
                }
                else if (writingPracticeFragment.p()) {
                    writingPracticeFragment.logEvent("save_failure", "reason_code", "permission_denied");
                    Toast.makeText(writingPracticeFragment.Q(), R.string.writing_save_failed_by_permission, 0).show();
                }
                break;
            }
            default: {
                cw = (ContinuousWritingFragment)target;
                if ((boolean)result) {
                    cw.exportWriting();
                }
                else if (cw.p()) {
                    cw.logEvent("save_failure", "reason_code", "permission_denied");
                    Toast.makeText(cw.Q(), R.string.cw_save_failed_by_permission, 0).show();
                }
                break;
            }
        }
    }

    /**
     * The completed task is ignored. Kind 6 finishes the intent, kind 7 completes the holder with
     * null, and any other kind cancels the future.
     */
    @Override
    public void onComplete(AsyncOperation task) {
        final ScheduledFuture future;
        switch (kind) {
            case 6: {
                IntentDispatcher.finish((Intent)target);
                break;
            }
            case 7: {
                ((ResultHolder)target).completion.setResult(null);
                break;
            }
            default: {
                future = (ScheduledFuture)target;
                // false lets a run already in progress finish without being interrupted.
                future.cancel(false);
                break;
            }
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        FeedbackFragment fragment = (FeedbackFragment)this.target;
        // Only the send item is consumed; returning false lets other items go on to other
        // handlers.
        if (item.getItemId() == R.id.action_feedback_send) {
            fragment.submitFeedback();
            return true;
        }
        return false;
    }

    /**
     * Kind 11 forwards to the Unity app-set-id source. Any other kind requires result to be a
     * SuccessResult.
     */
    @Override
    public void onSuccess(Object result) {
        switch(this.kind) {
        case 11:
            AndroidAppSetIdDataSource.a((com.unity3d.ads.adplayer.a_2)this.target, result);
            break;
        default:
            com.vungle.ads.internal.platform.c_2.a((com.vungle.ads.internal.platform.c_2)this.target, (SuccessResult)result);
        }

    }

    @Override
    public void run() throws IOException {
        switch(this.kind) {
        // Kind 21 only closes the stream.
        case 21:
            ((StreamHandle)this.target).close();
            break;
        default:
            ResponseTask responseTask = (ResponseTask)this.target;
            StreamCall call = responseTask.call;
            // The compare-and-set from 1 to 4 makes onResponseStarted fire at most once, and only
            // from state 1. If the state has already moved on, nothing happens.
            if (call.state.compareAndSet(1, 4)) {
                responseTask.callback.onResponseStarted(call, call.responseInfo);
            }
        }

    }

    @Override
    public void applyContentDescription() {
        ViewHolder holder = (ViewHolder)this.target;
        CheckableImageButton iconView = holder.iconView;
        // The current content description is passed back so refreshing the icon keeps its label.
        AccessibilityHelper.refreshIcon(iconView, holder.layout, iconView.getContentDescription());
    }
}
