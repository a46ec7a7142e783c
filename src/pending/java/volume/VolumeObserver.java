/*
 * On each content change it is registered for, it reads the volume fraction of stream 3. When that
 * differs from the last value, it stores the new value in the shared VolumeState and pushes it to
 * each session in the listener registry. lastVolume starts at 0, so the first change that reports
 * a nonzero volume always dispatches.
 */
package volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Iterator;

import shared.Settings;

import adsession.Subscriber;

import adtracking.BackgroundExecutor;
import adtracking.ListenerRegistry;
import adtracking.VolumeState;

public final class VolumeObserver extends ContentObserver {
    public final AudioManager audioManager;
    public final Context context;
    public float lastVolume;
    public final Settings settings;
    public final VolumeState state;

    public VolumeObserver(Handler handler, Context context2, Settings settings2, VolumeState state2) {
        super(handler);
        this.context = context2;
        this.audioManager = (AudioManager) context2.getSystemService("audio");
        this.settings = settings2;
        this.state = state2;
    }

    /**
     * Returns volume divided by max for stream 3, clamped to 1, or 0 when either is zero; for
     * example, 7 of 15 gives about 0.467.
     */
    public final float getVolumeFraction() {
        float result = 0.0f;
        int volume = this.audioManager.getStreamVolume(3);
        int maxVolume = this.audioManager.getStreamMaxVolume(3);
        if (maxVolume > 0) {
            if (volume > 0) {
                result = ((float) volume) / ((float) maxVolume);
                if (result > 1.0f) {
                    return 1.0f;
                }
            }
        }
        return result;
    }

    public final void dispatchVolumeToWebViews() {
        float volume = this.lastVolume;
        VolumeState state = this.state;
        state.volume = volume;
        // The registry is set to the shared ListenerRegistry instance on the first dispatch that
        // finds it null.
        if (state.registry == null) {
            state.registry = ListenerRegistry.INSTANCE;
        }
        // Loops over a read-only view of the registry's sessions. For each subscriber it calls
        // setDeviceVolume on the WebView through BackgroundExecutor, passing the volume and that
        // publisher's session id.
        Iterator iterator = Collections.unmodifiableCollection(((ListenerRegistry) state.registry).sessions).iterator();
        while (iterator.hasNext()) {
            com.iab.omid.library.unity3d.publisher.a_2 publisher = ((Subscriber) iterator.next()).publisher;
            WebView webView = publisher.h();
            String sessionId = publisher.a_4;
            BackgroundExecutor.INSTANCE.callMethod(webView, "setDeviceVolume", new Object[]{volume, sessionId});
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float currentVolume = getVolumeFraction();
        // Floats are compared exactly, so only a real change in the fraction dispatches; repeated
        // notifications at the same level are ignored.
        if (currentVolume != this.lastVolume) {
            this.lastVolume = currentVolume;
            dispatchVolumeToWebViews();
        }
    }
}
