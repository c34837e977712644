/*
 * Shows a grid of streaming videos and opens a tapped one in a live or replay screen. onCreate
 * builds the presenter, and onStart asks it to load the list whenever the device is online. The
 * presenter calls back through the list-view methods to switch between the loading, error and list
 * states and to hand over videos. The calendar button routes through the presenter before a
 * calendar-insert intent is built. The grid's first fully visible position is saved and reapplied
 * once, when the next list arrives.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.data.entity.repository.StreamingVideoDataRepository;
import com.garrino.cdr.domain.streamingvideo.StreamingVideo;
import com.garrino.cdr.domain.streamingvideo.interactors.GetStreamingVideoList;
import com.garrino.cdr.domain.user.interactors.IsConnected;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.core.StreamingVideoItemModel;
import com.garrino.cdr.presentation.model.core.mapper.StreamingVideoItemModelDataMapper;
import com.garrino.cdr.presentation.presenter.StreamingVideosPresenter;
import com.garrino.cdr.presentation.ui.activities.LiveActivity;
import com.garrino.cdr.presentation.ui.activities.ReplayActivity;
import com.garrino.cdr.presentation.ui.adapters.StreamingVideoAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.RatingDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.home.NavigationProvider;
import com.garrino.cdr.presentation.ui.view.VerticalSpacingDecoration;
import com.garrino.cdr.presentation.view.StreamingVideoListView;
import com.garrino.cdr.utils.NetworkUtils;
import com.garrino.cdr.utils.SharedPrefUtils;
import com.cyvivik.garrino.codedelaroute.R;

import io.intercom.android.sdk.Intercom;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LiveFragment extends CoachFragment implements StreamingVideoListView, StreamingVideoAdapter.LiveEventListener, NavigationProvider {
    private static final String TAG = LiveFragment.class.getSimpleName();
    private static final String STATE_CURRENT_POSITION = "CURRENT_POSITION";
    private static final int YOUTUBE_REQUEST_CODE = 11;

    private RecyclerView videosRecycler;
    private ProgressBar loadingView;
    private Button reload;
    private View errorNetworkView;

    private StreamingVideosPresenter streamingVideosPresenter;

    private StreamingVideoAdapter streamingVideosAdapter;
    /**
     * Position to restore after recreation; NO_POSITION means nothing is pending.
     */
    private int scrollPosition = RecyclerView.NO_POSITION;

    //region Life cycle

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the repository, use case, mapper and presenter here rather than in onCreateView,
        // so they outlive view recreation; onDestroy releases the presenter.
        StreamingVideoDataRepository streamingVideoDataRepository = new StreamingVideoDataRepository();
        GetStreamingVideoList getVideos = new GetStreamingVideoList(streamingVideoDataRepository);
        StreamingVideoItemModelDataMapper videoItemModelDataMapper = new StreamingVideoItemModelDataMapper();
        streamingVideosPresenter = new StreamingVideosPresenter(getVideos, videoItemModelDataMapper);

        if (savedInstanceState != null) {
            // The saved value can itself be NO_POSITION when no item was fully visible, and then
            // nothing is restored.
            scrollPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION);
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_live, container, false);
        // bindView must run first, because fillView uses the views it finds.
        bindView(fragmentView);
        fillView();
        return fragmentView;
    }

    private void bindView(final View rootView) {
        videosRecycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        loadingView = (ProgressBar) rootView.findViewById(R.id.loading);
        errorNetworkView = rootView.findViewById(R.id.layout_no_internet);
        reload = (Button) rootView.findViewById(R.id.reload);
    }

    private void fillView() {
        streamingVideosAdapter = new StreamingVideoAdapter(this);
        streamingVideosAdapter.setOnItemClickListener(onItemClickListener);

        // Column count comes from a resource, so it can differ per device configuration.
        videosRecycler.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.nb_columns_list), StaggeredGridLayoutManager.VERTICAL));
        videosRecycler.addItemDecoration(new VerticalSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.size_four)));
        videosRecycler.setAdapter(streamingVideosAdapter);

        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVideos();
            }
        });

        // getContext() is checked because ContextCompat.getColor needs a non-null context; without
        // one the spinner keeps its default tint.
        if (getContext() != null) {
            loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), com.garrino.api.digiAuth.R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // sendLog is called from both onResume and setUserVisibleHint, because it logs only when
        // the fragment is both resumed-visible and the user-visible tab, and either callback can
        // come last.
        sendLog();
        loadPremiumAssisted();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        sendLog();
        loadPremiumAssisted();
    }

    @Override
    protected void coachVisible(boolean isVisible) {
        if (isVisible) {
            // With clipping off, the bottom padding is empty space the last items can scroll into
            // instead of a cut-off band.
            videosRecycler.setClipToPadding(false);
            videosRecycler.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.size_seventy));
            Intercom.client().setBottomPadding(getResources().getDimensionPixelSize(R.dimen.bottom_nav_bar_height));
        } else {
            videosRecycler.setPadding(0, 0, 0, 0);
        }
    }

    private void sendLog() {
        if (getUserVisibleHint() && isVisible()) {
            CDRApplication.getAnalyticsEngine().logDisplayScreen(getActivity(), TAG, "Live");
        }
    }

    //endregion

    //region Click listener

    private final StreamingVideoAdapter.OnItemClickListener onItemClickListener = new StreamingVideoAdapter.OnItemClickListener() {
        @Override
        public void onStreamingVideoItemClicked(StreamingVideoItemModel videoItemModel) {
            // Clicks are ignored when the presenter or the model is null.
            if (streamingVideosPresenter != null && videoItemModel != null) {
                streamingVideosPresenter.onVideoClicked(videoItemModel);
            }
        }
    };

    //endregion

    //region View

    @Override
    public void onClickAddEventToCalendar(StreamingVideoItemModel videoItemModel) {
        // The model is kept in a field because addEventToCalendar reads it from there, not from a
        // parameter.
        this.streamingVideoItemModel = videoItemModel;
        addEventToCalendar();
    }

    private StreamingVideoItemModel streamingVideoItemModel;

    private void addEventToCalendar() {
        CDRApplication.getAnalyticsEngine().logEvent("Live_Clic_AjoutAgenda");

        Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
        calendarIntent.setType("vnd.android.cursor.item/event");
        calendarIntent.putExtra(CalendarContract.Events.TITLE, streamingVideoItemModel.getTitle());
        calendarIntent.putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        // The time zone only changes field-based math; the millisecond values put in the intent
        // are the same instant whichever zone is used.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Date startDate = streamingVideoItemModel.getScheduleStartTime();
        calendar.setTime(startDate);
        long startTimeInMillis = calendar.getTimeInMillis();
        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeInMillis);

        // The event is always one hour long: a start of 18:00 gives an end of 19:00, and one at
        // 23:30 rolls to 00:30 on the next day.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        long endTimeInMillis = calendar.getTimeInMillis();
        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeInMillis);
        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
        startActivity(calendarIntent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading runs on every start, so returning to the tab refreshes the list; onStop stops
        // the presenter to balance it.
        loadVideos();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Live and replay screens both use this request code, so either one returning can trigger
        // the rating dialog.
        if (requestCode == YOUTUBE_REQUEST_CODE) {
            // The dialog appears only when the user is connected and both rating preferences allow
            // it; the YouTube preference is updated right after the dialog is shown.
            if (new IsConnected(CDRApplication.getUserRepository()).buildUseCaseSingle()) {
                if (SharedPrefUtils.getRatingDisplay(getContext())) {
                    if (SharedPrefUtils.getRatingDisplayYoutube(getContext())) {
                        RatingDialogFragment.newInstance().show(getChildFragmentManager(), RatingDialogFragment.TAG);
                        SharedPrefUtils.setRatingDisplayYoutube(getContext());
                    }
                }
            }
        }
    }

    private void loadVideos() {
        // When offline the presenter is not called at all, and the error layout replaces both the
        // spinner and the list.
        if (NetworkUtils.isOnline(getContext())) {
            errorNetworkView.setVisibility(View.GONE);
            streamingVideosPresenter.initialize(this);
        } else {
            errorNetworkView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            videosRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (videosRecycler != null) {
            // Takes index 0 of the per-span array, meaning the first column's first fully visible
            // item, or NO_POSITION when none is.
            outState.putInt(STATE_CURRENT_POSITION, ((StaggeredGridLayoutManager) videosRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPositions(null)[0]);
        } else {
            // With no view, the pending position is saved again so it survives several recreations
            // in a row.
            outState.putInt(STATE_CURRENT_POSITION, scrollPosition);
        }
        super.onSaveInstanceState(outState);
    }

    //endregion

    //region Clean up

    @Override
    public void onDestroyView() {
        // Detaching the adapter lets the recycler release its item views; fillView builds a new
        // adapter when the view comes back.
        videosRecycler.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        streamingVideosPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        streamingVideosPresenter.onDestroy();
        super.onDestroy();
    }

    //endregion

    //region StreamingVideoListView

    @Override
    public void showError(String errorMessage) {
        // The error screen is shown only when nothing is displayed yet, so a failed refresh keeps
        // an existing list on screen.
        if (streamingVideosAdapter.getItemCount() == 0) {
            errorNetworkView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            videosRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Like showError, the spinner replaces the list only when the adapter is empty.
        if (streamingVideosAdapter.getItemCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            videosRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        videosRecycler.setVisibility(View.VISIBLE);

    }

    @Override
    public void renderStreamingVideo(StreamingVideoItemModel streamingVideoItemModel) {
        // Status NONE opens the replay screen; every other status opens the live screen.
        if (streamingVideoItemModel.getStatus().equals(StreamingVideo.Status.NONE)) {
            displayReplay(streamingVideoItemModel);
        } else {
            displayLive(streamingVideoItemModel);
        }
    }

    private void displayLive(StreamingVideoItemModel streamingVideoItemModel) {
        Intent intent = new Intent(getContext(), LiveActivity.class);
        intent.putExtras(LiveActivity.buildBundle(streamingVideoItemModel));
        startActivityForResult(intent, YOUTUBE_REQUEST_CODE);
    }

    private void displayReplay(StreamingVideoItemModel streamingVideoItemModel) {
        Bundle bundle = ReplayActivity.buildBundle(streamingVideoItemModel);
        Intent intent = new Intent(getContext(), ReplayActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, YOUTUBE_REQUEST_CODE);
    }

    @Override
    public void renderStreamingVideoList(List<StreamingVideoItemModel> videoItemModels) {
        // A null list is ignored and the current items stay.
        if (videoItemModels != null) {
            streamingVideosAdapter.setVideoList(videoItemModels);
            // scrollPosition is cleared after use, so the saved position is applied only once.
            if (scrollPosition != RecyclerView.NO_POSITION) {
                videosRecycler.getLayoutManager().scrollToPosition(scrollPosition);
                scrollPosition = RecyclerView.NO_POSITION;
            }
        }
    }

    @Override
    public void calendarClicked(StreamingVideoItemModel streamingVideoItemModel) {
        // The presenter decides what follows a calendar tap.
        streamingVideosPresenter.onButtonAddClicked(streamingVideoItemModel);
    }

    @Override
    public void newNavigation(@NonNull Navigation navigation) {

    }

    //endregion

}
