/*
 * Starts a StubServer and hands its base URL to ServiceLocator through a system property, then
 * launches MainActivity and reaches the Home tab, so each test can open a card and wait for images
 * fetched from that server. The property is set before the activity is built so the app sees the
 * URL from its first request. After each test the property is cleared and the server stopped, so
 * no later test reaches a dead address. Cards are opened through open, and asynchronous loading is
 * polled with AlbumAndWorksheetTest.waitFor.
 */
package com.norrofen.shufadaquan.main;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufadaquan.seal.SealScriptFragment;
import com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment;
import com.norrofen.shufazidian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.network.ServiceLocator;
import stubserver.StubServer;

/** Images that the image loader fetches through the server setting, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerImagesTest {
    private StubServer server;
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty(ServiceLocator.SERVER_PROPERTY, server.baseUrl());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains pending main-thread work so MainFragment and its Home child are attached before
        // they are looked up below.
        ShadowLooper.idleMainLooper();
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        home = (HomeFragment) main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @After
    public void stop() {
        System.clearProperty(ServiceLocator.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Clicks the child at index card in the given Home grid and idles the main looper so the
     * fragment transaction commits. It then returns whatever fills the activity's top container.
     */
    private Fragment open(int grid, int card) {
        ((ViewGroup) home.requireView().findViewById(grid)).getChildAt(card).performClick();
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void everySealFontPreviewLoadsFromTheStandInServer() throws Exception {
        SealScriptFragment seal = (SealScriptFragment) open(R.id.home_common_grid, 2);
        // Each preview is awaited in turn; one whose drawable never becomes a BitmapDrawable holds
        // the test until waitFor gives up.
        for (ImageView preview : seal.fontPreviews) {
            AlbumAndWorksheetTest.waitFor(() -> preview.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void anArtSignatureAppearsWithinSeconds() throws Exception {
        ArtSignatureFragment signature = (ArtSignatureFragment) open(R.id.home_more_grid, 1);
        signature.signatureText.setText("王羲之");
        signature.signatureText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Save turning visible marks the end of the fetch, after which the image must already hold
        // a bitmap.
        AlbumAndWorksheetTest.waitFor(() -> signature.saveButton.getVisibility() == View.VISIBLE);
        assertTrue(signature.signatureImage.getDrawable() instanceof BitmapDrawable);
    }
}
