/*
 * Checks under Robolectric that the app's resources resolve: the app name, a layout id that two R
 * classes share, and the main layout inflated under AppTheme with its fragment and banner
 * containers present.
 */
package com.norrofen.shufazidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesLoadUnderTheMaterialTheme() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("书法字典", app.getString(R.string.app_name));
        // The com.norrofen.shufadaquan R class must hold the same id as this package's R, so code
        // built against either one inflates the same layout.
        assertEquals(com.norrofen.shufadaquan.R.layout.activity_main, R.layout.activity_main);

        Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
        // Inflating through the themed context rather than app lets the layout's theme attributes
        // resolve.
        View root = LayoutInflater.from(themed).inflate(R.layout.activity_main, null);
        assertNotNull(root.findViewById(R.id.fragment_container));
        assertNotNull(root.findViewById(R.id.activity_banner_ad_container));
        // A Material widget refuses a theme that is not a MaterialComponents one.
        new MaterialButton(themed);
    }
}
