/*
 * Plays one video in a YouTube player fragment. The video model comes from the extras bundle made
 * by buildBundle; onCreate reads it, logs analytics and restores the play or pause flag. It then
 * titles the toolbar, reuses or adds the player fragment under YOUTUBE_TAG and initializes it with
 * this activity as listener. Once the player is ready it loads the video unless the player
 * restored its own, and starts playback only if it was last playing. Playback callbacks keep
 * isPlay current, and it is saved across recreation.
 */
package com.garrino.cdr.presentation.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.widget.Toast;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.presentation.model.core.StreamingVideoItemModel;
import com.garrino.cdr.utils.LogUtils;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.cyvivik.garrino.codedelaroute.R;

public class ReplayActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaybackEventListener {

    private static final String TAG = "ReplayActivity";

    private static final String STATE_PLAYER = "STATE_PLAYER";

    private static final String KEY_VIDEO_MODEL = "KEY_VIDEO_MODEL";

    /**
     * Only set from the intent extras, yet initToolbar and onInitializationSuccess use it without
     * a null check, so the activity must be started with a buildBundle bundle.
     */
    private StreamingVideoItemModel streamingVideoItemModel;

    public static Bundle buildBundle(StreamingVideoItemModel streamingVideoItemModel) {

        Bundle bundle = new Bundle();

        bundle.putParcelable(KEY_VIDEO_MODEL, streamingVideoItemModel);

        return bundle;
    }

    /**
     * Defaults to true so a first launch plays at once; a pause before recreation is restored as
     * false.
     */
    private boolean isPlay = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();

            if(bundle != null) {
                streamingVideoItemModel = bundle.getParcelable(KEY_VIDEO_MODEL);

                if(streamingVideoItemModel != null) {
                    CdrApplication.getAnalyticsEngine().logDisplayScreen(this, TAG, String.format("Replay-%1$s", streamingVideoItemModel.getVideoId()));
                    CdrApplication.getAnalyticsEngine().logEvent("Replay_Ouverture", String.format("Replay-%1$s", streamingVideoItemModel.getVideoId()));
                }
            }
        }

        if (savedInstanceState != null) {
            isPlay = savedInstanceState.getBoolean(STATE_PLAYER, true);
        }

        setContentView(R.layout.activity_replay);

        // Must follow setContentView, which supplies the toolbar view, and the model read above,
        // which supplies the title.
        initToolbar();

        YouTubePlayerSupportFragment youtubeFragment = null;

        FragmentManager fragmentManager = getSupportFragmentManager();

        // After recreation the fragment manager restores the player under its tag, so looking it
        // up first avoids adding a second player.
        youtubeFragment = (YouTubePlayerSupportFragment) fragmentManager.findFragmentByTag(YOUTUBE_TAG);

        if(youtubeFragment == null) {

            youtubeFragment = YouTubePlayerSupportFragment.newInstance();

            fragmentManager
                    .beginTransaction()
                    .replace(R.id.container, youtubeFragment, YOUTUBE_TAG)
                    .commit();
        }

        // Initialization runs every time, even for a restored fragment, so this new activity
        // instance receives the player callbacks.
        youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(streamingVideoItemModel.getTitle());
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private static final String YOUTUBE_TAG = "YOUTUBE";

    private static final int RECOVERY_REQUEST = 1000;

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        try {
            player.setPlaybackEventListener(this);

            // The player manages system UI and orientation and always goes fullscreen in
            // landscape.
            player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI |
                    YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION |
                    YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);

            // A restored player already holds its video, so it is loaded by id only on a fresh
            // start.
            if (!wasRestored) {

                player.loadVideo(String.valueOf(streamingVideoItemModel.getVideoId()));

            }

            // Keeps a pause across rotation: if the user had paused, isPlay is false and playback
            // does not resume.
            if (isPlay) {
                player.play();
            }
        } catch(IllegalStateException e) {

            LogUtils.log(TAG, e);
        }
    }



    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Recoverable failures show the library's error dialog with RECOVERY_REQUEST; any other
        // failure shows a long toast with the result formatted into the error text.
        if (result.isUserRecoverableError()) {

            result.getErrorDialog(this, RECOVERY_REQUEST).show();

        } else {

            String errorMsg = String.format(getResources().getString(R.string.error_youtube_global), result.toString());

            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPlaying() {

        isPlay = true;
    }

    @Override
    public void onBuffering(boolean b) {

    }


    @Override
    public void onPaused() {

        isPlay = false;
    }

    @Override
    public void onSeekTo(int i) {

    }

    @Override
    public void onStopped() {

        isPlay = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so onCreate can restore whether playback should resume after recreation.
        outState.putBoolean(STATE_PLAYER, isPlay);
        super.onSaveInstanceState(outState);
    }
}
