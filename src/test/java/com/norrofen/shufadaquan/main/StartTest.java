package com.norrofen.shufadaquan.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufazidian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsToHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(main instanceof MainFragment);
        Fragment tab = main.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(tab instanceof HomeFragment);
        assertNotNull(tab.getView());
    }
}
