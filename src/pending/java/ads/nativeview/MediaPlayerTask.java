/*
 * Task that, when run, passes a captured session, MediaPlayer and video size to the host
 * controller's play method. Every value is fixed at construction, so each run repeats the same
 * request.
 */
package ads.nativeview;

import android.media.MediaPlayer;

public final class MediaPlayerTask extends Task {
    public final AdHost host;
    public final MediaSource session;
    public final MediaPlayer player;
    public final int videoWidth;
    public final int videoHeight;

    public MediaPlayerTask(AdHost host, MediaSource session, MediaPlayer player, int videoWidth, int videoHeight) {
        this.host = host;
        this.session = session;
        this.player = player;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public final void run() {
        host.controller.play(session, player, videoWidth, videoHeight);
    }
}
