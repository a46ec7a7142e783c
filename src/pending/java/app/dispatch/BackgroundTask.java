package app.dispatch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.norrofen.shufadaquan.main.MainActivity;
import com.vungle.ads.internal.downloader.l;
import com.vungle.ads.internal.load.i_2;
import com.vungle.ads.internal.v2_2;

import app.copybook.CopybookGeneratorFragment;
import app.copybook.CopybookSettings;
import app.copybook.ExportResultRunnable;

import loading.LoadCallback;

import util.AccessibilityHelper;

import app.writing.ActivityHost;
import app.writing.WritingPracticeFragment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * One Runnable for several jobs. The kind value picks the job and decides how first to fourth are
 * cast. Any kind above 3 runs the default branch.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object third;
    public final Object fourth;
    public final Object second;
    public final Object first;

    /**
     * Always builds kind 1 and stores each argument in the field that case 1 reads for it.
     */
    public BackgroundTask(l downloadRequest, i_2 pendingRequest, com.vungle.ads.internal.load.c_2 adLoader,
            com.vungle.ads.internal.downloader.c_2 downloadManager) {
        this.kind = 1;
        this.third = downloadRequest;
        this.fourth = pendingRequest;
        this.second = adLoader;
        this.first = downloadManager;
    }

    /**
     * Arguments go to first through fourth in order. To build kind 1 here, pass them in the order
     * the case 1 casts expect.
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
            case 0:
                com.vungle.ads.internal.load.c_2.a((File) this.first, (com.vungle.ads.internal.load.c_2) this.second,
                        (l) this.third, (i_2) this.fourth);
                return;
            case 1:
                com.vungle.ads.internal.load.c_2.a((l) this.third, (i_2) this.fourth,
                        (com.vungle.ads.internal.load.c_2) this.second,
                        (com.vungle.ads.internal.downloader.c_2) this.first);
                return;
            case 2: {
                WritingPracticeFragment writingPracticeFragment = (WritingPracticeFragment) this.first;
                String feature = (String) this.second;
                ActivityHost host = (ActivityHost) this.third;
                Runnable onRewarded = (Runnable) this.fourth;
                writingPracticeFragment.logEvent("watch_rewarded_ad", "feature", feature);
                // The event is logged before the ad is requested. The callback is wrapped in a
                // DispatchRunnable of kind 3. host must be a MainActivity.
                DispatchRunnable dispatchRunnable = new DispatchRunnable(3, writingPracticeFragment, onRewarded, feature);
                ((MainActivity) host).showRewardedAd(writingPracticeFragment, "writing", feature, dispatchRunnable);
                return;
            }
            case 3: {
                CopybookGeneratorFragment copybookGeneratorFragment = (CopybookGeneratorFragment) this.first;
                Context context = (Context) this.second;
                Uri uri = (Uri) this.third;
                CopybookSettings settings = (CopybookSettings) this.fourth;
                // The outcome is posted to the fragment's mainHandler: code 0 on success, 1 on any
                // IOException, including a null stream.
                Handler handler = copybookGeneratorFragment.mainHandler;
                try {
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
                    // An IOException here is caught below and posts code 1 after code 0 has
                    // already been posted.
                    openOutputStream.close();
                } catch (IOException e) {
                    handler.post(new ExportResultRunnable(copybookGeneratorFragment, context, 1));
                }
                return;
            }
            default:
                v2_2.a((v2_2) this.first, (Context) this.second, (String) this.third, (LoadCallback) this.fourth);
                return;
        }
    }
}
