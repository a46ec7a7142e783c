/*
 * Runs one deferred action picked by an integer kind, with the object to act on and its input
 * passed in untyped. The caller builds it with a kind and a matching pair of objects, and run()
 * casts both to the types that kind expects. A wrong pair therefore fails with ClassCastException
 * only when run() executes, not at construction. Kinds that call into a fragment mostly check
 * isAdded() first, because the runnable may execute after the fragment has left its activity.
 */
package database;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import toast.ThemeColorResolver;
import app.writing.ActivityHost;
import com.norrofen.shufadaquan.database.UserDatabase;
import com.norrofen.shufadaquan.dict.DictViewPagerFragment;
import com.norrofen.shufadaquan.dict.WordDetailFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufazidian.R;
import ads.nativeview.TypedDelegate;
import app.brush.ContinuousWritingFragment;
import app.copybook.CopybookGeneratorFragment;
import java.io.File;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the switch branch in run(); a value with no case, such as 1, makes run() do nothing.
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
            // Kind 0 runs the legacy data migration; the finally block closes the database even if
            // migrate throws.
            case 0: {
                Context migrationContext = (Context) target;
                UserDatabase migratorDb = (UserDatabase) argument;
                try {
                    LegacyDbMigrator.migrate(migrationContext, migratorDb);
                } finally {
                    migratorDb.close();
                }
                break;
            }
            case 8: {
                DictViewPagerFragment fragment = (DictViewPagerFragment) target;
                ImageView anim = (ImageView) argument;
                // Only saves while the fragment is still attached; otherwise the image is dropped.
                if (fragment.isAdded()) {
                    fragment.saveBitmapToGallery(anim);
                }
                break;
            }
            case 9: {
                TypedDelegate delegateWrapper = (TypedDelegate) target;
                ImageView anim2 = (ImageView) argument;
                // Here the fragment arrives wrapped, and it sits in the wrapper's target field
                // rather than being the target itself.
                WordDetailFragment fragment2 = (WordDetailFragment) delegateWrapper.target;
                if (fragment2.canFitImage(anim2)) {
                    fragment2.fitImageToParent(anim2);
                }
                break;
            }
            case 10: {
                app.writing.WritingPracticeFragment fragment3 = (app.writing.WritingPracticeFragment) target;
                String activity2 = (String) argument;
                fragment3.logEvent("open_subscription", "feature", activity2);
                // undoManager can be null, so it is animated out only when present.
                if (fragment3.undoManager != null) {
                    fragment3.undoManager.animateOut();
                }
                // The activity is checked against ActivityHost and then cast to MainActivity, so
                // only MainActivity can pass here without a ClassCastException.
                if (fragment3.getActivity() instanceof ActivityHost) {
                    ((MainActivity) ((ActivityHost) fragment3.requireActivity())).openBuyScreen();
                }
                break;
            }
            case 18: {
                ContinuousWritingFragment fragment4 = (ContinuousWritingFragment) target;
                View anim3 = (View) argument;
                if (fragment4.isAdded()) {
                    fragment4.adjustPreviewWidth(anim3);
                }
                break;
            }
            case 19: {
                ContinuousWritingFragment fragment5 = (ContinuousWritingFragment) target;
                Dialog dialog = (Dialog) argument;
                if (fragment5.isAdded()) {
                    ThemeColorResolver.setScreenActive(fragment5, true);
                    ContinuousWritingFragment.setupImmersiveWindow(dialog.getWindow());
                }
                break;
            }
            case 21: {
                CopybookGeneratorFragment fragment6 = (CopybookGeneratorFragment) target;
                EditText storageHelper = (EditText) argument;
                // A null Editable is stored as an empty string, so practiceText is never null
                // after this step.
                fragment6.practiceText = storageHelper.getText() == null
                        ? ""
                        : storageHelper.getText().toString();
                // apply writes asynchronously, so the preview uses the
                // in-memory practiceText rather than waiting for the write.
                fragment6.requireContext().getSharedPreferences("copybook_generator", Context.MODE_PRIVATE)
                        .edit()
                        .putString("practice_text", fragment6.practiceText)
                        .apply();
                fragment6.refreshPreview();
                break;
            }
            case 22: {
                CopybookGeneratorFragment fragment7 = (CopybookGeneratorFragment) target;
                File file = (File) argument;
                // When the fragment is detached, the share is logged as failed and nothing is
                // launched, since requireContext() would throw.
                if (!fragment7.isAdded()) {
                    fragment7.trackShareEvent("share", "failed");
                    break;
                }
                try {
                    // The authority is the package name plus ".copybook.fileprovider"; for package
                    // "my.app" that gives "my.app.copybook.fileprovider", and a provider must be
                    // declared under that name.
                    Uri uri = FileProvider.getUriForFile(
                            fragment7.requireContext(),
                            fragment7.requireContext().getPackageName() + ".copybook.fileprovider",
                            file
                    );
                    // The flag grants the receiver read access to the URI.
                    Intent intent = new Intent("android.intent.action.SEND")
                            .setType("application/pdf")
                            .putExtra("android.intent.extra.STREAM", uri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The URI is also set as ClipData, labelled with the default file name, so the
                    // read grant flag covers it.
                    intent.setClipData(ClipData.newUri(
                            fragment7.requireContext().getContentResolver(),
                            fragment7.getString(R.string.copybook_default_file_name),
                            uri
                    ));
                    fragment7.startActivity(Intent.createChooser(intent, fragment7.getString(R.string.copybook_share_title)));
                    // "started" means the chooser was opened, not that the receiving app finished
                    // sharing.
                    fragment7.trackShareEvent("share", "started");
                } catch (RuntimeException e) {
                    fragment7.trackShareEvent("share", "failed");
                    Toast.makeText(fragment7.requireContext(), R.string.copybook_share_failed, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
