/*
 * Drives the app's main activity under Robolectric with native graphics, opening writing practice
 * or continuous writing from the home grid and checking fields, saved preferences, bitmaps,
 * dialogs, toasts and the media store. The setup method builds the activity and finds the home
 * fragment; each test then navigates through helpers that act on a view and idle the main looper,
 * so posted work has run before the asserts. Touch input is built from MotionEvent.obtain
 * sequences, and drawing is checked by counting the non-zero pixels of a canvas bitmap. Two tests
 * compare stroke widths before and after moving the shadow system clock forward three days.
 */
package app.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.slider.Slider;
import com.norrofen.continuouswriting.ContinuousWritingView;
import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufadaquan.main.AlbumAndWorksheetTest;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.main.MainFragment;
import com.norrofen.shufazidian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.ads2.InterstitialAd;
import app.brush.ContinuousWritingFragment;
import app.brush.PreviewFragment;

/** Writing practice (Home 0) and continuous writing (Home 3), run from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PracticeJobsTest {
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the fragment transactions posted during setup commit, so the main fragment
        // and its child home fragment can be found by container id.
        ShadowLooper.idleMainLooper();
        MainFragment main = (MainFragment) top();
        home = (HomeFragment) main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Returns whichever fragment is in the top-level container right now; tests call it again
     * after each navigation rather than keep an old result.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void click(View view) {
        // Idling after the click runs what the listeners posted, such as fragment transactions,
        // dialogs and toasts, before the caller asserts.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View withText(View root, String text) {
        // Returns the first match; with no match, get(0) throws IndexOutOfBoundsException and the
        // test fails at that step.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first pre-order search that checks the root itself first; returns null when no
        // view of the type is found.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void stroke(View view, float x, float y) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Down, two moves and up, 20 ms apart in event time, each step 30 px further right and
            // 20 px further down; from (40, 60) the points are (40,60), (70,80), (100,100),
            // (130,120).
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, actions[i], x + 30 * i, y + 20 * i, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    private static int inkedPixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int inked = 0;
        // Only a packed ARGB value of exactly 0 counts as blank, so a cleared bitmap gives 0 and
        // any drawn pixel gives at least 1.
        for (int pixel : pixels) if (pixel != 0) inked++;
        return inked;
    }

    private static void clickDialogButton(int which) {
        // The latest dialog must be an AlertDialog or the cast throws; which is one of the
        // DialogInterface BUTTON_ constants.
        Button button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
        click(button);
    }

    private WritingPracticeFragment openPractice() {
        // The first cell of the home grid opens writing practice.
        click(((ViewGroup) home.requireView().findViewById(R.id.home_common_grid)).getChildAt(0));
        return (WritingPracticeFragment) top();
    }

    @Test
    public void practiceSettingsApplyAndPersistALockedBrushUnlocksByARewardedAdAndClearErases() throws Exception {
        WritingPracticeFragment practice = openPractice();
        click(practice.requireView().findViewById(R.id.writing_btn_settings));
        View sheet = practice.root;
        // Every choice is expected to be written to this preferences file at once, so each assert
        // follows its click without a save step.
        SharedPreferences prefs = activity.getSharedPreferences("practice_writing_settings", 0);

        click(withText(sheet, practice.getString(R.string.writing_brush_goat_hair)));
        assertEquals(WritingPracticeFragment.brushModes[1], practice.canvasView.mode);
        assertEquals(1, prefs.getInt("brush_index", 0));

        click(withText(sheet, practice.getString(R.string.writing_color)));
        // The colour name at index 3 must give the ink colour at index 3 and store color_index 3.
        click(withText(sheet, WritingPracticeFragment.colorNames[3]));
        assertEquals(WritingPracticeFragment.inkColors[3], practice.canvasView.engine.paint.getColor());
        assertEquals(3, prefs.getInt("color_index", 0));

        click(withText(sheet, practice.getString(R.string.writing_width)));
        // Setting the value directly fires the slider's change listeners without a touch; the
        // float 24 is stored as the int 24.
        find(sheet, Slider.class).setValue(24f);
        assertEquals(24f, practice.canvasView.strokeWidth, 0f);
        assertEquals(24, prefs.getInt("width", 0));

        click(withText(sheet, practice.getString(R.string.writing_grid)));
        // The click goes to the label's grandparent view, not the label; this choice is expected
        // to show the writing_grid_mi drawable and store grid_index 2.
        click((View) withText(sheet, practice.getString(R.string.writing_grid_mi)).getParent().getParent());
        assertEquals(R.drawable.writing_grid_mi, shadowOf(practice.referenceImage.getDrawable()).getCreatedFromResId());
        assertEquals(2, prefs.getInt("grid_index", 0));

        // A locked brush: the upgrade dialog's rewarded-ad button unlocks and selects it.
        click(withText(sheet, practice.getString(R.string.writing_brush)));
        click(withText(sheet, practice.getString(R.string.writing_brush_round)));
        // Choosing the locked brush keeps the earlier goat-hair index 1 until the dialog's neutral
        // button is pressed.
        assertEquals(1, practice.brushIndex);
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        // The unlock completes asynchronously, so the test waits for brushIndex to reach 3 instead
        // of asserting at once.
        AlbumAndWorksheetTest.waitFor(() -> practice.brushIndex == 3);
        assertEquals(WritingPracticeFragment.brushModes[3], practice.canvasView.mode);
        assertTrue(practice.isBrushUnlocked(3));

        stroke(practice.canvasView, 40, 60);
        assertTrue(inkedPixels(practice.canvasView.bitmap) > 0);
        click(practice.requireView().findViewById(R.id.writing_btn_clear));
        assertEquals(0, inkedPixels(practice.canvasView.bitmap));
        click(practice.requireView().findViewById(R.id.writing_btn_save));
        // After clearing, saving must refuse with the please-write-something toast.
        assertEquals(activity.getString(R.string.writing_please_write_something), ShadowToast.getTextOfLatestToast());
    }

    /** Six moves 8 ms apart on the test clock; the points and widths that they leave before the finger lifts. */
    private static ArrayList<Object> thickStroke(View view, BrushPainter painter) {
        ArrayList<Object> widths = null;
        for (int i = 0; i < 8; i++) {
            // Index 0 is DOWN, 1 to 6 are MOVE and 7 is UP; the widths are copied just before UP
            // is sent, so the list holds what the down and moves left.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 7 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            if (action == MotionEvent.ACTION_UP) widths = new ArrayList<>(painter.widths);
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 8L, action, 40 + 6 * i, 60 + 4 * i, 0));
            // Sleeping moves the test clock forward 8 ms so the painter sees real time between
            // events.
            SystemClock.sleep(8);
        }
        return widths;
    }

    /**
     * A thick stroke right after boot and the same stroke after three days of uptime leave the same
     * widths. The brush view under test is instrumented so that its System.nanoTime() reads the
     * test's clock.
     */
    private static void assertSameWidthsAfterDaysOfUptime(View view, BrushPainter painter) {
        ArrayList<Object> afterBoot = thickStroke(view, painter);
        // The down and six moves are expected to leave seven entries.
        assertEquals(7, afterBoot.size());
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        // Both strokes have the same spacing, so equal lists show the widths depend on the gaps
        // between events and not on how large the absolute clock value is.
        assertEquals(afterBoot, thickStroke(view, painter));
    }

    @Test
    @Config(instrumentedPackages = "app.writing.StrokeView")
    public void aThickPracticeStrokeIsAsWideAfterDaysOfUptimeAsAfterBoot() {
        WritingPracticeFragment practice = openPractice();
        click(practice.requireView().findViewById(R.id.writing_btn_settings));
        click(withText(practice.root, practice.getString(R.string.writing_brush_goat_hair)));
        assertSameWidthsAfterDaysOfUptime(practice.canvasView, practice.canvasView.engine);
    }

    @Test
    @Config(instrumentedPackages = "app.brush.BrushView")
    public void aThickContinuousStrokeIsAsWideAfterDaysOfUptimeAsAfterBoot() throws Exception {
        // Stores brush index 1 for continuous writing before the screen opens, so the stroke uses
        // that brush.
        activity.getSharedPreferences("creation_writing_settings", 0).edit().putInt("brush_index", 1).commit();
        click(((ViewGroup) home.requireView().findViewById(R.id.home_common_grid)).getChildAt(1));
        // Opening continuous writing shows a dialog; its neutral button leads to the screen, which
        // arrives asynchronously.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        AlbumAndWorksheetTest.waitFor(() -> top() instanceof ContinuousWritingFragment);
        ContinuousWritingView canvas = ((ContinuousWritingFragment) top()).writingCanvas;
        assertSameWidthsAfterDaysOfUptime(canvas, canvas.strokeView.drawView.brush);
    }

    @Test
    public void theCanvasStillInksAfterItIsDetachedAndAttachedAgain() {
        WritingPracticeFragment practice = openPractice();
        StrokeView canvas = practice.canvasView;
        // Removing and re-adding with match-parent params runs the canvas's detach and attach
        // paths; a stroke afterwards must still reach its bitmap.
        practice.canvasContainer.removeView(canvas);
        practice.canvasContainer.addView(canvas, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ShadowLooper.idleMainLooper();
        stroke(canvas, 40, 60);
        assertTrue(inkedPixels(canvas.bitmap) > 0);
    }

    @Test
    public void everyTwentiethPracticeClearShowsAnInterstitial() {
        WritingPracticeFragment practice = openPractice();
        View clear = practice.requireView().findViewById(R.id.writing_btn_clear);
        // Nineteen clears leave an interstitial loaded but not shown.
        for (int i = 0; i < 19; i++) click(clear);
        InterstitialAd interstitial = InterstitialAd.current;
        Object shownBefore = interstitial.shownAd;
        assertTrue(interstitial.pendingAd != null);
        // The twentieth clear must use up the pending ad and make it the shown one, different from
        // whatever was shown before.
        click(clear);
        assertNull(interstitial.pendingAd);
        assertTrue(interstitial.shownAd != null);
        assertNotSame(shownBefore, interstitial.shownAd);
    }

    @Test
    public void continuousWritingOpensAfterARewardedAdAndWritesUndoesPreviewsSavesAndClears() throws Exception {
        click(((ViewGroup) home.requireView().findViewById(R.id.home_common_grid)).getChildAt(1));
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        AlbumAndWorksheetTest.waitFor(() -> top() instanceof ContinuousWritingFragment);
        ContinuousWritingFragment writing = (ContinuousWritingFragment) top();
        ContinuousWritingView canvas = writing.writingCanvas;
        View view = writing.requireView();

        // One stroke on the first page (the right end), then the hand pans to the page beside it.
        stroke(canvas, canvas.getWidth() / 2f, 100);
        click(view.findViewById(R.id.cw_btn_continuous_hand));
        int[] pan = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < pan.length; i++) {
            // Hand-tool drag from x = 5 to x = width - 10 at y = 200.
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, pan[i], i == 0 ? 5 : canvas.getWidth() - 10, 200, 0));
        }
        click(view.findViewById(R.id.cw_btn_continuous_hand));
        stroke(canvas, canvas.getWidth() / 2f, 100);
        assertEquals(2, canvas.tiles.size());
        // The page index is the tile centre's x divided by 1200 and truncated; centres at 1800 and
        // 600 give pages 1 and 0, the expected neighbours.
        int firstPage = (int) (canvas.tiles.get(0).rect.centerX() / 1200);
        int secondPage = (int) (canvas.tiles.get(1).rect.centerX() / 1200);
        assertEquals(firstPage - 1, secondPage);

        stroke(canvas, 30, 300);
        // Undo must remove only the third stroke, leaving the two earlier tiles.
        click(view.findViewById(R.id.cw_btn_continuous_undo));
        assertEquals(2, canvas.tiles.size());

        click(writing.previewView);
        PreviewFragment preview = (PreviewFragment) top();
        // The preview must show the same canvas object, not a copy.
        assertSame(canvas, preview.pageView.source);
        // After a pinch, the finger still down pans on from where it lies when the other lifts.
        AlbumAndWorksheetTest.pinchOut(preview.zoomLayout);
        // The pointer index 1 is packed into the action's index bits, so it is the second finger
        // that lifts.
        preview.zoomLayout.onTouchEvent(AlbumAndWorksheetTest.fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 500));
        preview.zoomLayout.onTouchEvent(AlbumAndWorksheetTest.fingers(MotionEvent.ACTION_MOVE, 10));
        assertEquals(10f, preview.pageView.getTranslationX(), 0.01f);
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertSame(writing, top());

        click(view.findViewById(R.id.cw_btn_continuous_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cw_continuous_more_save));
        String saved = activity.getString(R.string.cw_save_to_album);
        // The save completes asynchronously, so the test waits for its toast text.
        AlbumAndWorksheetTest.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor rows = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            // Exactly one row, a JPEG, shows that one image was written to the media store.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("image/jpeg", rows.getString(0));
        }

        click(view.findViewById(R.id.cw_btn_continuous_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cw_continuous_more_clear));
        // Clearing asks for confirmation; only after the positive button must the tiles and
        // content be gone.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(canvas.tiles.isEmpty());
        assertFalse(canvas.hasContent());
    }
}
