/*
 * Shows exam sites on a map around a searched point and lists the sessions of one site in a bottom
 * sheet, then hands a chosen session to the parent booking flow. The search point comes from a
 * geocoded address, the my-location button or location updates and is stored in researchLatLng.
 * The date pickers, the pmr checkbox and the editor action all end in askForSession, which clears
 * the map and asks the view model for sites. The view model's request status, observed in
 * onViewCreated, drives the wait dialog, then renderSiteList, updateMap and displaySiteSessions,
 * or showError. The binding exists only between onCreateView and onDestroyView, and map,
 * clusterManager and rendererSite exist only after the getMapAsync callback, so no search runs
 * before that. A session tapped while logged out is kept in sessionToBook across the
 * authentication round trip and state saving.
 */
package com.garrino.cdr.presentation.exambooking.ui.fragments

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.garrino.api.auth.model.KeycloakToken
import com.garrino.cdr.data.utils.isOnline
import com.garrino.cdr.domain.exambooking.model.ExamCenterType
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.domain.exambooking.model.SiteWithSessionList
import com.garrino.cdr.domain.user.AuthenticationType
import com.garrino.cdr.domain.user.interactor.IsConnected
import com.garrino.cdr.presentation.AuthenticableFragment
import com.garrino.cdr.presentation.ErrorStatus
import com.garrino.cdr.presentation.LoadingStatus
import com.garrino.cdr.presentation.RequestStatus
import com.garrino.cdr.presentation.SuccessStatus
import com.garrino.cdr.presentation.exambooking.model.SiteModel
import com.garrino.cdr.presentation.exambooking.model.SiteModelMapper
import com.garrino.cdr.presentation.exambooking.ui.SiteRenderer
import com.garrino.cdr.presentation.exambooking.ui.activities.CpfCodeActivity
import com.garrino.cdr.presentation.exambooking.ui.adapters.SessionMapAdapter
import com.garrino.cdr.presentation.exambooking.ui.listener.OnAnimatedExpandListener
import com.garrino.cdr.presentation.exambooking.ui.listener.SessionClickListener
import com.garrino.cdr.presentation.exambooking.utils.LocationDelegate
import com.garrino.cdr.presentation.exambooking.utils.alert
import com.garrino.cdr.presentation.exambooking.utils.connectionAlert
import com.garrino.cdr.presentation.exambooking.utils.getDistanceHumanReadable
import com.garrino.cdr.etg.utils.MapsUtils.getLocationFromAddress
import com.garrino.cdr.presentation.exambooking.utils.startInstalledAppDetailsActivity
import com.garrino.cdr.presentation.exambooking.viewmodel.BookingMapViewModel
import com.garrino.cdr.presentation.ui.fragments.dialog.WaitDialogFragment
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.utils.cloneAndAdd
import com.garrino.cdr.utils.format
import com.garrino.cdr.utils.isFirstTimeEtg
import com.garrino.cdr.utils.setFirstTimeEtg
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.maps.android.SphericalUtil
import com.google.maps.android.clustering.ClusterManager
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.FragmentExamMapBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The lint suppression covers map location calls such as isMyLocationEnabled. showUiLocation is
 * reached only after askForLocationIfNeeded has checked
 * locationDelegate.isLocationPermissionGranted, or after onRequestPermissionsResult reports a
 * grant.
 */
@SuppressLint("MissingPermission")
class ExamMapFragment : AuthenticableFragment(), SessionClickListener, LocationListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every use goes through safe calls except
     * the bottomSheetBehavior getter.
     */
    private var binding: FragmentExamMapBinding? = null

    /**
     * Created together with clusterManager in initMarkerDelegate once the map is ready. While it
     * is null, askForSession does nothing.
     */
    private var rendererSite: SiteRenderer? = null

    /**
     * Holds the SiteModel markers. askForSession empties it before each request, and updateMap
     * refills it from the result.
     */
    private var clusterManager: ClusterManager<SiteModel>? = null

    /**
     * Centre of the current search. It is set by searchByAddress from geocoding, by the
     * my-location button or by onLocationChanged. While it is null, askForSession does nothing and
     * updateMap adds no sites.
     */
    private var researchLatLng: LatLng? = null

    /** GoogleMap */
    private var map: GoogleMap? = null

    /** Bottom sheet */
    private val bottomSheetBehavior: BottomSheetBehavior<View>
        // Read from the current view each time. This throws while binding is null, that is before
        // onCreateView or after onDestroyView.
        get() = BottomSheetBehavior.from(binding!!.bottomSheet)

    /** Adapters */
    private var adapter: SessionMapAdapter? = null

    /**
     * Kept so that a later permission grant can dismiss the indefinite denial message.
     */
    private var permissionSnackbar: Snackbar? = null

    /**
     * Stored before the login request is launched, written in onSaveInstanceState and read back in
     * fillView, so that onUserAuthenticated can still book it after a recreation.
     */
    private var sessionToBook: Session? = null

    /**
     * Built lazily with this fragment. initView assigns its fragment again whenever the device is
     * online. Its lastKnownLocation and permission flag decide whether askForLocationIfNeeded does
     * anything.
     */
    private val locationDelegate: LocationDelegate by lazy {
        LocationDelegate(this)
    }

    /**
     * Copied from the view model's start calendar by updateSearchDate. It bounds the request and
     * feeds the "dd/MM" summary in displaySiteSessions.
     */
    private var researchMinDate: Date? = null

    /**
     * Copied from the view model's end calendar by updateSearchDate. It is the upper bound of the
     * request and of the summary text.
     */
    private var researchMaxDate: Date? = null

    /**
     * Scoped to this fragment, so the date calendars, the last search flags and the request status
     * survive a configuration change while the views are rebuilt.
     */
    private val viewModel: BookingMapViewModel by viewModels {
        BookingMapViewModel.Factory(this.app)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentExamMapBinding.inflate(inflater, container, false)

        // Animates size changes of the search row when the date container is shown or hidden by
        // the expand listener.
        binding?.searchContainer?.apply {
            layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        }

        // Must follow the inflate, because bottomSheetBehavior reads binding!!. The sheet is first
        // collapsed to zero height, then manageBottomSheet expands it again when the tutorial has
        // to be shown.
        hideBottomSheet()
        manageBottomSheet()

        // Starts the MapView and requests the map asynchronously. The callback runs later and
        // reads the address text that fillView restores just below.
        initMap(savedInstanceState)
        fillView(savedInstanceState)
        // Only toggles the no-network layout and triggers no search. The reload button calls it
        // again.
        initView()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so no status reaches the views after onDestroyView has
        // cleared the binding.
        viewModel.getSiteListRequestStatus.observe(viewLifecycleOwner) { requestStatus: RequestStatus<*> ->
            when (requestStatus) {
                is LoadingStatus -> showLoading()
                is SuccessStatus -> {
                    hideLoading()
                    // The cast assumes the success result is a List<SiteWithSessionList>. The
                    // flags that renderSiteList reads come from the same getSiteList call.
                    renderSiteList(requestStatus.result as List<SiteWithSessionList>)
                }
                is ErrorStatus -> {
                    hideLoading()
                    // An error without message content only hides the dialog and leaves the sheet
                    // and overlays as they are.
                    requestStatus.message.content?.let { showError(it) }
                }
            }
        }
    }

    private fun initView() {
        val isOnline = isOnline(context)
        if (isOnline) {
            locationDelegate.fragment = this@ExamMapFragment

            binding?.noNetworkLayout?.layoutNoInternet?.visibility = View.GONE
            binding?.mapViewLayout?.visibility = View.VISIBLE
        } else {
            binding?.noNetworkLayout?.layoutNoInternet?.visibility = View.VISIBLE
            binding?.mapViewLayout?.visibility = View.GONE
        }
    }

    private fun fillView(savedInstanceState: Bundle?) {

        if (savedInstanceState != null) {
            // When the key is absent, the "my position" text is used. This makes loadMap skip the
            // address search and leaves the search to location updates.
            binding?.searchAdress?.setText(savedInstanceState.getString(STATE_ADDRESS, getString(R.string.my_position)))
            sessionToBook = savedInstanceState.getSerializable(STATE_SESSION_TO_BOOK) as Session?

            updateSearchDate()
        }

        // Init the search
        binding?.imageSearch?.setOnClickListener(object : OnAnimatedExpandListener() {
            override fun onExpanded() {
                binding?.searchDateContainer?.visibility = View.VISIBLE
                hideBottomSheet()
            }

            override fun onCollapsed() {
                binding?.searchDateContainer?.visibility = View.GONE
            }
        })

        binding?.startDate?.setOnClickListener {
            hideBottomSheet()
            displayStartDatePickerDialog()
        }

        binding?.endDate?.setOnClickListener {
            hideBottomSheet()
            displayEndDatePickerDialog()
        }

        // A tap or a focus gain empties the field so a new address can be typed. The results sheet
        // is hidden meanwhile.
        binding?.searchAdress?.setOnClickListener {
            binding?.searchAdress?.text?.clear()
            hideBottomSheet()
        }

        binding?.searchAdress?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding?.searchAdress?.text?.clear()
                hideBottomSheet()
            }
        }

        // Returns true only when an address search was started, so any other action keeps the
        // default handling. The "my position" text repeats the search around the current
        // researchLatLng, and empty text does nothing.
        binding?.searchAdress?.setOnEditorActionListener { v, actionId, _ ->
            hideBottomSheet()
            binding?.searchAdress?.clearFocus()
            binding?.mapView?.requestFocus()
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideBottomSheet()
                hideKeyboard()
                val searchedAddress = v.text.toString()
                if (!TextUtils.isEmpty(searchedAddress) && !TextUtils.equals(searchedAddress, getString(R.string.my_position))) {
                    searchByAddress(searchedAddress)
                    return@setOnEditorActionListener true
                } else if (TextUtils.equals(searchedAddress, getString(R.string.my_position))) {
                    askForSession(true, true)
                }
            }
            false
        }

        // On the first run the tutorial overlay and a dimmed foreground are shown. The bottom
        // sheet callback from initFirstTimeBottomSheet removes them.
        val currentContext = context
        if (currentContext != null && currentContext.isFirstTimeEtg()) {
            binding?.viewOverlayFirstTime?.root?.visibility = View.VISIBLE
            binding?.coordinatorLayout?.foreground = ContextCompat.getDrawable(currentContext, R.color.color_overlay)
        }

        binding?.noNetworkLayout?.reload?.setOnClickListener {
            initView()
        }

        binding?.viewOverlayFirstTime?.cpfCodeButton?.setOnClickListener {
            context?.let { it1 -> startActivity(CpfCodeActivity.buildIntent(it1)) }
        }

        binding?.cpfButton?.setOnClickListener {
            context?.let { it1 -> startActivity(CpfCodeActivity.buildIntent(it1)) }
        }

        // Any change of the checkbox repeats the current search. Its checked state is read in
        // getSessionsNearPosition.
        binding?.pmrCheckbox?.setOnCheckedChangeListener { _, _ ->
            askForSession()
        }
    }

    /**
     * The start can be picked from today up to today plus 179 days. The end picker allows up to
     * plus 180, so with a start on day 179 the end can still be day 180.
     */
    private fun displayStartDatePickerDialog() {
        val onDateSetListener =
            OnDateSetListener { _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                viewModel.onStartDateSelected(
                    year,
                    month,
                    dayOfMonth
                )

                // Repeats the search with the new range, using either the typed address or the own
                // position, as askForSession() decides.
                askForSession()
            }

        context?.let {
            val dialog = DatePickerDialog(
                it,
                R.style.DatePickerDialogTheme, onDateSetListener,
                viewModel.startDateCalendar[Calendar.YEAR],
                viewModel.startDateCalendar[Calendar.MONTH],
                viewModel.startDateCalendar[Calendar.DAY_OF_MONTH]
            )
            // The limits use viewModel.now and not the clock at the moment the dialog is shown.
            dialog.datePicker.minDate = viewModel.now.timeInMillis
            dialog.datePicker.maxDate = viewModel.now.cloneAndAdd(Calendar.DAY_OF_MONTH, 179).timeInMillis
            dialog.show()
        }
    }

    private fun displayEndDatePickerDialog() {
        val onDateSetListener =
            OnDateSetListener { _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                viewModel.onEndDateSelected(
                    year,
                    month,
                    dayOfMonth
                )

                askForSession()
            }

        context?.let {
            val dialog = DatePickerDialog(
                it,
                R.style.DatePickerDialogTheme, onDateSetListener,
                viewModel.endDateCalendar[Calendar.YEAR],
                viewModel.endDateCalendar[Calendar.MONTH],
                viewModel.endDateCalendar[Calendar.DAY_OF_MONTH]
            )
            // The end cannot precede the currently chosen start. If the start was already after
            // the old end, only the picker bounds change until the user picks again.
            dialog.datePicker.minDate = viewModel.startDateCalendar.timeInMillis
            dialog.datePicker.maxDate = viewModel.now.cloneAndAdd(Calendar.DAY_OF_MONTH, 180).timeInMillis
            dialog.show()
        }
    }

    /**
     * Dispatches on the field text. The "my position" text searches around researchLatLng with
     * both flags set, any other non-empty text is geocoded again, and empty text does nothing.
     */
    private fun askForSession() {
        val searchedAddress = binding?.searchAdress?.text.toString()
        if (searchedAddress == getString(R.string.my_position)) {
            askForSession(true, true)
        } else if (searchedAddress.isNotEmpty()) {
            searchByAddress(searchedAddress)
        }
    }

    /**
     * All five values must be present, or the call does nothing without any message. Markers,
     * cluster items and the search pin are cleared before the request, and cluster() redraws the
     * now empty clusters.
     */
    private fun askForSession(openNearestSessionSite: Boolean, moveNearestSessionSite: Boolean) {
        updateSearchDate()
        researchMinDate?.let { searchMinDate ->
            researchMaxDate?.let { searchMaxDate ->
                researchLatLng?.let { searchLatLng ->
                    rendererSite?.let { siteRenderer ->
                        map?.let { googleMap ->
                            siteRenderer.clear()
                            clusterManager?.clearItems()
                            googleMap.clear()
                            clusterManager?.cluster()

                            binding?.viewOverlayNoResult?.root?.visibility = View.GONE
                            binding?.viewOverlayError?.root?.visibility = View.GONE
                            // Only collapses the sheet. Its height stays whatever it was, because
                            // hideBottomSheet may have set the peek height to zero.
                            setStateBottomSheet(BottomSheetBehavior.STATE_COLLAPSED)

                            getSessionsNearPosition(searchLatLng.latitude, searchLatLng.longitude, searchMinDate, searchMaxDate, openNearestSessionSite, moveNearestSessionSite)
                        }
                    }
                }
            }
        }
    }

    /**
     * The state changes only while the tutorial overlay is GONE. If the overlay view is missing,
     * nothing changes either.
     */
    private fun setStateBottomSheet(state: Int) {
        binding?.viewOverlayFirstTime?.root?.let {
            if (it.visibility == View.GONE) {
                bottomSheetBehavior.state = state
            }
        }
    }

    private fun getSessionsNearPosition(
        lat: Double,
        lng: Double,
        dateMin: Date,
        dateMax: Date,
        openNearestSessionSite: Boolean,
        moveNearestSessionSite: Boolean,
    ) {
        // With no binding, the filter falls back to true.
        val isPmrChecked = binding?.pmrCheckbox?.isChecked ?: true
        viewModel.getSiteList(lat, lng, dateMin, dateMax, openNearestSessionSite, moveNearestSessionSite, isPmrChecked)
    }

    private fun renderSiteList(siteList: List<SiteWithSessionList>) {
        // Markers are always drawn first. The no-result overlay replaces the sheet content only
        // when no site has any session; for example, three sites with empty session lists flatten
        // to an empty list.
        updateMap(siteList, viewModel.openNearestSessionSite, viewModel.moveNearestSessionSite)

        if (siteList.map {
            it.sessionList
        }.flatten().isEmpty()) {
            binding?.viewSiteMap?.root?.visibility = View.GONE
            binding?.viewOverlayNoResult?.root?.visibility = View.VISIBLE
            binding?.viewOverlayError?.root?.visibility = View.GONE
            setStateBottomSheet(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /**
     * Same overlay switching as the no-result case, but with the error text and the error overlay.
     */
    private fun showError(message: String) {
        binding?.viewOverlayError?.contentBottomSheetError?.text = message

        binding?.viewSiteMap?.root?.visibility = View.GONE
        binding?.viewOverlayNoResult?.root?.visibility = View.GONE
        binding?.viewOverlayError?.root?.visibility = View.VISIBLE
        setStateBottomSheet(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * showLoading and hideLoading forward to the wait dialog helpers, which add at most one dialog
     * and remove it by tag.
     */
    private fun showLoading() {
        showDialog()
    }

    private fun hideLoading() {
        dismissDialog()
    }

    /**
     * UPDATE MAP
     **/

    private fun updateMap(selectedSiteList: List<SiteWithSessionList>, isUserLocationMode: Boolean, moveCameraOnTheSite: Boolean) {
        // The nearest site is chosen only among sites with at least one session. Because of <=, a
        // tie goes to the later site. The 50 km marker limit does not apply here: a site with
        // sessions at 60 km and nothing closer is still chosen and shown, though it gets no
        // marker.
        var nearSite: SiteWithSessionList? = null
        val siteModelList = mutableListOf<SiteModel>()
        // Without a search centre, no site is added and no nearest site is chosen.
        if (researchLatLng != null) {
            var bestDistance = Double.MAX_VALUE
            for (site in selectedSiteList) {
                val currentSiteLatLng = LatLng(site.latitude, site.longitude)
                val currentDistance = SphericalUtil.computeDistanceBetween(researchLatLng, currentSiteLatLng)

                if (site.sessionList.isNotEmpty() && currentDistance <= bestDistance) {
                    bestDistance = currentDistance
                    nearSite = site
                }

                // Only sites within 50 km of the searched location are shown
                if (currentDistance < 50000.0) {
                    siteModelList.add(SiteModelMapper.mapSite(site))
                }
            }
        }

        clusterManager?.addItems(siteModelList)
        clusterManager?.cluster()


        // Skipped while the first-run flag is set or there is no context, so the tutorial sheet is
        // not replaced by results.
        if (nearSite != null && !(context?.let { it.isFirstTimeEtg() } ?: true)) {
            // Address searches and location updates pass true and centre on the nearest site. The
            // my-location button passes false and centres on the searched point.
            if (moveCameraOnTheSite) {
                moveCamera(LatLng(nearSite.latitude, nearSite.longitude), DEFAULT_RESULT_ZOOM.toFloat(), true)
            } else {
                researchLatLng?.let { moveCamera(it, DEFAULT_RESULT_ZOOM.toFloat(), true) }
            }
            val siteModel = SiteModelMapper.mapSite(nearSite)
            displaySiteSessions(siteModel)
            rendererSite?.onClusterSelected(siteModel)
        }

        // The first flag is false only for address searches, which also get a plain marker at the
        // geocoded point. The nearest site's sessions are shown whatever this flag is.
        if (!isUserLocationMode) {
            if (!moveCameraOnTheSite) {
                researchLatLng?.let { moveCamera(it, DEFAULT_RESULT_ZOOM.toFloat(), true) }
            }
            researchLatLng?.let {
                map?.addMarker(
                    MarkerOptions()
                        .position(it)
                )?.tag = null
            }
        }
    }

    private fun displaySiteSessions(site: SiteModel) {

        // Site data
        binding?.viewSiteMap?.siteTitle?.text = site.name
        // One center type gets its own logo, and every other type gets the second logo.
        val iconId = if (site.centerType == ExamCenterType.SGS) R.drawable.ic_logo_sgs_small else R.drawable.ic_logo_la_poste_small
        binding?.viewSiteMap?.siteTitle?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconId, 0)

        binding?.viewSiteMap?.siteAdress?.text = site.address

        // Distance
        val siteLatLng = LatLng(site.latitude, site.longitude)
        // The distance is measured from the search centre, not from the device.
        val distance = SphericalUtil.computeDistanceBetween(researchLatLng, siteLatLng)
        binding?.viewSiteMap?.siteDistance?.text = context?.let { getDistanceHumanReadable(it, distance.toInt()) }

        // RecyclerView sessions
        adapter = SessionMapAdapter(this)
        adapter?.setSessionList(site.sessionList)
        binding?.viewSiteMap?.sessionFromSite?.adapter = adapter

        binding?.viewOverlayNoResult?.root?.visibility = View.GONE
        binding?.viewOverlayError?.root?.visibility = View.GONE
        binding?.viewSiteMap?.root?.visibility = View.VISIBLE
        setStateBottomSheet(BottomSheetBehavior.STATE_EXPANDED)

        // Zero sessions use a separate string. Otherwise the count is passed both as the quantity
        // and as the format argument; for 3 sessions that is 3 and 3.
        val pluralString = if (site.sessionList.isEmpty()) {
            getString(R.string.etg_number_session_zero)
        } else {
            resources.getQuantityString(
                R.plurals.etg_number_session, site.sessionList.size,
                site.sessionList.size
            )
        }

        val start = researchMinDate?.format("dd/MM")
        val end = researchMaxDate?.format("dd/MM")

        binding?.viewSiteMap?.siteInformation?.text = getString(R.string.etg_date, pluralString, start, end)
    }

    /**
     * DIALOG
     */
    private fun showDialog() {

        // Only one wait dialog is added, because a second loading status finds the existing tag.
        // commitAllowingStateLoss lets the add run even after the state was saved, and such an add
        // can be lost on restore.
        if (childFragmentManager.findFragmentByTag(WaitDialogFragment.TAG) == null) {
            childFragmentManager.beginTransaction().add(
                WaitDialogFragment.newInstance(resources.getString(R.string.loading_pop_in)), WaitDialogFragment.TAG
            ).commitAllowingStateLoss()
        }
    }

    /**
     * ADRESS TOOLS
     **/
    private fun searchByAddress(address: String) {

        // The address is geocoded synchronously on the calling thread. On failure researchLatLng
        // keeps its previous value and only a toast is shown.
        val latLng = getLocationFromAddress(context, address)
        if (latLng != null) {
            researchLatLng = latLng

            // The flags mean: place a marker at the address and centre on the nearest site.
            askForSession(false, true)
            // The overlay stays visible while the first-run flag is set or there is no context.
            binding?.viewOverlayFirstTime?.root?.visibility = if (context?.let { it.isFirstTimeEtg() } != false) View.VISIBLE else View.GONE
        } else {
            Toast.makeText(activity, this.getString(R.string.no_adress), Toast.LENGTH_LONG)
                .show()
        }
    }

    /** Update current search dates */
    private fun updateSearchDate() {
        // The labels use French month names whatever the device locale is.
        val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.FRENCH)

        binding?.startDate?.text = dateFormat.format(
            viewModel.startDateCalendar.time
        )
        binding?.endDate?.text = dateFormat.format(viewModel.endDateCalendar.time)

        // These two fields are set only here, so askForSession calls this function first to search
        // with the current picker values.
        researchMinDate = viewModel.startDateCalendar.time
        researchMaxDate = viewModel.endDateCalendar.time
    }

    /**
     * BOTTOM VIEW TOOLS
     **/
    private fun hideBottomSheet() {
        // A zero peek height makes the collapsed state fully hidden.
        bottomSheetBehavior.peekHeight = 0
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun manageBottomSheet() {
        // Without a context the tutorial path is taken.
        val displayTutorial: Boolean = context?.let { it.isFirstTimeEtg() } ?: true
        if (displayTutorial) {
            initFirstTimeBottomSheet()
        } else {
            initResultBottomSheet()
        }
    }

    /**
     * The callback stays registered for the life of this view. Each collapse hides the overlay,
     * tries the location setup and clears the first-run flag again. The dim foreground is removed
     * on any state change or slide.
     */
    private fun initFirstTimeBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.peekHeight = 0
                    binding?.viewOverlayFirstTime?.root?.let {
                        it.visibility = View.GONE
                        // Runs only when the overlay view exists. Because the map may not be ready
                        // yet, this call can return early without effect.
                        askForLocationIfNeeded()
                    }
                    context?.let { setFirstTimeEtg(false, it) }
                }
                binding?.coordinatorLayout?.foreground = null
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                binding?.coordinatorLayout?.foreground = null
            }
        })
    }

    private fun initResultBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.peekHeight = 0
    }

    /**
     * Does nothing until the map is ready, once a location is known, or without permission; it
     * never requests permission itself. Otherwise it starts the location client, shows the
     * my-location layer and installs the button handler.
     */
    private fun askForLocationIfNeeded() {

        if (map == null) {
            return
        }

        if (locationDelegate.lastKnownLocation != null || !locationDelegate.isLocationPermissionGranted) {
            return
        }

        locationDelegate.buildGoogleApiClientIfNeeded()

        showUiLocation()
        map?.setOnMyLocationButtonClickListener {

            val lastKnownLocation = locationDelegate.lastKnownLocation
            if (lastKnownLocation == null) {
                // Ask the user to enable location services
                showGPSDisabledAlertToUser()
            } else {
                binding?.searchAdress?.setText(getString(R.string.my_position))

                hideBottomSheet()

                val lastKnownLatLng = LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude)
                researchLatLng = lastKnownLatLng
                moveCamera(lastKnownLatLng, DEFAULT_RESULT_ZOOM.toFloat(), true)
                askForSession(true, false)
            }

            // Returning true stops the map's own camera move on the button, because the handler
            // moves the camera itself.
            true
        }
    }

    /* Build an AlertDialog leading to the location settings */
    private fun showGPSDisabledAlertToUser() {
        val context = context
        if (context != null) {
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setMessage(getString(R.string.activate_gps_title))
                .setCancelable(false)
                .setPositiveButton(
                    getString(R.string.activate_gps_action)
                ) { _, _ ->
                    startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
                }
                .setNegativeButton(
                    R.string.cancel_action
                ) { dialog, _ -> dialog.cancel() }
            val alert = alertDialogBuilder.create()
            alert.show()
        }
    }

    private fun showUiLocation() {
        map?.uiSettings?.isMyLocationButtonEnabled = true
        map?.isMyLocationEnabled = true
    }

    /**
     * MAP TOOLS
     **/
    @SuppressLint("NewApi")
    private fun moveCamera(position: LatLng, animate: Boolean) {
        // Keeps the current zoom, so the other overload takes its offset branch directly. It needs
        // a map; its only caller is the cluster item listener, which exists only once the map is
        // set.
        moveCamera(position, map!!.cameraPosition.zoom, animate)
    }

    @SuppressLint("NewApi")
    private fun moveCamera(position: LatLng, zoom: Float, animate: Boolean) {

        val currentMap = map
        val mapView = binding?.mapView
        if (currentMap != null && mapView != null) {

            // A different zoom first jumps to it without animation and then recurses through the
            // two-argument overload. For example, from zoom 5 a request for 12 jumps to 12, and
            // the recursive call then finds the zoom equal.
            if (zoom == currentMap.cameraPosition.zoom) {
                // Offset the target by 1/10 of the map width
                val point = currentMap.projection.toScreenLocation(
                    LatLng(
                        position.latitude,
                        position.longitude
                    )
                )
                point[point.x] = point.y + mapView.width / 10
                val update = CameraUpdateFactory.newLatLngZoom(currentMap.projection.fromScreenLocation(point), zoom)
                if (animate) {
                    currentMap.animateCamera(update)
                } else {
                    currentMap.moveCamera(update)
                }
            } else {
                currentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom))
                moveCamera(position, animate)
            }
        }
    }

    private fun initMap(savedInstanceState: Bundle?) {
        // The MapView state is read from its own nested bundle, written in onSaveInstanceState.
        // Without it, the whole fragment bundle or null is passed.
        val mapSavedInstance = savedInstanceState?.getBundle(STATE_MAP_VIEW)
        if (mapSavedInstance != null) {
            binding?.mapView?.onCreate(mapSavedInstance)
        } else {
            binding?.mapView?.onCreate(savedInstanceState)
        }

        binding?.mapView?.getMapAsync { map ->
            if (!isAdded) return@getMapAsync

            loadMap(map, savedInstanceState)

            // Dismiss any remaining wait dialog
            dismissDialog()
        }
    }

    /**
     * Wires clusters and UI, then, after a recreation, repeats a typed address search from the
     * restored text. The "my position" case waits for location updates. A null map only shows a
     * toast.
     */
    @SuppressLint("MissingPermission")
    private fun loadMap(googleMap: GoogleMap?, savedInstanceState: Bundle?) {
        map = googleMap
        if (googleMap != null) {
            initMarkerDelegate()
            setMapUi()
            // Resumes the MapView here as well as in onResume, so the map is active once it
            // arrives.
            binding?.mapView?.onResume()
            if (savedInstanceState != null && binding != null) {
                val searchedAddress = binding?.searchAdress?.text.toString()
                if (searchedAddress.isNotEmpty() && searchedAddress != getString(R.string.my_position)) {
                    searchByAddress(searchedAddress)
                }
            }
            askForLocationIfNeeded()
        } else {
            Toast.makeText(activity, "Error - Map was null!!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the application context for the cluster manager. Marker taps and camera idle events are
     * passed to it, so it handles item clicks and reclusters when the camera stops. The item
     * handler returns true so the map does not apply its default marker behavior.
     */
    private fun initMarkerDelegate() {
        val context = context
        if (context != null) {

            clusterManager = ClusterManager<SiteModel>(context.applicationContext, map)
            map?.let {
                rendererSite = SiteRenderer(context, it, clusterManager!!)
                clusterManager?.renderer = rendererSite!!
                it.setOnMarkerClickListener(clusterManager)
                it.setOnCameraIdleListener(clusterManager)
            }

            clusterManager?.setOnClusterItemClickListener { site ->
                rendererSite?.onClusterSelected(site)
                moveCamera(site.position, true)
                hideKeyboard()
                binding?.viewOverlayFirstTime?.root?.visibility = View.GONE
                displaySiteSessions(site)
                true
            }
        }
    }

    /**
     * Starts on a country-wide view at zoom 5, with top padding from a dimension resource. A map
     * tap closes the sheet and keyboard and, on the first run, brings back the dim foreground.
     */
    @SuppressLint("MissingPermission")
    private fun setMapUi() {
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(FRANCE_CENTER, DEFAULT_FRANCE_ZOOM.toFloat()))
        map?.setPadding(0, resources.getDimension(R.dimen.etg_map_padding_top).toInt(), 0, 0)

        map?.setOnMapClickListener {
            hideBottomSheet()
            hideKeyboard()

            context?.let { context ->
                binding?.coordinatorLayout?.foreground =
                    if (context.isFirstTimeEtg()) ContextCompat.getDrawable(context, R.color.color_overlay) else null
            }
        }
    }

    private fun dismissDialog() {
        // Nothing is dismissed while canTransitionFragment is false, so a wait dialog can stay
        // until a later call.
        if (canTransitionFragment) {
            val fragment =
                childFragmentManager.findFragmentByTag(WaitDialogFragment.TAG)
            if (fragment is DialogFragment) {
                fragment.dismiss()
            }
        }
    }

    /**
     * KEYBOARD
     **/
    private fun hideKeyboard() {
        view?.let { view ->
            val imm = context?.let {
                // The keyboard is hidden through the window token of this fragment's view. Without
                // a view or context nothing happens.
                it.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            }
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * BOOKING
     */
    override fun onClickListener(session: Session) {

        // Offline shows an alert. A logged-out user gets a connection prompt whose action stores
        // the session and starts the login request. A logged-in user goes straight to booking.
        if (!isOnline(context)) {
            context?.let { alert(it, R.string.no_connection) }
        } else {
            if (!IsConnected(this.app.userRepository).buildUseCase()) {
                connectionAlert(
                    context
                ) {
                    sessionToBook = session
                    authRequest.launch(AuthenticationType.CONNECT)
                }
            } else {
                bookSession(session)
            }
        }
    }

    override fun onUserAuthenticated(keycloakToken: KeycloakToken) {
        // The stored session is not cleared after booking, so a later authentication would book it
        // again.
        sessionToBook?.let { bookSession(it) }
    }

    private fun bookSession(session: Session) {
        // Booking happens only when the parent is the booking container. Otherwise the tap has no
        // effect.
        val parentFragment = parentFragment
        if (parentFragment is ExamBookingContainerFragment) {
            parentFragment.startBookingFlow(session)
        }
    }

    /**
     * PERMISSIONS
     **/
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 20: location permission request code
        if (requestCode == 20 && grantResults.isNotEmpty()) {
            // The request code 20 is matched. A grant starts the location client and the
            // my-location layer and drops the denial message. A denial shows an indefinite message
            // whose action opens this app's system settings.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationDelegate.buildGoogleApiClientIfNeeded()
                showUiLocation()

                // Hide the location permission denied message
                if (permissionSnackbar != null) {
                    permissionSnackbar?.dismiss()
                }
            } else {
                binding?.mapView?.let { mapView ->
                    permissionSnackbar = Snackbar.make(
                        mapView, R.string.location_permission_refused,
                        Snackbar.LENGTH_INDEFINITE
                    ).setAction(R.string.permission_access) {
                        context?.let { startInstalledAppDetailsActivity(it) }
                    }
                    permissionSnackbar?.show()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (binding?.mapView != null) {
            // The copy starts with the current entries of outState before the MapView adds its
            // own. It is stored under its own key, and initMap reads it back from there.
            val mapViewBundle = Bundle(outState)
            binding?.mapView?.onSaveInstanceState(mapViewBundle)
            outState.putBundle(STATE_MAP_VIEW, mapViewBundle)
        }
        if (binding?.searchAdress != null) {
            val searchedAddress = binding?.searchAdress?.text.toString()
            outState.putString(STATE_ADDRESS, searchedAddress)
        }

        // Saved even when null. fillView then restores null.
        outState.putSerializable(STATE_SESSION_TO_BOOK, sessionToBook)

        super.onSaveInstanceState(outState)
    }

    override fun onLocationChanged(location: Location) {
        // Updates are ignored while the tutorial overlay is visible or the fragment has no
        // activity.
        if (activity != null && (binding?.viewOverlayFirstTime == null || binding?.viewOverlayFirstTime?.root?.visibility == View.GONE)) {
            locationDelegate.updateLastKnownLocation(location)

            if (locationDelegate.lastKnownLocation != null) {
                val searchedAddress = binding?.searchAdress?.text.toString()
                // A typed address takes precedence: the location is still stored, but the camera
                // and the search stay put, for example while the field holds a city name.
                if (searchedAddress.isNotEmpty() && searchedAddress != getString(R.string.my_position)) {
                    return
                }

                binding?.searchAdress?.setText(getString(R.string.my_position))

                val searchedLatLng = locationDelegate.lastKnownLocation?.let { LatLng(it.latitude, it.longitude) }
                searchedLatLng?.let {
                    researchLatLng = searchedLatLng
                    moveCamera(searchedLatLng, DEFAULT_RESULT_ZOOM.toFloat(), false)
                    // Every accepted update runs a new search with both flags set, so the sheet is
                    // refreshed on each location change.
                    askForSession(true, true)
                }
            }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // The MapView needs these lifecycle calls forwarded. Start and resume follow super, and
        // pause and stop run before super.
        binding?.mapView?.onLowMemory()
    }

    override fun onStart() {
        super.onStart()
        binding?.mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding?.mapView?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // The map view is destroyed while the binding still exists. After this,
        // bottomSheetBehavior and any binding!! access would throw.
        binding?.mapView?.onDestroy()
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * FRANCE_CENTER is the initial camera target. Zoom 5 is for that overview and zoom 12 for
         * results. The state keys name the bundle entries written in onSaveInstanceState.
         */
        private val FRANCE_CENTER = LatLng(46.6174936, 2.388476800000035)
        private const val STATE_MAP_VIEW = "STATE_MAP_VIEW"
        private const val STATE_ADDRESS = "STATE_ADDRESS"
        private const val STATE_SESSION_TO_BOOK = "STATE_SESSION_TO_BOOK"
        private const val DEFAULT_FRANCE_ZOOM = 5
        private const val DEFAULT_RESULT_ZOOM = 12

        val TAG: String = ExamMapFragment::class.java.simpleName

        /**
         * Takes no arguments. All search state comes from the view model and the saved instance
         * state.
         */
        fun newInstance(): ExamMapFragment {
            return ExamMapFragment()
        }
    }
}
