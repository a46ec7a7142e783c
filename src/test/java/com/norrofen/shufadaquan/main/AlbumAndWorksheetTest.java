/*
 * Drives MainActivity in Robolectric from the home screen into the writing-practice and
 * worksheet-generator screens, then checks what they produce: a JPEG row in MediaStore, an
 * exported PDF read back with PDFBox, the preview's pan after a pinch, and a printed PDF. Before
 * each test, start() builds the activity and finds HomeFragment inside MainFragment. open() then
 * taps a home card and returns whichever fragment fills the activity's container. Asynchronous
 * results are awaited by waitFor, which pumps the main looper until a toast or flag appears; the
 * other test classes reuse it. The print test swaps in PrintSystem for PrintManager, so the test
 * itself can call the adapter's layout and write steps.
 */
package com.norrofen.shufadaquan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norrofen.copybook.CopybookPreviewView;
import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufazidian.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import app.copybook.CopybookGeneratorFragment;
import app.writing.WritingPracticeFragment;

/** Album saves and the worksheet PDF, from the start as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumAndWorksheetTest {
    /**
     * Rebuilt by start() before every test, so no state carries between tests.
     */
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted main-thread work, such as pending fragment transactions, so the lookups
        // below see committed fragments.
        ShadowLooper.idleMainLooper();
        // HomeFragment sits in MainFragment's child manager under fragmentContainer, not in the
        // activity's own manager.
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        home = (HomeFragment) main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * grid is a ViewGroup id on the home view and card is a child index; the click replaces the
     * activity's container fragment, so after idling the lookup returns the new screen, and a
     * wrong screen fails at the caller's cast.
     */
    private Fragment open(int grid, int card) {
        ((ViewGroup) home.requireView().findViewById(grid)).getChildAt(card).performClick();
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline, because background work runs on real threads outside the looper.
        long end = System.currentTimeMillis() + 10_000;
        // Each pass runs queued main-thread work and then sleeps 50 ms so other threads can post
        // their results; a condition already true returns at once.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Fails the test on timeout instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** A touch of the fingers at xs, ids 0, 1, … in that order, all at height 300; action may name a pointer index. */
    public static MotionEvent fingers(int action, float... xs) {
        // Pointer index i gets id i; for example fingers(ACTION_MOVE, 50, 450) gives finger 0 at x
        // 50 and finger 1 at x 450, both at y 300.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 300;
            at[i].pressure = 1;
        }
        // Down and event times are both 0, with precision 1 and all meta, button, device, edge,
        // source and flag values 0.
        return MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers that spread from 100 and 400 to 0 and 500: a pinch that zooms in, both still down. */
    public static void pinchOut(View view) {
        view.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
        // Puts pointer index 1 into the action's index bits, so the second finger, id 1, is the
        // one going down while finger 0 stays at 100.
        view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 400));
        // The gap grows from 300 to 400 and then to 500 over two moves, so the span widens and the
        // view zooms in.
        view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 50, 450));
        view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 0, 500));
    }

    @Test
    public void aPracticePageSavedToTheAlbumIsAJpegRowOfMediaStore() throws Exception {
        // The first card of the common grid opens writing practice; the cast fails the test
        // otherwise.
        WritingPracticeFragment practice = (WritingPracticeFragment) open(R.id.home_common_grid, 0);
        int[] stroke = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < stroke.length; i++) {
            // Four events 20 ms apart trace points (40,60), (70,80), (100,100) and (130,120);
            // dispatchTouchEvent routes them as a real touch would.
            practice.canvasView.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, stroke[i], 40 + 30 * i, 60 + 20 * i, 0));
        }
        practice.requireView().findViewById(R.id.writing_btn_save).performClick();
        String saved = activity.getString(R.string.writing_save_to_album);
        // The save ends by showing the album toast, so the query below runs only after the write
        // has finished.
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));

        ContentResolver resolver = activity.getContentResolver();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // No selection is given, so the count of 1 means the save added exactly one image to this
        // test's fresh provider.
        try (Cursor row = resolver.query(images, new String[] {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("image/jpeg", row.getString(1));
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Reads only the header and fills outMimeType and outWidth without decoding pixels,
            // which checks the stored bytes and not just the row's label.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(images, row.getLong(0)))) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            assertEquals("image/jpeg", bounds.outMimeType);
            assertTrue(bounds.outWidth > 0);
        }
    }

    @Test
    public void aWorksheetOf29CharactersExportsAsAPdfOf3Pages() throws Exception {
        CopybookGeneratorFragment generator = (CopybookGeneratorFragment) open(R.id.home_more_grid, 0);
        generator.textInput.setText("永字八法点横竖撇捺折钩提书法字典楷行草隶篆碑帖临摹练习毛笔");
        generator.requireView().findViewById(R.id.copybook_btn_export).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(activity);
        // The export click starts a document picker for result; the shadow records it instead of
        // launching it.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        File pdf = new File(activity.getCacheDir(), "worksheet.pdf");
        // Hands back a file in the cache dir as the user's chosen place; the fragment writes the
        // PDF there.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        String exported = activity.getString(R.string.copybook_export_success);
        waitFor(() -> exported.equals(ShadowToast.getTextOfLatestToast()));
        try (PDDocument document = Loader.loadPDF(pdf)) {
            // The 29 characters set at 142 must lay out as 3 pages.
            assertEquals(3, document.getNumberOfPages());
        }
    }

    @Test
    public void aZoomedPreviewPansFromTheFingerThatStaysWhenTheFirstFingerOfAPinchLifts() {
        CopybookPreviewView preview = ((CopybookGeneratorFragment) open(R.id.home_more_grid, 0)).previewView;
        pinchOut(preview);
        // Confirms the pinch really zoomed before the pan is tested.
        assertTrue(preview.scale > 1f);
        // No index bits are set, so pointer index 0, the finger at x 0, lifts and the finger at
        // 500 stays.
        preview.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 0, 500));
        preview.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 510));
        // 510 minus the staying finger's last x of 500 gives 10; a pan measured from the lifted
        // finger at 0 would give 510.
        assertEquals(10f, preview.offsetX, 0.01f);
    }

    @Test
    @Config(shadows = PrintSystem.class)
    public void aWorksheetPrintsAsAPdfOfItsPagesThroughTheAdapterHandedToPrintManager() throws Exception {
        CopybookGeneratorFragment generator = (CopybookGeneratorFragment) open(R.id.home_more_grid, 0);
        generator.textInput.setText("永字八法点横竖撇捺折钩提书法字典楷行草隶篆碑帖临摹练习毛笔");
        generator.requireView().findViewById(R.id.copybook_btn_print).performClick();
        // Set by PrintSystem.print while the print click ran.
        PrintDocumentAdapter adapter = PrintSystem.adapter;
        // Letter paper at 300 dpi; Margins values are in mils, so each margin is half an inch.
        PrintAttributes letter = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.NA_LETTER)
                .setResolution(new PrintAttributes.Resolution("300", "300 dpi", 300, 300))
                .setMinMargins(new PrintAttributes.Margins(500, 500, 500, 500)).build();
        // One-element array so the anonymous callback can store into it.
        int[] pages = {0};
        adapter.onStart();
        // The test calls the steps in the framework's order: onStart, onLayout, onWrite, onFinish;
        // null old attributes mark a first layout.
        adapter.onLayout(null, letter, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                pages[0] = info.getPageCount();
            }
        }, null);
        // Still 0 unless onLayoutFinished ran before onLayout returned.
        assertEquals(3, pages[0]);
        File pdf = new File(activity.getCacheDir(), "printed.pdf");
        boolean[] written = {false};
        // TRUNCATE and CREATE make the file hold only this write; the try closes the descriptor
        // right after onWrite, so writing must be finished by then.
        try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(pdf,
                ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
            adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pageRanges) {
                            written[0] = true;
                        }
                    });
        }
        adapter.onFinish();
        assertTrue(written[0]);
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertEquals(3, document.getNumberOfPages());
            // Letter width is 8.5 inches times 72 points, that is 612, within half a point.
            assertEquals(612f, document.getPage(0).getMediaBox().getWidth(), 0.5f);
        }
    }

    /** The print system's side of PrintManager.print, which Robolectric lacks: keeps the adapter. */
    @Implements(PrintManager.class)
    public static class PrintSystem {
        /**
         * Static because Robolectric creates shadow instances itself, so the test reads the
         * adapter through the class.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            return null;
        }
    }
}
