/*
 * Shows a YouTube video as a clickable thumbnail and swaps in an embedded player only when the
 * user taps it. The tap adds a child YouTubePlayerSupportFragment and initializes it with this
 * fragment as callback. The player then reports its events back here, where they update shared
 * flags for play state, fullscreen, playback position and error retry. Those flags outlive each
 * player, so a recreated player can resume at the same point in the same mode. onPause always
 * tears the player down and returns to the thumbnail, and errors either fall back to the thumbnail
 * or recreate the player once.
 */
package com.garrino.cdr.presentation.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.utils.ServerUrl;
import com.squareup.picasso.Picasso;

public class VideoYoutubeFragment extends BaseFragment implements YouTubePlayer.OnInitializedListener,
        YouTubePlayer.PlaybackEventListener,
        YouTubePlayer.OnFullscreenListener,
        YouTubePlayer.PlayerStateChangeListener,
        View.OnClickListener {

    public static final String TAG = VideoYoutubeFragment.class.getSimpleName();

    private static final String KEY_ID_VIDEO = "ID_VIDEO";
    private static final String KEY_YOUTUBE = "YOUR_YOUTUBE_API_KEY";
    /**
     * Request code passed to the recoverable-error dialog in onInitializationFailure.
     */
    private static final int RECOVERY_REQUEST = 1000;

    private static final String STATE_CURRENT_TIME = "STATE_CURRENT_TIME";

    private String idVideo;

    private ImageView thumbnailIv;
    private FrameLayout containerYoutubeFragment;
    private FrameLayout containerYoutubeThumbnail;


    /**
     * Playback position in milliseconds, captured in onPause and saved across recreation; 0 means
     * start from the beginning.
     */
    private int currentTime;
    private boolean isFullscreen;
    /**
     * Decides whether the next initialized player loads, which starts playback, or only cues the
     * video; a tap sets it and the playback callbacks update it.
     */
    private boolean isPlaying;
    /**
     * Lets onError recreate the player at most once for non-network errors, until a video starts
     * or the user taps again.
     */
    private boolean recreatedAfterError;

    /**
     * The live player: set only by a successful initialization while the fragment is resumed, and
     * cleared again on release or a network error.
     */
    private YouTubePlayer youTubePlayer;


    public VideoYoutubeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment VideoYoutubeFragment.
     */
    public static VideoYoutubeFragment newInstance(String idVideo) {
        Bundle args = new Bundle();
        args.putString(KEY_ID_VIDEO, idVideo);
        VideoYoutubeFragment fragment = new VideoYoutubeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            idVideo = getArguments().getString(KEY_ID_VIDEO);
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerYoutubeFragment = (FrameLayout) view.findViewById(R.id.youtube_fragment_container);
        containerYoutubeThumbnail = (FrameLayout) view.findViewById(R.id.youtube_thumbnail_container);
        thumbnailIv = (ImageView) view.findViewById(R.id.youtube_thumbnail_background);

        // Each new view starts on the thumbnail; the player container stays as laid out until a
        // tap calls showPlayer.
        containerYoutubeThumbnail.setVisibility(View.VISIBLE);
        thumbnailIv.setOnClickListener(this);
        showThumbnail();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position must be read here, before shutDownPlayer releases the player and nulls the
        // reference.
        if (youTubePlayer != null) {
            currentTime = youTubePlayer.getCurrentTimeMillis();
        }
        destroyInnerYoutubeFragment();
        // Also covers a player whose inner fragment is already gone, since
        // destroyInnerYoutubeFragment releases only when it finds one.
        shutDownPlayer();
        containerYoutubeFragment.setVisibility(View.GONE);
        containerYoutubeThumbnail.setVisibility(View.VISIBLE);
    }

    private YouTubePlayerSupportFragment getInnerYouTubeFragment() {
        return (YouTubePlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.youtube_fragment_container);
    }

    private void initInnerYoutubeFragment() {
        YouTubePlayerSupportFragment youTubePlayerFragment = getInnerYouTubeFragment();
        // Re-initializes only a fragment already in the container; if none was added, nothing
        // happens.
        if (youTubePlayerFragment != null) {
            youTubePlayerFragment.initialize(KEY_YOUTUBE, this);
        }
    }

    private void showPlayer() {
        containerYoutubeFragment.setVisibility(View.VISIBLE);
        containerYoutubeThumbnail.setVisibility(View.GONE);
    }

    private void showThumbnail() {
        // With no video id, the image view is left as it was.
        if (!TextUtils.isEmpty(idVideo)) {
            String urlThumbnail = ServerUrl.serverUrl("https://img.youtube.com/vi/" + idVideo + "/maxresdefault.jpg");
            Picasso.get().load(urlThumbnail).into(thumbnailIv);
        }
    }

    private void destroyInnerYoutubeFragment() {
        showThumbnail();

        YouTubePlayerSupportFragment youTubePlayerFragment = getInnerYouTubeFragment();

        if (youTubePlayerFragment != null) {
            // The removal is committed asynchronously, and the player is released only when an
            // inner fragment was found.
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(youTubePlayerFragment)
                    .commit();
            shutDownPlayer();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shutDownPlayer();
    }

    private void shutDownPlayer() {
        if (youTubePlayer != null) {
            try {
                // Release may throw IllegalStateException; the reference is cleared anyway, so a
                // second call does nothing.
                youTubePlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            youTubePlayer = null;
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer youTubePlayer,
                                        boolean wasRestored) {
        // A callback that arrives after the fragment paused or was hidden is dropped, and the
        // player is never stored.
        if (!isVisible() || !isResumed()) {
            return;
        }

        this.youTubePlayer = youTubePlayer;
        try {
            youTubePlayer.setPlaybackEventListener(this);
            youTubePlayer.setOnFullscreenListener(this);
            youTubePlayer.setPlayerStateChangeListener(this);

            //Fullscreen button
            youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);

            // Load and play if playback was running, otherwise only cue the video
            if (!wasRestored) {
                // A tap sets isPlaying before the queued add runs, so it leads to loadVideo. For
                // example, leaving during playback at 42000 ms makes the next tap load from 42000;
                // if playback had stopped first, the video is only cued there.
                if (isPlaying) {
                    if (currentTime > 0) {
                        youTubePlayer.loadVideo(idVideo, currentTime);
                    } else {
                        youTubePlayer.loadVideo(idVideo);
                    }
                } else {
                    if (currentTime > 0) {
                        youTubePlayer.cueVideo(idVideo, currentTime);
                    } else {
                        youTubePlayer.cueVideo(idVideo);
                    }
                }
            }

            // Re-applies the fullscreen state that the previous player last reported.
            setFullscreen(isFullscreen);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // We need to recreate the inner fragment
            initInnerYoutubeFragment();
        }

    }

    private void setFullscreen(boolean isFullscreen) {
        // The flag is stored even without a player, so the next successful initialization applies
        // it.
        this.isFullscreen = isFullscreen;

        if (youTubePlayer != null) {
            try {
                youTubePlayer.setFullscreen(isFullscreen);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult youTubeInitializationResult) {
        // Recoverable errors show the library's dialog under RECOVERY_REQUEST; other errors show a
        // long toast with the result's text in the error_youtube_global format.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            // On peut essayer de récupérer
            youTubeInitializationResult.getErrorDialog(getActivity(), RECOVERY_REQUEST).show();
        } else {
            String errorMessage = String.format(getResources().getString(R.string.error_youtube_global),
                    youTubeInitializationResult.toString());
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /* PlaybackEventListener start*/
    @Override
    public void onPlaying() {
        isPlaying = true;
    }

    @Override
    public void onPaused() {
        isPlaying = false;
    }

    @Override
    public void onStopped() {
        isPlaying = false;
    }

    @Override
    public void onBuffering(boolean buffering) {

    }

    @Override
    public void onSeekTo(int i) {

    }
    /* PlaybackEventListener end*/

    @Override
    public void onFullscreen(boolean fullscreen) {
        // Records fullscreen changes made by the user, so a recreated player restores them.
        isFullscreen = fullscreen;
    }

    /* PlayerStateChangeListener start*/
    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(String s) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {
        // A video that really starts re-arms the single retry in onError.
        recreatedAfterError = false;
    }

    @Override
    public void onVideoEnded() {

    }
    /* PlayerStateChangeListener end*/


    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        // Handles errors only while the fragment is added and the base class's
        // getCanTransitionFragment returns true.
        if (isAdded() && getCanTransitionFragment()) {
            if (errorReason == YouTubePlayer.ErrorReason.NETWORK_ERROR) {
                Toast.makeText(getContext(), "Network error", Toast.LENGTH_LONG).show();
                // On a juste besoin de remettre la thumbnail
                youTubePlayer = null;
                destroyInnerYoutubeFragment();
            } else {

                // on ouvre la vue youtube
                destroyInnerYoutubeFragment();
                // isPlaying is reset so the retry only cues the video; recreatedAfterError makes a
                // second consecutive error end at the thumbnail.
                isPlaying = false;
                if (!recreatedAfterError) {
                    recreatedAfterError = true;
                    createInnerYoutubeFragment();
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Display Youtube
        recreatedAfterError = false;
        createInnerYoutubeFragment();
        isPlaying = true;
    }

    private void createInnerYoutubeFragment() {
        YouTubePlayerSupportFragment youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        // Initialization is requested before the fragment is added; its result arrives through
        // onInitializationSuccess or onInitializationFailure.
        youTubePlayerFragment.initialize(KEY_YOUTUBE, VideoYoutubeFragment.this);
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.youtube_fragment_container, youTubePlayerFragment)
                .commit();

        showPlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the position survives recreation; isPlaying and isFullscreen start from their
        // defaults in a new instance.
        outState.putInt(STATE_CURRENT_TIME, currentTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key reads as 0, which makes the next player start from the beginning.
            currentTime = savedInstanceState.getInt(STATE_CURRENT_TIME, 0);
        }
    }
}
