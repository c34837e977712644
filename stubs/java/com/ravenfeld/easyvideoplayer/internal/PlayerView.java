// Stand-in for EasyVideoPlayer (ravenfeld fork, a video player view): the player as its callbacks see it.
package com.ravenfeld.easyvideoplayer.internal;

public interface PlayerView {
    /** Hides the playback controls for good: they no longer show on a tap. */
    void disableControls();
}
