/*
 * Exercises the Home tools end to end under Robolectric with native graphics, against a StubServer
 * whose base URL reaches the app through ServiceLocator's system property. The property is set
 * before the activity is built and cleared after each test. Tests open a card through open and act
 * through click, which always drains the main looper, then poll asynchronous results with
 * AlbumAndWorksheetTest.waitFor. Each output is checked where it lands: the share chooser and its
 * PDF, a saved seal image's MediaStore row, the JPEG in the public Pictures folder, a WebView's
 * shadow and client, and the intent a video starts. NATIVE graphics mode gives real pixel data for
 * the comparisons.
 */
package com.norrofen.shufadaquan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norrofen.copybook.GridColor;
import com.norrofen.copybook.GridType;
import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufadaquan.model.VideoItemInfo;
import com.norrofen.shufadaquan.seal.SealScriptFragment;
import com.norrofen.shufadaquan.video.VideoListFragment;
import com.norrofen.shufadaquan.video.VideoSetFragment;
import com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment;
import com.norrofen.shufazidian.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.Map;

import app.copybook.CopybookGeneratorFragment;
import app.network.ServiceLocator;
import app.webview.SiteWebViewClient;
import stubserver.StubServer;

/** The tools of Home's cards: worksheet share, seal script, art signature save, web sites, videos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsJobsTest {
    private StubServer server;
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty(ServiceLocator.SERVER_PROPERTY, server.baseUrl());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MainFragment main = (MainFragment) top();
        home = (HomeFragment) main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @After
    public void stop() {
        System.clearProperty(ServiceLocator.SERVER_PROPERTY);
        server.stop();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Fragment open(int grid, int card) {
        click(((ViewGroup) home.requireView().findViewById(grid)).getChildAt(card));
        return top();
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first activity started with action, skipping others (the start's permission request). */
    private Intent started(String action) throws InterruptedException {
        // A one-element array lets the lambda record the match, since a captured local must be
        // effectively final.
        Intent[] found = {null};
        AlbumAndWorksheetTest.waitFor(() -> {
            // Each poll drains the started-activity queue up to the first intent with the wanted
            // action. Intents taken before it are dropped; later ones stay queued.
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (action.equals(next.getAction())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Bitmap shown(android.widget.ImageView view) {
        // Returns null while there is no drawable or a non-bitmap one, so callers can wait for a
        // non-null result.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static boolean hasPixel(BufferedImage image, int argb) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // The read pixel is forced to full alpha before comparing, so only an opaque argb
                // can match; for example 0x00ff0000 from the image compares as 0xffff0000.
                if ((image.getRGB(x, y) | 0xff000000) == argb) return true;
            }
        }
        return false;
    }

    @Test
    public void worksheetChoicesShapeThePreviewAndShareOffersThePdfOfThem() throws Exception {
        CopybookGeneratorFragment generator = (CopybookGeneratorFragment) open(R.id.home_more_grid, 0);
        // These twelve characters fill two pages, which both the page label and the PDF's page
        // count confirm.
        generator.textInput.setText("永字八法点横竖撇捺折钩提");
        // gridViews and the colour button arrays are indexed by enum ordinal, so each click picks
        // the matching grid type or colour.
        click(generator.gridViews[GridType.MI.ordinal()]);
        click(generator.primaryButtons[GridColor.GREEN.ordinal()]);
        click(generator.secondaryButtons[GridColor.RED.ordinal()]);
        assertEquals("永字八法点横竖撇捺折钩提", generator.previewView.spec.name);
        assertEquals(GridType.MI, generator.previewView.spec.gridType);
        assertEquals(GridColor.GREEN, generator.previewView.spec.primaryColor);
        assertEquals(GridColor.RED, generator.previewView.spec.secondaryColor);
        assertEquals(activity.getString(R.string.copybook_page_indicator, 1, 2), generator.pageLabel.getText().toString());

        click(generator.requireView().findViewById(R.id.copybook_btn_share));
        Intent chooser = started(Intent.ACTION_CHOOSER);
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The URI belongs to the app's FileProvider authority, so the PDF is read back through the
        // content resolver.
        assertEquals(activity.getPackageName() + ".copybook.fileprovider", pdf.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(pdf);
             PDDocument document = Loader.loadPDF(in.readAllBytes())) {
            assertEquals(2, document.getNumberOfPages());
            PDPage page = document.getPage(0);
            // Takes the first XObject on the first page as the rendered page image and looks for
            // both chosen colours in it.
            COSName name = page.getResources().getXObjectNames().iterator().next();
            BufferedImage image = ((PDImageXObject) page.getResources().getXObject(name)).getImage();
            assertTrue(hasPixel(image, GridColor.GREEN.argb));
            assertTrue(hasPixel(image, GridColor.RED.argb));
        }
    }

    @Test
    public void sealScriptShowsTheTextInTheFontUnlocksAPaidFontByAnAdAndSavesTheFlippedImage() throws Exception {
        SealScriptFragment seal = (SealScriptFragment) open(R.id.home_common_grid, 2);
        seal.inputField.setText("书法");
        // Submitting through IME_ACTION_DONE starts the render; the result arrives asynchronously,
        // so the test waits for a bitmap.
        seal.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AlbumAndWorksheetTest.waitFor(() -> shown(seal.resultImage) != null);
        Bitmap first = shown(seal.resultImage);

        // The second font is paid: its card asks to upgrade; the rewarded ad unlocks and selects it.
        assertEquals(View.VISIBLE, seal.fontLockIcons[1].getVisibility());
        // Card index 1 holds font id 2 because fontCards are zero-based while selectedFontId is
        // not. Clicking the locked card leaves font 1 selected and raises the upgrade dialog; its
        // neutral button runs the rewarded ad.
        click(seal.fontCards[1]);
        assertEquals(1, seal.selectedFontId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL));
        // The wait requires a different bitmap object from the first render, so only a redraw in
        // the unlocked font ends it.
        AlbumAndWorksheetTest.waitFor(() -> seal.selectedFontId == 2 && shown(seal.resultImage) != null
                && shown(seal.resultImage) != first);
        assertEquals(View.GONE, seal.fontLockIcons[1].getVisibility());

        // The flip only mirrors the view through scaleX; the shown bitmap stays as drawn, so the
        // saved file must be its mirror.
        click(seal.flipButton);
        assertEquals(-1f, seal.resultImage.getScaleX(), 0f);
        Bitmap source = shown(seal.resultImage);
        click(seal.saveButton);
        ContentResolver resolver = activity.getContentResolver();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Exactly one image row is expected in MediaStore, since this is the test's only save.
        try (Cursor row = resolver.query(images, new String[] {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("image/png", row.getString(1));
            Bitmap saved;
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(images, row.getLong(0)))) {
                saved = BitmapFactory.decodeStream(in);
            }
            int w = source.getWidth();
            boolean symmetric = true;
            // Samples every third pixel. Saved pixel x must equal source pixel w-1-x with alpha
            // forced opaque; with w 300, saved x 0 matches source x 299.
            for (int y = 0; y < source.getHeight(); y += 3) {
                for (int x = 0; x < w; x += 3) {
                    assertEquals(source.getPixel(w - 1 - x, y) | 0xff000000, saved.getPixel(x, y));
                    // Tracks whether the source is itself mirror-symmetric; if it were, the
                    // comparison above would prove nothing, so it must end false.
                    symmetric &= source.getPixel(x, y) == source.getPixel(w - 1 - x, y);
                }
            }
            assertFalse(symmetric);
        }
    }

    @Test
    public void anArtSignatureSavesAsAJpegInThePicturesFolderOnALightGround() throws Exception {
        ArtSignatureFragment signature = (ArtSignatureFragment) open(R.id.home_more_grid, 1);
        signature.signatureText.setText("张三丰");
        signature.signatureText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Save turns visible and the image holds a bitmap once the signature arrives from the
        // server.
        AlbumAndWorksheetTest.waitFor(() -> signature.saveButton.getVisibility() == View.VISIBLE
                && signature.signatureImage.getDrawable() instanceof BitmapDrawable);
        click(signature.saveButton);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        // Only one file is expected, so the folder must be empty before this save.
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, which is enough to learn the MIME type without
        // decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // What the fitted image leaves empty is the view's light ground, not black bands.
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        int w = saved.getWidth() - 1, h = saved.getHeight() - 1;
        // Checks the corners and edge midpoints, where fitting would leave bands. w and h are the
        // last indexes, so a 400 by 200 image is probed at x 0, 199 and 399 and at y 0, 99 and
        // 199.
        for (int[] at : new int[][] {{0, 0}, {w, 0}, {0, h}, {w, h}, {w / 2, 0}, {w / 2, h}, {0, h / 2}, {w, h / 2}}) {
            // Luminance runs from 0 to 1, and above 0.8 counts as light.
            assertTrue(android.graphics.Color.luminance(saved.getPixel(at[0], at[1])) > 0.8f);
        }
    }

    /**
     * A minimal GET request for driving the client directly: not for the main frame, not a
     * redirect, no gesture and no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void eachWebSiteLoadsInItsWebViewWhoseClientBlocksAdHostsKeepsLinksAndTweaksThePage() {
        // The arrays line up by index: the more-grid card, the URL its site starts at, one host
        // its client must block, and text the finishing script must contain, or null where no
        // script is loaded.
        int[] cards = {2, 4, 5, 6};
        String[] sites = {"https://www.zdic.net/", "http://m.yac8.com/", "https://m.guwendao.net/", "https://hanziyuan.net/"};
        String[] blocked = {"https://pagead2.googlesyndication.com/pagead/show_ads.js", "https://pos.baidu.com/s?di=1",
                "https://eclick.baidu.com/a.js", "https://weidian.com/item.html?id=1"};
        String[] finalScripts = {null, "#area_bottomMenu", null, "#etymologyTopDonation"};
        for (int i = 0; i < cards.length; i++) {
            Fragment site = open(R.id.home_more_grid, cards[i]);
            WebView web = site.requireView().findViewById(R.id.webView);
            ShadowWebView shadow = shadowOf(web);
            assertEquals(sites[i], shadow.getLastLoadedUrl());
            assertTrue(web.getSettings().getJavaScriptEnabled());
            WebViewClient client = shadow.getWebViewClient();
            assertTrue(client instanceof SiteWebViewClient);

            // A blocked request gets a non-null response with no data. An allowed one gets null,
            // which lets the WebView load it normally.
            WebResourceResponse empty = client.shouldInterceptRequest(web, request(blocked[i]));
            assertNotNull(blocked[i], empty);
            assertNull(empty.getData());
            assertNull(client.shouldInterceptRequest(web, request(sites[i] + "index.html")));
            // Returning true means the client handled the link; the last loaded URL shows it was
            // loaded in the same WebView.
            assertTrue(client.shouldOverrideUrlLoading(web, request(sites[i] + "page/2")));
            assertEquals(sites[i] + "page/2", shadow.getLastLoadedUrl());

            // Finishing the page hides the progress bar and, for two of the sites, loads a
            // javascript: URL that names the element to act on.
            client.onPageFinished(web, sites[i] + "page/2");
            assertEquals(View.GONE, ((ProgressBar) site.requireView().findViewById(R.id.progressBar)).getVisibility());
            String last = shadow.getLastLoadedUrl();
            if (finalScripts[i] == null) assertEquals(sites[i] + "page/2", last);
            else assertTrue(last.startsWith("javascript:") && last.contains(finalScripts[i]));

            // Back pops the site screen so the next card is opened from Home.
            activity.getOnBackPressedDispatcher().onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        // A host only the other sites block passes on the dictionary site.
        WebView zdic = open(R.id.home_more_grid, 2).requireView().findViewById(R.id.webView);
        assertNull(shadowOf(zdic).getWebViewClient().shouldInterceptRequest(zdic, request("https://weidian.com/item.html")));
    }

    @Test
    public void videoSetsListTheirVideosNewestFirstAndAVideoOpensInAPlayerApp() throws Exception {
        VideoSetFragment sets = (VideoSetFragment) open(R.id.home_more_grid, 3);
        ListView setList = sets.setList;
        // The server lists two video sets; the first has id 1 and three videos.
        assertEquals(2, setList.getAdapter().getCount());
        setList.performItemClick(setList.getAdapter().getView(0, null, setList), 0, setList.getAdapter().getItemId(0));
        ShadowLooper.idleMainLooper();
        VideoListFragment list = (VideoListFragment) top();
        assertEquals(1, list.setId);
        ListView videos = list.requireView().findViewById(R.id.video_item_list);
        assertEquals(3, videos.getAdapter().getCount());
        // With the list sorted newest first, the third lesson sits at index 0.
        assertEquals("第三课 结构", ((VideoItemInfo) list.videos.get(0)).name());

        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, videos.getAdapter().getItemId(0));
        // Tapping a video starts a view intent for the file's URL, and started skips any other
        // intents queued since launch.
        Intent play = started(Intent.ACTION_VIEW);
        assertEquals("https://www.calligraphy-backend.example/video/1/3.mp4", play.getDataString());
    }
}
