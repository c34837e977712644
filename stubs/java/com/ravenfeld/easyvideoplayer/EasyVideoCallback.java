// Stand-in for EasyVideoPlayer (ravenfeld fork, a video player view): what the player tells the app; every method does nothing unless overridden.
package com.ravenfeld.easyvideoplayer;

import com.ravenfeld.easyvideoplayer.internal.PlayerView;

public abstract class EasyVideoCallback {

    /**
     * Asked before the source is prepared: false leaves it unprepared until start() is called.
     */
    public boolean onPreparing(PlayerView player) {
        return true;
    }

    public void onPrepared(PlayerView player) {
    }

    public void onStarted(PlayerView player) {
    }

    public void onCompletion(PlayerView player) {
    }

    public void onError(PlayerView player, Exception e) {
    }
}
