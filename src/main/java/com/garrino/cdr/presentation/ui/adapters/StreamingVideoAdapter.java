/*
 * Shows streaming videos where position 0 is a full-width header row and every later row is a
 * replay card. If any video's status is not NONE, the header shows the first list item as a live
 * or upcoming broadcast, with a play action for events scheduled today and a reminder action
 * otherwise. If none is, the header is an empty-state placeholder and every replay index shifts
 * down by one. getItemCount, getItemViewType and onBindViewHolder each call
 * checkForLiveOrComingVideo, so they agree on this layout. Taps on replays and on today's live go
 * to OnItemClickListener, reminder taps go to the LiveEventListener given to the constructor.
 */
package com.garrino.cdr.presentation.ui.adapters;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrino.cdr.domain.streamingvideo.StreamingVideo;
import com.garrino.cdr.presentation.model.core.StreamingVideoItemModel;
import com.garrino.cdr.presentation.ui.adapters.holders.streamingvideos.EmptyStateLiveViewHolder;
import com.garrino.cdr.presentation.ui.adapters.holders.streamingvideos.NowLiveViewHolder;
import com.garrino.cdr.presentation.ui.adapters.holders.streamingvideos.ReplayViewHolder;
import com.cyvivik.garrino.codedelaroute.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class StreamingVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position 0 is LIVE_VIEW or EMPTY_VIEW depending on checkForLiveOrComingVideo; all later
     * positions are DEFAULT_VIEW.
     */
    private static final int LIVE_VIEW = 0;
    private static final int EMPTY_VIEW = 1;
    private static final int DEFAULT_VIEW = 2;

    private List<StreamingVideoItemModel> videoList = Collections.emptyList();
    private OnItemClickListener onItemClickListener;
    /**
     * Set once in the constructor and may be null, which the reminder click handler checks before
     * calling it.
     */
    private final LiveEventListener liveEventListener;

    public StreamingVideoAdapter(LiveEventListener liveEventListener) {
        this.liveEventListener = liveEventListener;
    }

    public interface OnItemClickListener {
        void onStreamingVideoItemClicked(StreamingVideoItemModel videoItemModel);
    }

    /**
     * Called with the item whose reminder button was tapped; that button is only visible on live
     * rows not scheduled for today.
     */
    public interface LiveEventListener {
        void calendarClicked(StreamingVideoItemModel streamingVideoItemModel);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case LIVE_VIEW:
                return inflateLiveHolderItem(parent, layoutInflater);
            case EMPTY_VIEW:
                return inflateEmptyItem(parent, layoutInflater);
            case DEFAULT_VIEW:
                return inflateDefaultHolderItem(parent, layoutInflater);
            default:
                // Only reached for a viewType outside the three constants, which getItemViewType
                // never returns.
                throw new ClassCastException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @NonNull
    private RecyclerView.ViewHolder inflateDefaultHolderItem(ViewGroup parent, LayoutInflater layoutInflater) {
        View view;
        view = layoutInflater.inflate(R.layout.item_list_replay, parent, false);
        return new ReplayViewHolder(view);
    }

    @NonNull
    private RecyclerView.ViewHolder inflateLiveHolderItem(ViewGroup parent, LayoutInflater layoutInflater) {
        View view;
        view = layoutInflater.inflate(R.layout.item_live_now, parent, false);
        RecyclerView.ViewHolder viewHolder = new NowLiveViewHolder(view);
        // In a staggered grid the header spans all columns so it sits alone across the top; with
        // other layout managers the params are left unchanged.
        if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams()).setFullSpan(true);
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder inflateEmptyItem(ViewGroup parent, LayoutInflater layoutInflater) {
        View view;
        view = layoutInflater.inflate(R.layout.item_empty_live, parent, false);

        RecyclerView.ViewHolder viewHolder = new EmptyStateLiveViewHolder(view);

        if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams()).setFullSpan(true);
        }
        return viewHolder;
    }

    /**
     * Stops at the first item whose status is not NONE. The scan is linear and runs on every
     * getItemCount, getItemViewType and bind call, so the list must not change without
     * setVideoList refreshing the rows.
     */
    private boolean checkForLiveOrComingVideo() {
        boolean hasVideo = false;

        for (int i = 0; i < videoList.size() && !hasVideo; i++) {
            if (videoList.get(i).getStatus() != StreamingVideo.Status.NONE) {
                hasVideo = true;
            }
        }
        return hasVideo;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        int videoModelPosition = position;
        // Without a live or upcoming video, row 0 is the empty-state row and holds no data, so row
        // p maps to videoList[p - 1]. E.g. three replays give four rows and row 1 binds
        // videoList[0]. With a live video, row 0 binds videoList[0] and no shift applies.
        if (!checkForLiveOrComingVideo()){
            videoModelPosition--;
        }
        switch (holder.getItemViewType()) {
            case LIVE_VIEW:
                manageLiveItemView(holder, videoModelPosition);
                break;
            case EMPTY_VIEW:
                // The empty-state layout needs no item data.
                break;
            case DEFAULT_VIEW:
                manageDefaultItemView(holder, videoModelPosition);
        }
    }

    private void manageDefaultItemView(RecyclerView.ViewHolder holder, int position) {

        final StreamingVideoItemModel streamingVideoItemModel = videoList.get(position);

        // Shown while Picasso loads the thumbnail; fit and centerCrop scale the image to the
        // ImageView bounds and crop the overflow.
        Drawable placeholderImage = AppCompatResources.getDrawable(holder.itemView.getContext(), R.drawable.ic_placeholder_picture);

        ReplayViewHolder replayViewHolder = ((ReplayViewHolder) holder);
        Picasso.get().load(streamingVideoItemModel.getThumbnailUrl())
                .placeholder(placeholderImage)
                .fit()
                .centerCrop()
                .into(replayViewHolder.thumbNail);
        replayViewHolder.likesNumber.setText(String.valueOf(streamingVideoItemModel.getNbLikes()));

        // The view count both selects the plural form and fills the format argument, e.g. 1 picks
        // the singular text and 5 the plural text showing "5".
        replayViewHolder.viewsNumber.setText(replayViewHolder.itemView.getContext().getResources().getQuantityString(R.plurals.video_views_replays, streamingVideoItemModel.getNbViews(), streamingVideoItemModel.getNbViews()));
        replayViewHolder.titleVideo.setText(streamingVideoItemModel.getTitle());
        if (streamingVideoItemModel.getPublishedAt() != null) {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat(holder.itemView.getResources().getString(R.string.replay_published_at),
                            Locale.getDefault());
            replayViewHolder.publishedAt.setText(simpleDateFormat.format(streamingVideoItemModel.getPublishedAt()));
        } else {
            // Clearing the text keeps a recycled holder from showing the previous item's date.
            replayViewHolder.publishedAt.setText(null);
        }

        // A new listener is set on each bind so a recycled row reports its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    onItemClickListener.onStreamingVideoItemClicked(streamingVideoItemModel);
                }
            }
        });
    }

    private void manageLiveItemView(RecyclerView.ViewHolder holder, int position) {
        final StreamingVideoItemModel streamingVideoItemModel = videoList.get(position);

        // cal holds the scheduled start and today holds the current time; the same-day check
        // compares only year and day of year.
        Calendar cal = Calendar.getInstance();
        cal.setTime(streamingVideoItemModel.getScheduleStartTime());
        Calendar today = Calendar.getInstance();

        // live scheduled for today
        boolean isToday = cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);

        NowLiveViewHolder liveViewHolder = ((NowLiveViewHolder) holder);

        String statusText;
        if (isToday) {
            // For an event scheduled today, a start time already passed shows the started text; a
            // later start shows the time formatted with the live_today_time pattern.
            if (today.getTime().after(cal.getTime())){
                statusText = holder.itemView.getResources().getString(R.string.live_started);
            }else {
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat(holder.itemView.getResources().getString(R.string.live_today_time),
                                Locale.getDefault());
                statusText = simpleDateFormat.format(cal.getTime());
            }

            //show play
            liveViewHolder.addReminder.setVisibility(View.GONE);
            liveViewHolder.iconPlay.setVisibility(View.VISIBLE);
            liveViewHolder.video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onStreamingVideoItemClicked(streamingVideoItemModel);
                    }
                }
            });
        } else {
            // Any date other than today, earlier or later, shows the date with the live_next_time
            // pattern and offers the reminder instead of play.
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat(holder.itemView.getResources().getString(R.string.live_next_time),
                            Locale.getDefault());
            statusText = simpleDateFormat.format(cal.getTime());

            //show calendar
            liveViewHolder.iconPlay.setVisibility(View.GONE);
            liveViewHolder.addReminder.setVisibility(View.VISIBLE);
            // Removing the video click keeps a recycled holder from still opening an item that was
            // bound in the today branch.
            liveViewHolder.video.setOnClickListener(null);

            liveViewHolder.addReminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (liveEventListener != null) {
                        liveEventListener.calendarClicked(streamingVideoItemModel);
                    }
                }
            });
        }

        // Both branches set statusText, so the status line always reflects the current item.
        liveViewHolder.status.setText(statusText);
        liveViewHolder.title.setText(streamingVideoItemModel.getTitle());

        // Live rows pass their placeholder as a resource id, while replay rows resolve a Drawable
        // first.
        Picasso.get().load(streamingVideoItemModel.getThumbnailUrl())
                .placeholder(R.drawable.placeholder_live_coming)
                .fit()
                .centerCrop()
                .into(liveViewHolder.thumbnail);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        onItemClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // extra slot for the empty-state item
        if (videoList.isEmpty() || checkForLiveOrComingVideo()) {
            // An empty list yields no rows, so the empty-state placeholder is not shown. With a
            // live video, the header reuses videoList[0] and no row is added.
            return videoList.size();
        }
        return videoList.size() + 1;
    }

    /**
     * Rejects null, keeps the caller's list and redraws all rows, which also recomputes whether
     * position 0 is a live header or an empty-state row.
     */
    public void setVideoList(List<StreamingVideoItemModel> videoList) {
        validateVideosCollection(videoList);
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    private void validateVideosCollection(List<StreamingVideoItemModel> videoList) {
        if (videoList == null) {
            throw new IllegalArgumentException("This list cannot be null");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always a header, so in a staggered grid it is inflated with full span.
        if (position == 0) {
            if (checkForLiveOrComingVideo()) {
                return LIVE_VIEW;
            } else {
                return EMPTY_VIEW;
            }
        }
        return DEFAULT_VIEW;
    }
}
