// Stand-in for EasyVideoPlayer (ravenfeld fork, a video player view): a view that plays a video through Android's MediaPlayer on a SurfaceView, with a play/pause button.
package com.ravenfeld.easyvideoplayer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ravenfeld.easyvideoplayer.internal.PlayerView;

/**
 * setSource() prepares the video at once unless the callback's onPreparing answers false; then
 * start() prepares it. With auto-play the video starts when prepared. A tap on the video shows or
 * hides the play/pause button, unless the controls were disabled. The saved state keeps the
 * position and whether the video was playing.
 */
public class EasyVideoPlayer extends FrameLayout implements PlayerView, SurfaceHolder.Callback {

    private static final String TAG = "EasyVideoPlayer";
    private static final String STATE_SUPER = "super";
    private static final String STATE_POSITION = "position";
    private static final String STATE_PLAYING = "playing";

    /**
     * Only a play/pause button is laid over the video; the library's controls also carry a seek
     * bar and position and duration labels.
     */
    private final SurfaceView surfaceView;
    private final ImageButton playPauseButton;
    private EasyVideoCallback callback = new EasyVideoCallback() {
    };
    private MediaPlayer player;
    private SurfaceHolder surface;
    private Uri source;
    private boolean autoPlay;
    private boolean preparing;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean controlsDisabled;
    private int restorePosition = -1;

    public EasyVideoPlayer(Context context) {
        this(context, null);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        playPauseButton = new ImageButton(context);
        playPauseButton.setBackground(null);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        playPauseButton.setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (!controlsDisabled) {
                playPauseButton.setVisibility(playPauseButton.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Replaces the video; it is prepared at once unless the callback's onPreparing says no. */
    public void setSource(Uri source) {
        releasePlayer();
        this.source = source;
        if (callback.onPreparing(this)) {
            prepare();
        }
    }

    public void start() {
        if (prepared) {
            player.start();
            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
            callback.onStarted(this);
        } else if (source != null) {
            startWhenPrepared = true;
            if (!preparing) {
                prepare();
            }
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isOnPreparing() {
        return preparing;
    }

    public void hideControls() {
        playPauseButton.setVisibility(GONE);
    }

    @Override
    public void disableControls() {
        controlsDisabled = true;
        playPauseButton.setVisibility(GONE);
    }

    public void release() {
        releasePlayer();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        state.putInt(STATE_POSITION, prepared ? player.getCurrentPosition() : Math.max(restorePosition, 0));
        state.putBoolean(STATE_PLAYING, isPlaying() || startWhenPrepared);
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
            restorePosition = bundle.getInt(STATE_POSITION, -1);
            if (bundle.getBoolean(STATE_PLAYING)) {
                startWhenPrepared = true;
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    private void prepare() {
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        if (surface != null) {
            player.setDisplay(surface);
        }
        final MediaPlayer preparedPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != player) {
                return;
            }
            preparing = false;
            prepared = true;
            if (restorePosition > 0) {
                mp.seekTo(restorePosition);
            }
            restorePosition = -1;
            callback.onPrepared(this);
            if (autoPlay || startWhenPrepared) {
                startWhenPrepared = false;
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
            callback.onCompletion(this);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail(new Exception("Erreur de lecture vidéo (" + what + ", " + extra + ")"));
            return true;
        });
        try {
            preparing = true;
            preparedPlayer.setDataSource(getContext(), source);
            preparedPlayer.prepareAsync();
            if (EasyVideoPlayerConfig.isDebug()) {
                Log.d(TAG, "preparing " + source);
            }
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        releasePlayer();
        callback.onError(this, e);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        preparing = false;
        prepared = false;
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }
}
