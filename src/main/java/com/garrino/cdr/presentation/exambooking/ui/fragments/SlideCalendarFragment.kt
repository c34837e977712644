/*
 * Shows one day's exam sessions as a page of a calendar pager. newInstance passes in the date, the
 * search location, the page index and the page count as arguments, and the sessions themselves are
 * read lazily from the parent fragment. onViewCreated fills in the header, builds the list with
 * sticky headers, hides the navigation arrows at either end of the pager and swaps in an empty
 * view when the day has no sessions. Tapping a session checks connectivity and login first. If
 * login is needed, the session is held in sessionToBook, kept across recreation, and booked once
 * onUserAuthenticated runs.
 */
package com.garrino.cdr.presentation.exambooking.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.garrino.api.auth.model.KeycloakToken
import com.garrino.cdr.data.utils.isOnline
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.domain.user.AuthenticationType
import com.garrino.cdr.domain.user.interactor.IsConnected
import com.garrino.cdr.presentation.AuthenticableFragment
import com.garrino.cdr.presentation.exambooking.ui.adapters.CalendarSlideListener
import com.garrino.cdr.presentation.exambooking.ui.adapters.RVCalendarAdapter
import com.garrino.cdr.etg.ui.dividers.RVCalendarDividerItemDecoration
import com.garrino.cdr.presentation.exambooking.ui.listener.SessionClickListener
import com.garrino.cdr.presentation.exambooking.utils.alert
import com.garrino.cdr.presentation.exambooking.utils.connectionAlert
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.utils.format
import com.google.android.gms.maps.model.LatLng
import com.cyvivik.garrino.codedelaroute.R
import java.util.Date

class SlideCalendarFragment : AuthenticableFragment(), SessionClickListener {

    /**
     * Session tapped before an authentication request. It is written to saved state so the booking
     * can resume after the login result arrives, even if the fragment was recreated in between.
     */
    private var sessionToBook: Session? = null

    companion object {
        val TAG: String = SlideCalendarFragment::class.java.simpleName
        private const val KEY_EXAM_DATE = "EXAM_DATE"
        private const val KEY_PAGER_POSITION = "PAGER_POSITION"
        private const val KEY_PAGER_SIZE = "PAGER_SIZE"
        private const val KEY_RESEARCH_LAT_LNG = "RESEARCH_LAT_LNG"
        private const val STATE_SESSION_TO_BOOK = "STATE_SESSION_TO_BOOK"

        /**
         * Everything goes into arguments rather than fields, so the system restores the date,
         * location, index and size when it recreates the fragment.
         */
        fun newInstance(date: Date, lng: LatLng, positionPager: Int, sizePager: Int): SlideCalendarFragment {
            val fragment = SlideCalendarFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_EXAM_DATE, date)
            bundle.putParcelable(KEY_RESEARCH_LAT_LNG, lng)
            bundle.putInt(KEY_PAGER_POSITION, positionPager)
            bundle.putInt(KEY_PAGER_SIZE, sizePager)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val examDate: Date by lazy {
        requireArguments().getSerializable(KEY_EXAM_DATE) as Date
    }
    /**
     * Fetched once from the parent on first access and fixed for this fragment's lifetime. The
     * hard cast requires the parent to implement CalendarSlideListener, otherwise it throws.
     */
    private val sessionList: List<Session> by lazy {
        (parentFragment as CalendarSlideListener).getSessionList(examDate)
    }
    private val researchLatLng: LatLng by lazy {
        // The non-null assertion relies on newInstance having stored the location, so a fragment
        // built any other way fails here.
        requireArguments().getParcelable(KEY_RESEARCH_LAT_LNG)!!
    }
    private val initialPagerPosition: Int by lazy { requireArguments().getInt(KEY_PAGER_POSITION) }
    private val pagerSize: Int by lazy { requireArguments().getInt(KEY_PAGER_SIZE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_slide_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null)
            // The safe cast leaves sessionToBook null when nothing was saved under the key.
            sessionToBook = savedInstanceState.getSerializable(STATE_SESSION_TO_BOOK) as? Session
        requireView().findViewById<TextView>(R.id.date_exam).text = examDate.format("dd MMMM yyyy")

        if(sessionList.isNotEmpty()){
            // The count is passed twice: once to choose the plural form and once as the format
            // argument.
            requireView().findViewById<TextView>(R.id.available_sessions).text = resources.getQuantityString(R.plurals.etg_number_session, sessionList.size, sessionList.size)
        }else{
            requireView().findViewById<TextView>(R.id.available_sessions).visibility = View.GONE
        }

        setUpRecyclerView()
        manageArrowForPagerPosition()
        manageEmptyState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(STATE_SESSION_TO_BOOK, sessionToBook)
        super.onSaveInstanceState(outState)
    }

    private fun setUpRecyclerView() {
        val adapter = RVCalendarAdapter(sessionList, researchLatLng, this)
        requireView().findViewById<RecyclerView>(R.id.listSites).let {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(activity)
            // The divider is added before the sticky header decoration, so it is drawn first.
            it.addItemDecoration(
                RVCalendarDividerItemDecoration(
                    it.context
                )
            )
            // This unchecked cast requires RVCalendarAdapter to also implement
            // StickyHeaderAdapter.
            it.addItemDecoration(StickyHeaderDecoration(adapter as StickyHeaderAdapter<RecyclerView.ViewHolder>))
            it.adapter = adapter
        }
    }

    private fun manageArrowForPagerPosition() {
        // Hides "next" on the last page. With 5 pages, position 4 satisfies 4 >= 4. The click
        // listener is still attached but cannot be reached while the arrow is hidden.
        if (initialPagerPosition >= pagerSize - 1)
            requireView().findViewById<ImageView>(R.id.next_pager_item).visibility = View.GONE
        // This safe cast means a tap is ignored if the parent is not a listener, unlike
        // sessionList, which throws in that case.
        requireView().findViewById<ImageView>(R.id.next_pager_item).setOnClickListener { (parentFragment as? CalendarSlideListener)?.showNextPage() }

        // Hides "previous" only on the first page, at index 0.
        if (initialPagerPosition == 0)
            requireView().findViewById<ImageView>(R.id.prev_pager_item).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.prev_pager_item).setOnClickListener { (parentFragment as? CalendarSlideListener)?.showPreviousPage() }
    }

    private fun manageEmptyState() {
        // The list and the empty view are always toggled together, so exactly one of them is
        // visible.
        if (sessionList.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.listSites).visibility = View.GONE
            requireView().findViewById<View>(R.id.empty_rv_view).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.listSites).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.empty_rv_view).visibility = View.GONE
        }
    }

     override fun onClickListener(session: Session) {
         // When offline, an alert is shown and nothing else happens. When online, the session is
         // booked at once if the user is logged in. Otherwise connectionAlert asks for
         // confirmation, and its callback stores the session before launching login, so
         // onUserAuthenticated can finish the booking.
         if (!context.isOnline()) context?.let { alert(it, R.string.no_connection) } else {
             if (IsConnected(app.userRepository).buildUseCase()) {
                 bookSession(session)
             } else connectionAlert(context) {
                 sessionToBook = session
                 authRequest.launch(AuthenticationType.CONNECT)
             }
         }
     }

    /**
     * The booking flow is owned by the grandparent fragment. If that fragment is not an
     * ExamBookingContainerFragment, nothing happens.
     */
    private fun bookSession(session: Session) {
        (parentFragment?.parentFragment as? ExamBookingContainerFragment)?.startBookingFlow(session)
    }

    override fun onUserAuthenticated(keycloakToken: KeycloakToken) {
        // A booking is made only if a session was stored before the login. An authentication that
        // started elsewhere books nothing.
        sessionToBook?.let { bookSession(it) }
    }
}
