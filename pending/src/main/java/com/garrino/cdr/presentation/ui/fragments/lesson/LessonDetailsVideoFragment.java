/*
 * Shows a lesson's video inside the lesson detail screen. onCreate builds a presenter from a
 * lesson-details use case and a mapper, and onStart asks it to load the lesson through
 * loadDetailVideo. The model comes back through the view method renderDetail, which records title
 * and status, then initVideo picks the asset id, wires the player callbacks, applies any saved
 * player state, sets the source and attaches the player to the video container. The player is
 * inflated in onCreateView and its saved state is read there into save, so both exist before a
 * lesson renders. Visibility changes pause or start playback, and reaching the end of the video
 * marks the lesson as ended.
 */
package com.garrino.cdr.presentation.ui.fragments.lesson;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garrino.asset.manager.AssetManager;
import com.garrino.asset.manager.internal.model.AssetMedia;
import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.lesson.interactors.GetDetails;
import com.garrino.cdr.presentation.model.learning.LessonDetailsVideoModel;
import com.garrino.cdr.presentation.model.learning.mapper.LessonDetailsVideoModelMapper;
import com.garrino.cdr.presentation.presenter.LessonDetailsVideoPresenter;
import com.garrino.cdr.presentation.view.LessonDetailsVideoView;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.learning.core.data.common.Status;
import com.cyvivik.garrino.codedelaroute.R;
import com.ravenfeld.easyvideoplayer.EasyVideoCallback;
import com.ravenfeld.easyvideoplayer.EasyVideoPlayer;
import com.ravenfeld.easyvideoplayer.internal.PlayerView;

import io.reactivex.disposables.Disposable;

public class LessonDetailsVideoFragment extends LessonDetailsFragment implements LessonDetailsVideoView {

    private final static String TAG = "LessonDetailsVideoFragment";

    /**
     * Bundle key under which the player's saved Parcelable is written in onSaveInstanceState and
     * read back in onCreateView.
     */
    private static final String STATE_VIDEO = "VIDEO";

    private ViewGroup container;
    private EasyVideoPlayer easyVideoPlayer;
    @Nullable
    private LessonDetailsVideoPresenter lessonDetailVideoPresenter;

    /**
     * Player state read from the saved Bundle in onCreateView and applied in initVideo; it stays
     * null on a fresh start.
     */
    private Parcelable save;

    @Nullable
    private Disposable disposableVideos;

    public LessonDetailsVideoFragment() {
    }

    /**
     * Packs the lesson id and deep-linking flag into the fragment arguments so they survive
     * recreation of the fragment.
     */
    public static LessonDetailsVideoFragment newInstance(int id, boolean deepLinking) {
        Bundle arguments = new Bundle();
        arguments.putInt("LESSON_ID", id);
        arguments.putBoolean("DEEP_LINKING", deepLinking);

        final LessonDetailsVideoFragment fragment = new LessonDetailsVideoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter lives as long as this fragment instance and is released in onDestroy;
        // loading only starts later, from onStart.
        GetDetails getLessonsUseCase = new GetDetails(CDRApplication.getLessonRepository());
        LessonDetailsVideoModelMapper mapper = new LessonDetailsVideoModelMapper();
        this.lessonDetailVideoPresenter = new LessonDetailsVideoPresenter(getLessonsUseCase, mapper);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false, so the player has no parent yet; initVideo adds it to the video
        // container once a lesson has been rendered.
        easyVideoPlayer = (EasyVideoPlayer) inflater.inflate(R.layout.view_videoview_lesson, this.container, false);

        if (savedInstanceState != null) {
            save = savedInstanceState.getParcelable(STATE_VIDEO);
        }

        return view;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // initVideo attaches the player to this container.
        container = (ViewGroup) view.findViewById(R.id.videoContainer);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Title is only set by renderDetail, so a restart after the lesson has rendered does not
        // load it again, unless a recreated view's player has not been attached yet.
        if (TextUtils.isEmpty(title) || easyVideoPlayer.getParent() == null) {
            loadDetailVideo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only pauses, and only when the fragment is currently visible and is losing the hint;
        // resuming playback is left to lessonVisible.
        if (easyVideoPlayer != null && isVisible()) {
            if (!isVisibleToUser) {
                easyVideoPlayer.pause();
            }
        }
    }

    @Override
    protected void lessonVisible() {
        super.lessonVisible();
        // A player that is still preparing is not started here; onPrepared starts it itself once
        // ready if the lesson is visible.
        if (easyVideoPlayer != null && !easyVideoPlayer.isOnPreparing()) {
            easyVideoPlayer.start();
        }
    }

    @Override
    protected void coachVisible(boolean visible) {
    }

    private void loadDetailVideo() {
        lessonDetailVideoPresenter.initialize(this, lessonId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lesson_detail_video;
    }

    @Override
    public void renderDetail(LessonDetailsVideoModel lessonDetailsVideoModel) {
        // A non-empty title is what lets onStart skip reloading the lesson on a later restart.
        title = lessonDetailsVideoModel.getName();
        status = lessonDetailsVideoModel.getStatus();

        initVideo(lessonDetailsVideoModel.getVideoId());

        lessonLoaded();
    }

    private void initVideo(String okulusId) {
        // Gives the player a view id derived from the video id, e.g. a hash of -5 gives id 5; a
        // hash of 0 keeps the inflated id, and Integer.MIN_VALUE stays negative after Math.abs.
        int hashCode = okulusId.hashCode();
        if (hashCode != 0) {
            easyVideoPlayer.setId(Math.abs(hashCode));
        }

        String assetId = okulusId;
        if (getContext() != null) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                // Screens whose width in pixels is at most the video_sd dimension request the
                // "_sd" variant, so id "abc" becomes "abc_sd"; with no context or window manager
                // the plain id is used.
                if (displayMetrics.widthPixels <= getResources().getDimensionPixelSize(R.dimen.video_sd)) {
                    assetId += "_sd";
                }
            }
        }
        final AssetMedia media = new AssetMedia.Builder(assetId).build();


        easyVideoPlayer.setCallback(new EasyVideoCallback() {

            @Override
            public void onPrepared(PlayerView player) {
                super.onPrepared(player);
                // Autoplay happens only when the lesson is visible; otherwise the prepared player
                // waits until lessonVisible starts it.
                if (isLessonVisible()) {
                    easyVideoPlayer.hideControls();
                    easyVideoPlayer.start();
                }
            }

            @Override
            public boolean onPreparing(PlayerView player) {
                // Answers the player with the fragment's user-visible hint.
                return getUserVisibleHint();
            }

            @Override
            public void onCompletion(PlayerView player) {
                // Reaching the end of the video sets the lesson status to END.
                setStatus(Status.END);
            }

            @Override
            public void onError(PlayerView player, Exception e) {
                LogUtils.log(TAG, "lesson " + lessonId + " video " + okulusId, e);
            }
        });

        // Saved state is applied before the new source is set.
        if (save != null) {
            easyVideoPlayer.onRestoreInstanceState(save);
        }

        easyVideoPlayer.setSource(Uri.parse(AssetManager.getUrl(media)));
        easyVideoPlayer.setAutoRotateInFullscreen(true);

        // Adding a view that already has a parent throws, so the player is attached only once even
        // when the lesson renders again.
        if (easyVideoPlayer.getParent() == null) {
            container.addView(easyVideoPlayer);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Without a player nothing is written, so a later restore leaves save null.
        if (easyVideoPlayer != null) {
            Parcelable videoParcelable = easyVideoPlayer.onSaveInstanceState();
            outState.putParcelable(STATE_VIDEO, videoParcelable);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        lessonDetailVideoPresenter.onStop();
        if (disposableVideos != null) {
            disposableVideos.dispose();
        }
        disposableVideos = null;

        super.onStop();
    }

    @Override
    public void onDestroy() {
        lessonDetailVideoPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (easyVideoPlayer != null) {
            // Frees the player when its view goes away; the next view inflates a new player in
            // onCreateView.
            easyVideoPlayer.release();
        }
        super.onDestroyView();
    }
}
