/*
 * Shows a paged, day-by-day calendar of exam sessions near an address the user types, within a
 * start and end date range held by CalendarViewModel. askForSession geocodes the address into
 * researchLatLng and rebuilds the pager adapter. It then fills mapDateSession with one empty list
 * per day of the range and asks the view model for sessions. The view model's status LiveData
 * drives a wait dialog. On success, renderSessionList files each session under its midnight day
 * key and jumps to the first day that has any. The adapter reads those lists back through
 * getSessionList and pages through showNextPage and showPreviousPage.
 */
package com.garrino.cdr.presentation.exambooking.ui.fragments

import android.animation.LayoutTransition
import android.app.DatePickerDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.garrino.cdr.data.utils.isOnline
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.presentation.ErrorStatus
import com.garrino.cdr.presentation.LoadingStatus
import com.garrino.cdr.presentation.SuccessStatus
import com.garrino.cdr.presentation.exambooking.ui.adapters.CalendarSlideListener
import com.garrino.cdr.presentation.exambooking.ui.adapters.SlideCalendarAdapter
import com.garrino.cdr.presentation.exambooking.ui.listener.OnAnimatedExpandListener
import com.garrino.cdr.etg.utils.MapsUtils.getLocationFromAddress
import com.garrino.cdr.presentation.exambooking.utils.startInstalledAppDetailsActivity
import com.garrino.cdr.presentation.exambooking.viewmodel.CalendarViewModel
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.WaitDialogFragment
import com.garrino.cdr.presentation.ui.view.hideKeyboard
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.presentation.utils.displaySnackbarMessage
import com.garrino.cdr.utils.cloneAndAdd
import com.garrino.cdr.utils.cloneCalendar
import com.garrino.cdr.utils.create
import com.garrino.cdr.utils.log
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.FragmentExamBookingCalendarBinding
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

class ExamBookingCalendarFragment : BaseFragment(), CalendarSlideListener {

    /**
     * -------------------
     * Members
     * ------------------- */
    private val viewModel: CalendarViewModel by viewModels { CalendarViewModel.Factory(app) }

    /**
     * Set only when geocoding succeeds, so a failed lookup leaves the previous position in place
     * and later queries still use it.
     */
    private var researchLatLng: LatLng? = null
    /**
     * Copied from the view model's calendars by updateSearchDate before every query.
     */
    private var researchMinDate: Date? = null
    private var researchMaxDate: Date? = null
    /**
     * Keys are local midnights in insertion order, which is chronological, so a key's position in
     * this map is also its pager index.
     */
    private val mapDateSession: LinkedHashMap<Date, ArrayList<Session>> = linkedMapOf()

    /**
     * Replaced by a new instance on each successful geocode.
     */
    private var adapter: SlideCalendarAdapter? = null

    /**
     * -------------------
     * ViewBinding
     * ------------------- */

    private var binding: FragmentExamBookingCalendarBinding? = null

    /**
     * -------------------
     * Snackbar
     * ------------------- */
    private var permissionSnackbar: Snackbar? = null

    /**
     * -------------------
     * Fragment
     * ------------------- */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentExamBookingCalendarBinding.inflate(inflater, container, false)

        // Animates the container's size change when the date row is shown or hidden.
        binding?.searchContainer?.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)

        setClickListeners()

        // Restores the address from the view model, because the text field does not keep it across
        // a view recreation.
        binding?.searchAdress?.setText(viewModel.searchAddress)
        // Fills the date labels and researchMinDate and researchMaxDate before any query can run.
        updateSearchDate()

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner so no callback runs after onDestroyView has cleared the
        // binding.
        viewModel.getSessionListRequestStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                is LoadingStatus -> showLoading()
                is SuccessStatus<*> -> {
                    hideLoading()
                    // Unchecked cast; a success result on this LiveData is taken to be a session
                    // list.
                    renderSessionList(status.result as List<Session>)
                }
                is ErrorStatus -> {
                    hideLoading()
                    status.message.content?.let {
                        showError(it)
                    }
                }
            }
        }

        // on charge uniquement à la première création de la vue ou si la dernière requête a échoué
        if (savedInstanceState == null || viewModel.getSessionListRequestStatus.value is ErrorStatus) {
            load()
        } else {
            // sinon on reconstruit les jours et l'adaptateur pour afficher la dernière réponse
            val search = binding?.searchAdress?.text.toString()
            // The observer registered above gets the cached status only once the view reaches
            // STARTED, after this method returns. So the adapter and day keys rebuilt here exist
            // when the last response is rendered again.
            if (search.isNotBlank()) searchByAddress(search)
            setAllDates()
        }
    }

    private fun setClickListeners() {

        binding?.imageSearch?.setOnClickListener(
            object : OnAnimatedExpandListener(true) {
                override fun onExpanded() {
                    // The date pickers are shown only while the search panel is expanded.
                    binding?.searchDateContainer?.visibility = View.VISIBLE
                }

                override fun onCollapsed() {
                    binding?.searchDateContainer?.visibility = View.GONE
                }
            }
        )

        binding?.startDate?.setOnClickListener { displayStartDatePickerDialog() }
        binding?.endDate?.setOnClickListener { displayEndDatePickerDialog() }

        // Only the IME search action starts a query; returning true consumes it, and false leaves
        // the event to the system.
        binding?.searchAdress?.setOnEditorActionListener { textView, actionId, _ ->
            binding?.searchAdress?.clearFocus()

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                view?.hideKeyboard()
                // Stored before querying, so the address is kept if the view is recreated.
                viewModel.searchAddress = binding?.searchAdress?.text?.toString()
                askForSession()
                val search = textView.text.toString()

                if (search.isNotBlank()) {
                    searchByAddress(search)
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }

        // Retry button in the offline layout.
        binding?.noNetworkLayout?.reload?.setOnClickListener { load() }

        // Toggling the reduced-mobility filter re-runs the query with the new checkbox state.
        binding?.pmrCheckbox?.setOnCheckedChangeListener { _, _ -> askForSession() }
    }

    private fun load() {
        val isOnline = isOnline(context)
        if (isOnline) {
            // With an empty address there is nothing to geocode, so the content layout is shown
            // with no request.
            if (binding?.searchAdress?.text.toString().isNotBlank()) askForSession()
            binding?.noNetworkLayout?.layoutNoInternet?.visibility = View.GONE
            binding?.contentLayout?.visibility = View.VISIBLE
        } else {
            binding?.noNetworkLayout?.layoutNoInternet?.visibility = View.VISIBLE
            binding?.contentLayout?.visibility = View.GONE
        }
    }

    private fun updateSearchDate() {
        // Formats as a two-digit day, the full French month name and a four-digit year.
        val formatter = SimpleDateFormat("dd MMMM yyyy", Locale.FRENCH)
        binding?.startDate?.text = formatter.format(viewModel.startDateCalendar.time)
        binding?.endDate?.text = formatter.format(viewModel.endDateCalendar.time)

        researchMinDate = viewModel.startDateCalendar.time
        researchMaxDate = viewModel.endDateCalendar.time
    }

    private fun searchByAddress(address: String) {
        // Returns null when the address cannot be resolved; the user is then told by a toast.
        val geoPoint = getLocationFromAddress(context, address)
        if (geoPoint != null) {
            researchLatLng = geoPoint

            adapter =
                SlideCalendarAdapter(this@ExamBookingCalendarFragment, geoPoint)
            // A new adapter is built for each geocoded point.
            binding?.pager?.adapter = this@ExamBookingCalendarFragment.adapter
        } else {
            Toast.makeText(
                activity,
                getString(R.string.no_adress),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Order matters: geocode first, then refresh the dates, then query only when the position and
     * both dates are known.
     */
    private fun askForSession() {
        val search = binding?.searchAdress?.text.toString()
        if (search.isNotBlank()) {
            searchByAddress(search)
        }

        updateSearchDate()

        if (researchMinDate != null && researchMaxDate != null && researchLatLng != null) {

            getSessionsNearPosition(
                researchLatLng!!.latitude,
                researchLatLng!!.longitude,
                researchMinDate!!,
                researchMaxDate!!,
                binding?.pmrCheckbox?.isChecked ?: true
            )

        }
    }

    private fun getSessionsNearPosition(
        lat: Double,
        lng: Double,
        dateMin: Date,
        dateMax: Date,
        hasReducedMobility: Boolean
    ) {
        // Rebuilds the empty day keys before the request, because renderSessionList only adds to
        // keys that already exist.
        setAllDates()
        viewModel.getSessionNearPositionList(lat, lng, dateMin, dateMax, hasReducedMobility)
    }

    private fun renderSessionList(sessionList: List<Session>) {

        sessionList.forEach { session ->
            try {

                // Sessions without a start date are skipped.
                val date = session.startDate ?: return@forEach
                var calendar = Calendar.getInstance()

                calendar = calendar.create(date)

                // Truncated to midnight so the key equals one produced by setAllDates.
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0

                // A session whose day has no key, such as one outside the range, is dropped
                // silently by the safe call.
                mapDateSession[calendar.time]?.add(session)
            } catch (e: ParseException) {
                // A parse failure is logged and only that session is skipped.
                log(TAG, e)
            }
        }

        // The adapter gets every day of the range, empty ones included.
        adapter?.setData(mapDateSession.keys)

        var firstIndexSession = -1

        // Finds the first day with sessions. With the first two days empty and sessions on the
        // third, firstIndexSession becomes 2.
        run loop@{
            mapDateSession.entries.forEachIndexed { index, dateListEntry ->
                if (dateListEntry.value.isNotEmpty()) {
                    firstIndexSession = index
                    return@loop
                }
            }
        }

        if (firstIndexSession >= 0) {
            binding?.pager?.setCurrentItem(firstIndexSession, true)
        } else {
            // No day has sessions, so the pager goes back to the first day.
            binding?.pager?.setCurrentItem(0, true)
        }
    }

    private fun showError(message: String) {
        activity?.let { it.displaySnackbarMessage(message) }
    }

    private fun showLoading() {
        showDialog()
    }

    private fun hideLoading() {
        dismissDialog()
    }

    private fun showDialog() {
        // The tag check stops repeated loading states from stacking several wait dialogs.
        if (childFragmentManager.findFragmentByTag(WaitDialogFragment.TAG) == null) {
            val newFragment = WaitDialogFragment.newInstance(
                this.resources.getString(R.string.loading_pop_in)
            )
            newFragment.show(childFragmentManager, WaitDialogFragment.TAG)
        }
    }

    private fun dismissDialog() {
        // The dismissal is tried only when the base fragment's canTransitionFragment flag allows
        // it.
        if (canTransitionFragment) {
            (childFragmentManager.findFragmentByTag(WaitDialogFragment.TAG) as? DialogFragment)?.dismiss()
        }
    }

    /**
     * Truncating the start but comparing with the untruncated end includes the end day whenever
     * the end is later than its own midnight. A start on day D at 14:30 and an end on D+2 at 10:00
     * give keys D, D+1 and D+2. An end exactly at midnight excludes its day, and a start after the
     * end leaves the map empty.
     */
    private fun setAllDates() {
        mapDateSession.clear()
        val startDate = viewModel.startDateCalendar.cloneCalendar().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }


        while (startDate.before(viewModel.endDateCalendar)) {
            val date = startDate.time
            mapDateSession[date] = arrayListOf()
            startDate.add(Calendar.DATE, 1)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // A grant removes any earlier refusal snackbar, and a denial or empty result shows
            // one.
            20 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionSnackbar?.dismiss()
                } else {
                    // Permission denied.
                    view?.let {
                        // The snackbar stays until it is dismissed; its action opens the app's
                        // settings screen so the permission can be granted there.
                        permissionSnackbar = Snackbar.make(it, R.string.location_permission_refused, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.permission_access) {
                                context?.let { context -> startInstalledAppDetailsActivity(context) }
                            }.apply { show() }
                    }
                }
            }
        }
    }

    /**
     * -------------------
     * CALENDAR
     * ------------------- */

    private fun displayStartDatePickerDialog() {
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                viewModel.onStartDateSelected(year, monthOfYear, dayOfMonth)
                // Each confirmed date re-runs the whole query.
                askForSession()
            }

        context?.let {
            DatePickerDialog(
                it,
                R.style.DatePickerDialogTheme,
                dateSetListener,
                // set DatePickerDialog to point to the selected start date when it loads up
                viewModel.startDateCalendar[Calendar.YEAR],
                viewModel.startDateCalendar[Calendar.MONTH],
                viewModel.startDateCalendar[Calendar.DAY_OF_MONTH]
            ).apply {
                // The start can be picked from 3 to 179 days after now.
                this.datePicker.minDate = viewModel.now.cloneAndAdd(Calendar.DAY_OF_MONTH, 3).timeInMillis
                this.datePicker.maxDate = viewModel.now.cloneAndAdd(Calendar.DAY_OF_MONTH, 179).timeInMillis

                show()
            }
        }
    }

    private fun displayEndDatePickerDialog() {
        val dateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                viewModel.onEndDateSelected(year, monthOfYear, dayOfMonth)
                askForSession()
            }

        context?.let {
            DatePickerDialog(
                it,
                R.style.DatePickerDialogTheme,
                dateSetListener,
                // set DatePickerDialog to point to the selected end date when it loads up
                viewModel.endDateCalendar[Calendar.YEAR],
                viewModel.endDateCalendar[Calendar.MONTH],
                viewModel.endDateCalendar[Calendar.DAY_OF_MONTH]
            ).apply {
                // The end cannot precede the chosen start and can reach 180 days after now, one
                // day past the latest possible start.
                this.datePicker.minDate = viewModel.startDateCalendar.timeInMillis
                this.datePicker.maxDate = viewModel.now.cloneAndAdd(Calendar.DAY_OF_MONTH, 180).timeInMillis

                show()
            }
        }
    }

    /**
     * Called by the adapter through CalendarSlideListener.
     */
    override fun showNextPage() {
        binding?.let {
            it.pager.setCurrentItem(it.pager.currentItem + 1)
        }
    }

    override fun showPreviousPage() {
        binding?.let {
            it.pager.setCurrentItem(it.pager.currentItem - 1)
        }
    }

    /**
     * Lookup needs an exact midnight Date from mapDateSession's keys; any other date gives an
     * empty list.
     */
    override fun getSessionList(date: Date): List<Session> = mapDateSession[date] ?: emptyList()

    override fun onDestroyView() {
        // Cleared so the fragment does not keep the destroyed view; every binding access elsewhere
        // is null-safe for late callbacks.
        binding = null
        super.onDestroyView()
    }

    /**
     * -------------------
     * COMPANION
     * ------------------- */

    companion object {

        val TAG: String = ExamBookingCalendarFragment::class.java.simpleName

        /**
         * Takes no arguments, so there is no state to pass into the fragment.
         */
        fun newInstance(): ExamBookingCalendarFragment = ExamBookingCalendarFragment()
    }
}
