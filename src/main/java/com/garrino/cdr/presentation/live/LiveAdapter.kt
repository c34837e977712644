/*
 * Shows a RecyclerView of live videos: a header row always comes first, then either one
 * empty-state row or a highlighted current-live row followed by one row per upcoming video. The
 * state is two flags plus videoList, changed only through setLoading, setError and setData, each
 * of which redraws every row. getItemCount and getItemViewType read that state to choose rows,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder maps a position back to a
 * video. Row clicks go to the callbacks the caller supplies.
 */
package com.garrino.cdr.presentation.live

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.domain.streamingvideo.LiveVideo
import com.garrino.cdr.presentation.utils.loadImage
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ItemCurrentLiveBinding
import com.cyvivik.garrino.codedelaroute.databinding.ItemLiveEmptyStateBinding
import com.cyvivik.garrino.codedelaroute.databinding.ItemLiveHeaderBinding
import com.cyvivik.garrino.codedelaroute.databinding.ItemNextLiveBinding
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The header button calls onGoToChannelClick, and both video row types pass their LiveVideo to
 * onAddToCalendarClick or onVideoClick.
 */
class LiveAdapter(
    private val context: Context,
    private val onGoToChannelClick: () -> Unit,
    private val onAddToCalendarClick: (LiveVideo) -> Unit,
    private val onVideoClick: (LiveVideo) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These ids are returned by getItemViewType and switched on in onCreateViewHolder, which
     * throws for any id without a branch.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_EMPTY_STATE = 1
        private const val VIEW_TYPE_CURRENT_LIVE = 2
        private const val VIEW_TYPE_NEXT_LIVE = 3
    }

    private val inflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * Holds its own copy of the elements given to setData; index 0 is the current live and later
     * indices are upcoming ones.
     */
    private val videoList = mutableListOf<LiveVideo>()

    /**
     * Starts true, so only the header shows until setData or setError is called.
     */
    private var isLoading = true
    private var isError = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val binding = ItemLiveHeaderBinding.inflate(inflater, parent, false)
                HeaderViewHolder(binding)
            }
            VIEW_TYPE_EMPTY_STATE -> {
                val binding = ItemLiveEmptyStateBinding.inflate(inflater, parent, false)
                EmptyStateViewHolder(binding)
            }
            VIEW_TYPE_CURRENT_LIVE -> {
                val binding = ItemCurrentLiveBinding.inflate(inflater, parent, false)
                CurrentLiveViewHolder(binding)
            }
            VIEW_TYPE_NEXT_LIVE -> {
                val binding = ItemNextLiveBinding.inflate(inflater, parent, false)
                NextLiveViewHolder(binding)
            }
            else -> throw IllegalStateException("Unhandled view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder class; the header and empty-state holders never read the
        // position.
        when (holder) {
            is HeaderViewHolder -> {
                holder.bind()
            }
            is EmptyStateViewHolder -> {
                holder.bind()
            }
            is CurrentLiveViewHolder -> {
                // Position 1 is the only current-live row, so it always shows the first video.
                holder.bind(videoList.first())
            }
            is NextLiveViewHolder -> {
                // Positions are shifted by one for the header: position 2 maps to videoList[1],
                // and the last position, videoList.size, maps to the last video.
                holder.bind(videoList[position - 1])
            }
        }
    }

    /**
     * While loading, only the header shows (1 row). An empty list, including after setError clears
     * it, shows the header plus the empty state (2 rows). Otherwise there is one row per video
     * plus the header, so 3 videos give 4 rows.
     */
    override fun getItemCount(): Int {
        return if (isLoading) {
            1
        } else if (videoList.isEmpty()) {
            2
        } else {
            1 + videoList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> VIEW_TYPE_HEADER
            // With a non-empty list and no error, position 1 is the current live and every later
            // position is an upcoming one.
            videoList.isNotEmpty() && !isError -> when (position) {
                1 -> VIEW_TYPE_CURRENT_LIVE
                else -> VIEW_TYPE_NEXT_LIVE
            }
            else -> VIEW_TYPE_EMPTY_STATE
        }
    }

    fun setData(data: List<LiveVideo>) {
        isLoading = false
        isError = false
        videoList.clear()
        videoList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Leaves videoList as it is; getItemCount ignores the list while loading, so only the header
     * shows.
     */
    fun setLoading() {
        isLoading = true
        notifyDataSetChanged()
    }

    /**
     * Empties the list so the count drops to the two-row empty layout, whose holder shows the
     * broken-live views because isError is set.
     */
    fun setError() {
        isLoading = false
        isError = true
        videoList.clear()
        notifyDataSetChanged()
    }

    inner class HeaderViewHolder(private val binding: ItemLiveHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.accessChannelButton.setOnClickListener {
                onGoToChannelClick()
            }
        }
    }

    inner class EmptyStateViewHolder(private val binding: ItemLiveEmptyStateBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // Reads the adapter's isError at bind time, so a recycled holder switches between the
            // broken and empty views on each bind.
            if (isError) {
                binding.brokenLiveImage.visibility = View.VISIBLE
                binding.brokenLiveText.visibility = View.VISIBLE
                binding.emptyLiveImage.visibility = View.GONE
                binding.emptyLiveText.visibility = View.GONE
            } else {
                binding.brokenLiveImage.visibility = View.GONE
                binding.brokenLiveText.visibility = View.GONE
                binding.emptyLiveImage.visibility = View.VISIBLE
                binding.emptyLiveText.visibility = View.VISIBLE
            }
        }
    }

    inner class CurrentLiveViewHolder(private val binding: ItemCurrentLiveBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Built once per holder, on first bind, from the live_date_format pattern and the default
         * locale.
         */
        private val dateFormatter by lazy {
            SimpleDateFormat(context.getString(R.string.live_date_format), Locale.getDefault())
        }

        fun bind(video: LiveVideo) {
            // Relative text from now to the start time, with one day as the smallest unit.
            binding.remainingTime.text = DateUtils.getRelativeTimeSpanString(
                video.scheduleStartTime.time,
                System.currentTimeMillis(),
                DateUtils.DAY_IN_MILLIS
            )
            binding.liveDate.text = dateFormatter.format(video.scheduleStartTime)
            binding.liveTitle.text = video.title
            binding.liveThumbnail.loadImage(video.thumbnailUrl)

            // Listeners are set again on each bind, so a recycled row reports its current video.
            binding.calendarButton.setOnClickListener {
                onAddToCalendarClick(video)
            }
            binding.root.setOnClickListener {
                onVideoClick(video)
            }
        }
    }

    inner class NextLiveViewHolder(private val binding: ItemNextLiveBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(video: LiveVideo) {
            binding.nextLiveTitle.text = video.title
            // Uses the same pattern and locale as the current-live row, but builds a new formatter
            // on each bind.
            binding.nextLiveDate.text = SimpleDateFormat(context.getString(R.string.live_date_format), Locale.getDefault()).format(video.scheduleStartTime)
            binding.addToCalendarButton.setOnClickListener {
                onAddToCalendarClick(video)
            }
            binding.root.setOnClickListener {
                onVideoClick(video)
            }
        }
    }
}
