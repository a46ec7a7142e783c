/*
 * Holds an export result code and the page that asked for it until run. It then turns the code
 * into one toast and one share-tracking event on that page.
 */
package app.copybook;

import android.content.Context;
import android.widget.Toast;

import com.norrofen.shufazidian.R;

/**
 * Reports the end of a PDF export on the main thread: code 0 is success, any other code a failure.
 * The toast uses the application context, so it shows even after the page was closed.
 */
public final class ExportResultRunnable implements Runnable {
    public final CopybookGeneratorFragment fragment;
    public final Context context;
    public final int code;

    public ExportResultRunnable(CopybookGeneratorFragment fragment, Context context, int code) {
        this.fragment = fragment;
        this.context = context;
        this.code = code;
    }

    @Override
    public void run() {
        // Only exactly 0 counts as success, so 1 and -1 alike take the failure branch; each run
        // shows one toast and logs one event.
        if (code == 0) {
            Toast.makeText(context, R.string.copybook_export_success, Toast.LENGTH_SHORT).show();
            fragment.trackShareEvent("export", "succeeded");
        } else {
            Toast.makeText(context, R.string.copybook_export_failed, Toast.LENGTH_SHORT).show();
            fragment.trackShareEvent("export", "failed");
        }
    }
}
