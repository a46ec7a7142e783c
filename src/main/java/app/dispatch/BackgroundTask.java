/*
 * Runs one of several jobs as a single Runnable. The constructor stores four untyped arguments and
 * a kind, and run() casts them by kind before doing the job. Kind 2 logs an event and asks the
 * host activity to show a rewarded ad with a follow-up DispatchRunnable. Kind 3 writes the
 * settings to a content URI and posts the outcome through the fragment's main handler. Each
 * argument must match the class its branch casts it to, or run() throws ClassCastException.
 */
package app.dispatch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.norrofen.shufadaquan.main.MainActivity;

import af.DispatchRunnable;

import app.copybook.CopybookGeneratorFragment;
import app.copybook.CopybookSettings;
import app.copybook.ExportResultRunnable;

import util.AccessibilityHelper;

import app.writing.ActivityHost;
import app.writing.WritingPracticeFragment;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One Runnable for several jobs. The kind value picks the job and decides how first to fourth are
 * cast: 2 = rewarded unlock in writing practice, 3 = worksheet PDF export.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Fixed at construction and read only by run(). Any value other than 2 or 3 falls to the
     * default branch, so run() returns without doing anything.
     */
    public final int kind;
    public final Object third;
    public final Object fourth;
    public final Object second;
    public final Object first;

    /**
     * Arguments go to first through fourth in order.
     */
    public BackgroundTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 2: {
                WritingPracticeFragment writingPracticeFragment = (WritingPracticeFragment) this.first;
                String feature = (String) this.second;
                ActivityHost host = (ActivityHost) this.third;
                Runnable onRewarded = (Runnable) this.fourth;
                // The event is logged before showRewardedAd is called. The host must be a
                // MainActivity, or the cast on the call throws ClassCastException.
                writingPracticeFragment.logEvent("watch_rewarded_ad", "feature", feature);
                DispatchRunnable dispatchRunnable = new DispatchRunnable(3, writingPracticeFragment, onRewarded, feature);
                ((MainActivity) host).showRewardedAd(writingPracticeFragment, "writing", feature, dispatchRunnable);
                return;
            }
            case 3: {
                CopybookGeneratorFragment copybookGeneratorFragment = (CopybookGeneratorFragment) this.first;
                Context context = (Context) this.second;
                Uri uri = (Uri) this.third;
                CopybookSettings settings = (CopybookSettings) this.fourth;
                // Both outcome messages are posted to this handler, so ExportResultRunnable runs
                // on the handler's thread rather than inside run().
                Handler handler = copybookGeneratorFragment.mainHandler;
                try {
                    // A null stream is turned into an IOException below, so it takes the same
                    // failure path as any other I/O error.
                    OutputStream openOutputStream = context.getContentResolver().openOutputStream(uri, "w");
                    try {
                        if (openOutputStream == null) {
                            throw new IOException("Unable to open output document");
                        }
                        AccessibilityHelper.write(settings, openOutputStream);
                        handler.post(new ExportResultRunnable(copybookGeneratorFragment, context, 0));
                    } catch (Throwable th) {
                        if (openOutputStream != null) {
                            try {
                                openOutputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    openOutputStream.close();
                } catch (IOException e) {
                    // Result code 1 covers failures in the open, the write and the final close.
                    handler.post(new ExportResultRunnable(copybookGeneratorFragment, context, 1));
                }
                return;
            }
            default:
                return;
        }
    }
}
