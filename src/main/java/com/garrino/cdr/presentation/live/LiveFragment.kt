/*
 * Shows live videos in a RecyclerView and turns list actions into outside intents. On each resume
 * the fragment asks LiveViewModel to reload. The request-status LiveData then drives both the
 * loader view and the adapter's loading, error or data state. Clicks open a channel page, a video
 * page or a prefilled calendar event.
 */
package com.garrino.cdr.presentation.live

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.garrino.cdr.domain.streamingvideo.LiveVideo
import com.garrino.cdr.presentation.ErrorStatus
import com.garrino.cdr.presentation.LoadingStatus
import com.garrino.cdr.presentation.RequestStatus
import com.garrino.cdr.presentation.SuccessStatus
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.presentation.utils.toPx
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.FragmentLiveBinding
import io.intercom.android.sdk.Intercom
import java.util.Calendar
import java.util.TimeZone

class LiveFragment: CoachFragment() {

    /**
     * Scoped to this fragment and built through LiveViewModel.Factory, so it survives view
     * recreation together with its last status.
     */
    private val viewModel: LiveViewModel by viewModels {
        LiveViewModel.Factory(application = app)
    }

    /**
     * Set only between onCreateView and onDestroyView; every access uses safe calls, so calls made
     * after the view is gone do nothing.
     */
    private var binding: FragmentLiveBinding? = null

    /**
     * Created once per fragment instance and reattached to each new RecyclerView; the three
     * lambdas route channel, calendar and video clicks back to this fragment.
     */
    private val adapter: LiveAdapter by lazy {
        LiveAdapter(
            requireContext(),
            { onGoToChannelClick() },
            { video -> addEventToCalendar(video) },
            { video -> onVideoClick(video) }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLiveBinding.inflate(inflater, container, false)
        binding?.liveRecyclerView?.adapter = adapter

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // binding and adapter are not touched for a dead view.
        viewModel.videoListRequestStatus.observe(viewLifecycleOwner) {
            when (it) {
                is ErrorStatus -> {
                    // Both terminal states hide the loader before updating the adapter, so the
                    // spinner does not stay over an error or a result.
                    hideLoading()

                    adapter.setError()
                }
                is LoadingStatus -> showLoading()
                is SuccessStatus -> {
                    hideLoading()

                    adapter.setData(it.result)
                }
            }
        }
    }

    private fun showLoading() {
        binding?.liveLoader?.visibility = View.VISIBLE
        // Loading updates both the standalone loader and the adapter; hideLoading resets only the
        // loader and leaves the adapter state to setError or setData.
        adapter.setLoading()
    }

    private fun hideLoading() {
        binding?.liveLoader?.visibility = View.GONE
    }

    internal fun onGoToChannelClick() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UCexamplechannel000000000"))
        startActivity(intent)
    }

    // Opens the calendar editor with a one-hour event starting at the scheduled time
    internal fun addEventToCalendar(video: LiveVideo) {
        // The GMT calendar only carries the instant, and timeInMillis does not depend on the zone.
        // Adding an hour in GMT has no daylight-saving jumps, so a start of 1,000,000 ms gives an
        // end of exactly 4,600,000 ms.
        val beginTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        beginTime.time = video.scheduleStartTime

        val intent = Intent(Intent.ACTION_EDIT)
        // ACTION_EDIT with the event MIME type targets the calendar event editor, which reads the
        // title, beginTime, endTime and allDay extras.
        intent.type = "vnd.android.cursor.item/event"
        intent.putExtra("title", video.title)
        // The event is labelled with the device's default zone, while begin and end stay absolute
        // epoch milliseconds.
        intent.putExtra("eventTimezone", TimeZone.getDefault().id)
        intent.putExtra("beginTime", beginTime.timeInMillis)
        beginTime.add(Calendar.HOUR_OF_DAY, 1)
        intent.putExtra("endTime", beginTime.timeInMillis)
        intent.putExtra("allDay", false)

        startActivity(intent)
    }

    internal fun onVideoClick(video: LiveVideo) {
        // The watch URL is built by appending the video id as the query value.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=${video.videoId}"))
        startActivity(intent)
    }

    /**
     * Reloading on every resume refreshes the schedule whenever the user returns, and each call
     * pushes a new status sequence through the observer above.
     */
    override fun onResume() {
        super.onResume()
        loadPremiumAssisted()

        viewModel.getVideoList()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        loadPremiumAssisted()
    }

    /**
     * With the coach visible, the list gets a larger bottom inset and Intercom's bottom padding is
     * set to the nav bar height. Otherwise the list falls back to 14 converted by toPx.
     */
    override fun coachVisible(visible: Boolean) {
        if (visible) {
            binding?.liveRecyclerView?.setPadding(
                0, 0, 0, resources.getDimensionPixelSize(R.dimen.size_seventy)
            )
            Intercom.client().setBottomPadding(
                resources.getDimensionPixelSize(R.dimen.bottom_nav_bar_height)
            )
        } else {
            binding?.liveRecyclerView?.setPadding(0, 0, 0, 14.toPx)
        }
    }

    override fun onDestroyView() {
        // Cleared before super so the binding does not outlive its view hierarchy.
        binding = null

        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = LiveFragment()

        val TAG: String = LiveFragment::class.java.simpleName
    }

}
