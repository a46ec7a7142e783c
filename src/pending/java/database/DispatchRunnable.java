package database;

import ads_mobile_sdk.a63;
import ads_mobile_sdk.ew1;
import ads_mobile_sdk.fm2;
import ads_mobile_sdk.gh3;
import ads_mobile_sdk.mu0;
import ads_mobile_sdk.ot0;
import ads_mobile_sdk.qm1;
import ads_mobile_sdk.v6_2;
import ads_mobile_sdk.w53;
import ads_mobile_sdk.wo3;
import ads_mobile_sdk.y53;
import ads_mobile_sdk.yo3;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Trace;
import android.util.Log;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.ads.MessageDisplayer;
import app.ads.ScheduledRunnable;
import app.ads.WebContentLoader;

import app.writing.ActivityHost;

import app.lookup.ComponentFactory;
import app.lookup.ResultSupplier;

import com.bumptech.glide.g_2;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norrofen.shufadaquan.database.UserDatabase;
import com.norrofen.shufadaquan.dict.DictViewPagerFragment;
import com.norrofen.shufadaquan.dict.WordDetailFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufazidian.R;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.InitializationListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;
import com.vungle.ads.internal.load.i_2;
import com.vungle.ads.internal.load.k;
import com.vungle.ads.internal.load.l;
import com.vungle.ads.internal.persistence.FilePreferences;

import ads.nativeview.TypedDelegate;

import app.brush.ContinuousWritingFragment;

import app.copybook.CopybookGeneratorFragment;

import app.tasks.CallbackRunnable;
import app.tasks.ObserverWrapper;
import app.tasks.RequestResult;
import app.tasks.ResponseDetails;
import app.tasks.ResponseTask;
import app.tasks.StreamCall;

import j.OrderedExecutor;

import java.io.File;
import java.util.HashMap;

import p.TextInput;

import q6.InstallationStore;
import q6.TaskImpl;

import executor.PendingRequest;

import vg.NoValue;

// Runs one of several small tasks, chosen by kind, on the given target and argument.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case. Any value outside 0–28 goes to the default case. target and argument must
     * have the types that case casts to, or run throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                Context migrationContext = (Context) target;
                UserDatabase migratorDb = (UserDatabase) argument;
                try {
                    g_2.x(migrationContext, migratorDb);
                } finally {
                    // Closed in finally, so the database opened by SearchHistoryDatabase is
                    // released even when the migration fails.
                    migratorDb.close();
                }
                break;
            }
            case 1: {
                com.vungle.ads.internal.load.c_2.a((i_2) target, (com.vungle.ads.internal.model.b_2) argument);
                break;
            }
            case 2: {
                k.a((l) target, (Throwable) argument);
                break;
            }
            case 3: {
                a63 dispatcher = (a63) target;
                InputEvent event = (InputEvent) argument;
                try {
                    dispatcher.b(event);
                } finally {
                    // The event is recycled after dispatch, even on failure. The caller must not
                    // touch it once it is handed over.
                    if (event instanceof MotionEvent) {
                        ((MotionEvent) event).recycle();
                    }
                }
                break;
            }
            case 4: {
                ew1 holder = (ew1) target;
                String markup = (String) argument;
                // The check and addView both happen under the holder's lock, so the flag cannot
                // change between them.
                synchronized (holder) {
                    if (!holder.d.get()) {
                        final FrameLayout frameLayout = holder.c;
                        final Context context = frameLayout.getContext();
                        // A container with no context ends run without adding anything.
                        if (context == null) {
                            return;
                        }
                        final FrameLayout wrapperView = new FrameLayout(context);
                        // -1, -1 makes the wrapper fill its parent in both directions.
                        wrapperView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                        WebContentLoader.loadInto(context, wrapperView, markup);
                        frameLayout.addView(wrapperView);
                    }
                }
                break;
            }
            case 5: {
                Integer priority = (Integer) target;
                Runnable task = (Runnable) argument;
                mu0.a(new gh3(priority));
                // Applies to the current thread and is not restored afterwards. Anything run later
                // on this thread keeps this priority.
                android.os.Process.setThreadPriority(priority);
                task.run();
                break;
            }
            case 6: {
                ot0 cmClient = (ot0) target;
                PendingRequest mmOuRequest = (PendingRequest) argument;
                // Forwards the request to the client's executor instead of handling it on this
                // thread.
                cmClient.c.execute(new ScheduledRunnable(cmClient, mmOuRequest, 1, 0L, 0));
                break;
            }
            case 7: {
                w53 clearcutLogger = (w53) target;
                fm2 pix = (fm2) argument;

                yo3 uploader = clearcutLogger.a;
                v6_2 metrics = uploader.c;
                // The upload is timed. Success records code 3000 with the elapsed milliseconds. A
                // wo3 failure records its own code, and any other exception records 4010. Both
                // failures rethrow, so the version tag below is set only after a successful
                // upload.
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    uploader.a(uploader.a(pix));
                    long currentTimeMillis2 = System.currentTimeMillis();
                    ((qm1) metrics.a).a(3000, currentTimeMillis2 - currentTimeMillis, null, null);
                    new TaskImpl().complete(Boolean.TRUE);
                } catch (wo3 e) {
                    metrics.a(e.a, System.currentTimeMillis() - currentTimeMillis, e);
                    throw new y53(2);
                } catch (Exception e2) {
                    metrics.a(4010, System.currentTimeMillis() - currentTimeMillis, e2);
                    throw new y53(2);
                }
                clearcutLogger.h.set("2.960507516." + pix.a.r());
                break;
            }
            case 8: {
                DictViewPagerFragment fragment = (DictViewPagerFragment) target;
                ImageView anim = (ImageView) argument;
                // The fragment may have been detached by the time this runs. In that case nothing
                // is saved.
                if (fragment.isAttached()) {
                    fragment.saveBitmapToGallery(anim);
                }
                break;
            }
            case 9: {
                TypedDelegate delegateWrapper = (TypedDelegate) target;
                ImageView anim2 = (ImageView) argument;
                WordDetailFragment fragment2 = (WordDetailFragment) delegateWrapper.owner;
                if (fragment2.canFitImage(anim2)) {
                    fragment2.fitImageToParent(anim2);
                }
                break;
            }
            case 10: {
                app.writing.WritingPracticeFragment fragment3 = (app.writing.WritingPracticeFragment) target;
                String activity2 = (String) argument;
                fragment3.logEvent("open_subscription", "feature", activity2);
                // undoManager may be null. In that case the animation is skipped.
                if (fragment3.undoManager != null) {
                    fragment3.undoManager.animateOut();
                }
                // The buy screen opens only when the host is an ActivityHost. That host must also
                // be a MainActivity, or the cast fails.
                if (fragment3.getActivity() instanceof ActivityHost) {
                    ((MainActivity) ((ActivityHost) fragment3.requireActivity())).openBuyScreen();
                }
                break;
            }
            case 11: {
                ComponentFactory logHelper = (ComponentFactory) target;
                Intent activity3 = (Intent) argument;
                logHelper.handleIntent(activity3);
                break;
            }
            case 12: {
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
                InstallationStore completion = (InstallationStore) argument;
                try {
                    // Failures go to completion rather than being thrown from run.
                    completion.setResult(firebaseMessaging.a());
                } catch (Exception e) {
                    completion.setException(e);
                }
                break;
            }
            case 13: {
                ResultSupplier firebaseMessaging2 = (ResultSupplier) target;
                InstallationStore completion2 = (InstallationStore) argument;
                try {
                    // As in case 12, failures go to completion and are not thrown.
                    completion2.setResult(firebaseMessaging2.get());
                } catch (Exception e) {
                    completion2.setException(e);
                }
                break;
            }
            case 14: {
                ci.SelectHandle activity4 = (ci.SelectHandle) target;
                ci.SelectBranch messaging = (ci.SelectBranch) argument;
                NoValue unitInt = NoValue.INSTANCE;
                ((kotlinx.coroutines.selects.b_2) activity4).h(messaging, unitInt);
                break;
            }
            case 15: {
                IUnityAdsLoadListener cmClient2 = (IUnityAdsLoadListener) target;
                String gatewayModelStr = (String) argument;
                UnityAdsImplementation.b(cmClient2, gatewayModelStr);
                break;
            }
            case 16: {
                InitializationListener cmClient3 = (InitializationListener) target;
                String popupMessageText = (String) argument;
                SdkProperties.c(cmClient3, popupMessageText);
                break;
            }
            case 17: {
                IUnityAdsInitializationListener cmClient4 = (IUnityAdsInitializationListener) target;
                String adUnitId = (String) argument;
                SdkProperties.b(cmClient4, adUnitId);
                break;
            }
            case 18: {
                ContinuousWritingFragment fragment4 = (ContinuousWritingFragment) target;
                View anim3 = (View) argument;
                // Runs only while the fragment is attached.
                if (fragment4.isAttached()) {
                    fragment4.adjustPreviewWidth(anim3);
                }
                break;
            }
            case 19: {
                ContinuousWritingFragment fragment5 = (ContinuousWritingFragment) target;
                Dialog dialog = (m7.BaseDialog) argument;
                // The window flag and immersive setup are skipped for a detached fragment.
                if (fragment5.isAttached()) {
                    d5.FragmentSupport.applyFlag(fragment5, true);
                    ContinuousWritingFragment.setupImmersiveWindow(dialog.getWindow());
                }
                break;
            }
            case 20: {
                File readWriteMetalock = (File) target;
                HashMap metalockKey = (HashMap) argument;
                FilePreferences.a(readWriteMetalock, metalockKey);
                break;
            }
            case 21: {
                CopybookGeneratorFragment fragment6 = (CopybookGeneratorFragment) target;
                TextInput storageHelper = (TextInput) argument;
                // Null text is stored and used as "".
                fragment6.practiceText = storageHelper.getText() == null
                        ? ""
                        : storageHelper.getText().toString();
                // Mode 0 is private. apply writes asynchronously, so the preview uses the
                // in-memory practiceText rather than waiting for the write.
                fragment6.requireContext().getSharedPreferences("copybook_generator", 0)
                        .edit()
                        .putString("practice_text", fragment6.practiceText)
                        .apply();
                fragment6.refreshPreview();
                break;
            }
            case 22: {
                CopybookGeneratorFragment fragment7 = (CopybookGeneratorFragment) target;
                File file = (File) argument;
                // A detached fragment counts as a failed share, and no chooser is shown.
                if (!fragment7.isAttached()) {
                    fragment7.trackShareEvent("share", "failed");
                    break;
                }
                try {
                    // The authority is the package name plus a fixed suffix. getUriForFile throws
                    // IllegalArgumentException when no matching provider covers the file, and that
                    // lands in the catch below.
                    Uri uri = FileProvider.getUriForFile(
                            fragment7.requireContext(),
                            fragment7.requireContext().getPackageName() + ".copybook.fileprovider",
                            file
                    );
                    // Flag 1 grants the receiver read access to the URI.
                    Intent intent = new Intent("android.intent.action.SEND")
                            .setType("application/pdf")
                            .putExtra("android.intent.extra.STREAM", uri)
                            .addFlags(1);
                    // The clip data carries the read grant through the chooser to the app the user
                    // picks.
                    intent.setClipData(ClipData.newUri(
                            fragment7.requireContext().getContentResolver(),
                            fragment7.getString(R.string.copybook_default_file_name),
                            uri
                    ));
                    fragment7.startActivity(Intent.createChooser(intent, fragment7.getString(R.string.copybook_share_title)));
                    fragment7.trackShareEvent("share", "started");
                } catch (RuntimeException e) {
                    fragment7.trackShareEvent("share", "failed");
                    // Duration 1 is a long toast.
                    Toast.makeText(fragment7.requireContext(), R.string.copybook_share_failed, 1).show();
                }
                break;
            }
            case 23: {
                com.vungle.ads.internal.platform.c_2 platformDiagnostics = (com.vungle.ads.internal.platform.c_2) target;
                s0.ValueConsumer diagnosticEvent = (s0.ValueConsumer) argument;
                com.vungle.ads.internal.platform.c_2.a(platformDiagnostics, diagnosticEvent);
                break;
            }
            case 24: {
                File sessionEndDir = (File) target;
                String validSession = (String) argument;
                com.vungle.ads.internal.session.b_2.a(sessionEndDir, validSession);
                break;
            }
            case 25: {
                ObserverWrapper wrappedObserver = (ObserverWrapper) target;
                RequestResult httpEngineRequest = (RequestResult) argument;
                try {
                    wrappedObserver.onRequestFinished(httpEngineRequest);
                } catch (Exception e) {
                    Log.e("HttpEngineWrapper", "Exception thrown from observation task", e);
                }
                break;
            }
            case 26: {
                String section = (String) target;
                CallbackRunnable callback = (CallbackRunnable) argument;
                ej.TraceSections.begin(
                        "JavaUploadDataSinkBase#executeOnExecutor " + section + " running callback");
                try {
                    callback.run();
                } catch (Throwable e) {
                    // endSection is attempted even when the callback throws, keeping begin and end
                    // paired. A failure in endSection is attached to the original error, which is
                    // rethrown.
                    try {
                        Trace.endSection();
                    } catch (Throwable e1) {
                        e.addSuppressed(e1);
                    }
                    throw e;
                }
                Trace.endSection();
                break;
            }
            case 27: {
                StreamCall call = (StreamCall) target;
                ResponseDetails urlResponseInfo = (ResponseDetails) argument;
                ResponseTask httpEngineNativeUrlRequest = call.task;
                String redirectUrl = call.redirectUrl;
                fb.CallbackTask redirectCallback = new fb.CallbackTask(
                        4,
                        httpEngineNativeUrlRequest,
                        urlResponseInfo,
                        redirectUrl
                );
                // The redirect callback is posted to the request rather than run on this thread.
                httpEngineNativeUrlRequest.postCallback(
                        redirectCallback,
                        "onRedirectReceived"
                );
                break;
            }
            case 28: {
                StreamCall call2 = (StreamCall) target;
                MessageDisplayer byteBuffer = (MessageDisplayer) argument;
                CallbackRunnable readTask = new CallbackRunnable(
                        call2,
                        byteBuffer,
                        2
                );
                // The read runs through the call's executor rather than inline.
                call2.runOnExecutor(
                        readTask,
                        "read"
                );
                break;
            }
            default: {
                OrderedExecutor batch = (OrderedExecutor) target;
                Runnable command = (Runnable) argument;
                try {
                    command.run();
                } finally {
                    batch.scheduleNext();
                }
                break;
            }
        }
    }
}
