// Stand-in for EasyVideoPlayer (ravenfeld fork, a video player view): the player's debug switch.
package com.ravenfeld.easyvideoplayer;

public final class EasyVideoPlayerConfig {

    private static volatile boolean debug;

    private EasyVideoPlayerConfig() {
    }

    public static void setDebug(boolean debug) {
        EasyVideoPlayerConfig.debug = debug;
    }

    static boolean isDebug() {
        return debug;
    }
}
