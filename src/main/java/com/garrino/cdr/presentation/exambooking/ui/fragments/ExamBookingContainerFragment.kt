/*
 * Hosts the exam-booking screens as child fragments and chooses which one to show. On start, a
 * connected user's data is reloaded through the view model, and its status LiveData drives
 * renderState; offline users and errors fall back to the map or calendar screen. A toolbar switch
 * toggles map versus calendar. Its checked state and visibility live in fields, are saved in the
 * instance bundle and are reapplied whenever the menu is prepared. Every screen change goes
 * through displayFragment, which reuses a child that already has the same tag.
 */
package com.garrino.cdr.presentation.exambooking.ui.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.garrino.cdr.domain.exambooking.model.Booking
import com.garrino.cdr.domain.exambooking.model.ExamResult
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.domain.user.interactor.IsConnected
import com.garrino.cdr.etg.ui.fragments.EtgLoadingFragment
import com.garrino.cdr.presentation.ErrorStatus
import com.garrino.cdr.presentation.LoadingStatus
import com.garrino.cdr.presentation.SuccessStatus
import com.garrino.cdr.presentation.exambooking.ui.activities.BookingFlowActivity
import com.garrino.cdr.presentation.exambooking.ui.activities.OnlyPaymentActivity
import com.garrino.cdr.presentation.exambooking.ui.listener.EtgRefreshContainerListener
import com.garrino.cdr.presentation.exambooking.viewmodel.ExamBookingContainerViewModel
import com.garrino.cdr.presentation.model.core.Navigation
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.presentation.ui.fragments.base.OnProfileClickListener
import com.garrino.cdr.presentation.ui.fragments.home.TagProvider
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.utils.RevealCircleAnimatorHelper
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.EtgToolbarSwitchLayoutBinding
import com.cyvivik.garrino.codedelaroute.databinding.FragmentExamBookingContainerBinding

class ExamBookingContainerFragment : BaseFragment(), TagProvider, EtgRefreshContainerListener {

    /**
     * Last visibility asked for the toolbar switch. It is stored even while menuBinding is null,
     * so onPrepareOptionsMenu can reapply it later, and it survives recreation through the saved
     * bundle.
     */
    private var menuVisible = true

    private val viewModel: ExamBookingContainerViewModel by viewModels {
        ExamBookingContainerViewModel.Factory(app)
    }

    /**
     * True selects the calendar screen and false the map screen. It also picks the switch thumb
     * drawable.
     */
    private var isSwitchButtonChecked = false

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentExamBookingContainerBinding? = null
    /**
     * Bound again on every onPrepareOptionsMenu. Before the menu is first prepared it is null, so
     * setSwitchVisibility can then only record the flag.
     */
    private var menuBinding: EtgToolbarSwitchLayoutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation there is no bundle, so the defaults stay: unchecked (map) and visible.
        savedInstanceState?.let {
            isSwitchButtonChecked = it.getBoolean(STATE_SWITCH_BUTTON, false)
            menuVisible = it.getBoolean(STATE_MENU_VISIBLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentExamBookingContainerBinding.inflate(inflater, container, false)

        // Starts the reveal from the values newInstance put into this fragment's arguments.
        RevealCircleAnimatorHelper.create(this).start(binding!!.root, null, null)

        // Without this the etg_menu callbacks below would not run. The toolbar becomes the action
        // bar, so the menu with the switch inflates into it.
        setHasOptionsMenu(true)
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(binding!!.examToolbar)
            supportActionBar?.title = getString(R.string.nav_exam_title)
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading shows the loading child. Success is mapped to a screen by renderState. An error
        // falls back to map or calendar, the same as for an offline user.
        viewModel.bookingContainerStateRequestStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                is LoadingStatus -> {
                    showLoading()
                }
                is SuccessStatus -> {
                    renderState(status.result)
                }
                is ErrorStatus -> {
                    displayMapOrCalendarScreen()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The system-bar flag must be set and the translucent flag cleared for statusBarColor to
        // take effect.
        updateColorStatusBar()
    }

    override fun onStart() {
        super.onStart()
        refreshToDisplayScreen()
    }

    private fun updateColorStatusBar() {
        activity?.window?.let { window ->
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.context?.let {
                window.statusBarColor = ContextCompat.getColor(it, R.color.colorPrimaryDark)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.etg_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // The switch lives in the action view of the menu item
        menuBinding = EtgToolbarSwitchLayoutBinding.bind(menu.findItem(R.id.switchButton).actionView)

        val switch = menuBinding!!.switchToolbar
        // Restores the checked state kept in the field, so a re-prepared menu matches the screen
        // already shown.
        switch.isChecked = isSwitchButtonChecked
        setDrawableSwitch(switch)

        switch.setOnCheckedChangeListener { _, isChecked ->
            isSwitchButtonChecked = isChecked
            setDrawableSwitch(switch)
            if (isChecked) {
                displayCalendarScreen()
            } else {
                displayMapScreen()
            }
        }
        // A display call may have changed menuVisible before the menu existed, so the stored value
        // is applied now.
        setSwitchVisibility(menuVisible)
    }

    private fun setDrawableSwitch(switchCompat: SwitchCompat) {
        val resIdDrawable = if (isSwitchButtonChecked) {
            R.drawable.etg_ic_calendar
        } else {
            R.drawable.etg_ic_distance
        }

        context?.let {
            val drawable = AppCompatResources.getDrawable(it, resIdDrawable)
            switchCompat.thumbDrawable = drawable
        }
        // A ColorStateList with one empty state set matches every state, so the thumb is tinted
        // white whether checked or not.
        switchCompat.thumbTintList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.WHITE))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_profile -> {
                (activity as OnProfileClickListener?)?.onProfileClicked()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun refreshToDisplayScreen() {
        // For a connected user the answer arrives later through the observer in onViewCreated
        // rather than here.
        if (IsConnected(app.userRepository).buildUseCase()) {
            // must refresh the user
            viewModel.loadConnectedUserData()
        } else {
            displayMapOrCalendarScreen()
        }
    }

    private fun renderState(state: ExamBookingContainerViewModel.BookingContainerState) {
        when (state) {
            is ExamBookingContainerViewModel.BookingContainerState.FindSessionState -> {
                displayMapOrCalendarScreen()
            }
            is ExamBookingContainerViewModel.BookingContainerState.PendingPaymentState -> {
                displayPendingPaymentScreen(state.booking, state.session)
            }
            is ExamBookingContainerViewModel.BookingContainerState.ConfirmPaymentState -> {
                displayConfirmPaymentScreen(state.booking, state.session)
            }
            is ExamBookingContainerViewModel.BookingContainerState.SummaryState -> {
                displaySummaryBookingScreen(state.bookingSessionList)
            }
            is ExamBookingContainerViewModel.BookingContainerState.ResultState -> {
                // PENDING shows the waiting screen. FAIL and SUCCESS pass the mark on, and FAIL
                // also passes the failed category ids.
                when (state.result.status) {
                    ExamResult.Status.FAIL -> displayFailExamScreen(state.result)
                    ExamResult.Status.SUCCESS -> displaySuccessExamScreen(state.result)
                    ExamResult.Status.PENDING -> displayWaitingScreen()
                }
            }
        }
    }

    private fun displayLoadingScreen() {
        setSwitchVisibility(false)
        displayFragment(
            EtgLoadingFragment.TAG,
            EtgLoadingFragment.newInstance()
        )
    }

    /**
     * Public entry used to show the search screen matching the switch: checked gives the calendar,
     * unchecked the map.
     */
    fun displayMapOrCalendarScreen() {
        if (isSwitchButtonChecked) {
            displayCalendarScreen()
        } else {
            displayMapScreen()
        }
    }

    override fun displayMapScreen() {
        setSwitchVisibility(true)
        // The map screen is passed without a tag, so displayFragment finds nothing to reuse and
        // installs this new instance.
        displayFragment(null, ExamMapFragment.newInstance())
    }

    private fun displayCalendarScreen() {
        setSwitchVisibility(true)
        displayFragment(
            ExamBookingCalendarFragment.TAG,
            ExamBookingCalendarFragment.newInstance()
        )
    }

    private fun displayPendingPaymentScreen(booking: Booking, session: Session) {
        setSwitchVisibility(false)
        // Shares its tag with the confirm screen, so a shown PaymentStatusFragment is refreshed
        // instead of replaced. True marks the pending case.
        displayFragment(
            PaymentStatusFragment.TAG,
            PaymentStatusFragment.newInstance(booking, session, true)
        )
    }

    private fun displayConfirmPaymentScreen(booking: Booking, session: Session) {
        setSwitchVisibility(false)
        // False marks the confirm case. It is otherwise identical to displayPendingPaymentScreen.
        displayFragment(
            PaymentStatusFragment.TAG,
            PaymentStatusFragment.newInstance(booking, session, false)
        )
    }

    private fun displaySummaryBookingScreen(bookingSessionList: List<Pair<Booking, Session>>) {
        setSwitchVisibility(false)

        displayFragment(
            ExamBookingSummaryFragment.TAG,
            ExamBookingSummaryFragment.newInstance(ArrayList(bookingSessionList.sortedBy { it.second.startDate }))
        )
    }

    private fun showLoading() {
        displayLoadingScreen()
    }

    private fun displayFailExamScreen(result: ExamResult) {
        setSwitchVisibility(false)
        displayFragment(
            FailedExamFragment.TAG,
            FailedExamFragment.newInstance(result.mark!!, ArrayList(result.failedCategoryIdList))
        )
    }

    private fun displaySuccessExamScreen(result: ExamResult) {
        setSwitchVisibility(false)
        displayFragment(
            SuccessfulExamFragment.TAG,
            SuccessfulExamFragment.newInstance(result.mark!!)
        )
    }

    private fun displayWaitingScreen() {
        setSwitchVisibility(false)
        displayFragment(WaitingExamResultFragment.TAG, WaitingExamResultFragment.newInstance())
    }

    private fun setSwitchVisibility(visibility: Boolean) {
        this.menuVisible = visibility
        // When the menu is not bound yet, only the flag changes and onPrepareOptionsMenu applies
        // it.
        menuBinding?.switchToolbar?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    private fun displayFragment(tag: String?, fragment: Fragment) {
        // Returns early when the fragment is not added, so late status updates do not run a
        // transaction.
        if (!this.isAdded) {
            return
        }
        // A child with the same tag is reused instead of the new instance.
        val localFragmentToShow = childFragmentManager.findFragmentByTag(tag)
        var fragmentToShow : Fragment = fragment

        if (localFragmentToShow != null) {
            // reuse the existing instance, refreshed with the new arguments
            when (localFragmentToShow) {
                is PaymentStatusFragment -> {
                    // For these two types the new fragment only carries arguments: its bundle
                    // refreshes the existing child and the new instance is dropped. Other reused
                    // types keep the arguments they already had.
                    localFragmentToShow.refreshFromBundle(fragment.requireArguments())
                }
                is ExamBookingSummaryFragment -> {
                    localFragmentToShow.refreshFromBundle(fragment.requireArguments())
                }
            }
            fragmentToShow = localFragmentToShow
        }

        // Each switch is pushed on the child back stack under its tag. commitAllowingStateLoss
        // lets a switch that arrives after state is saved still be committed, though it may be
        // lost on restore.
        childFragmentManager
            .beginTransaction()
            .replace(com.garrino.data.R.id.container, fragmentToShow, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    /**
     * Called by child screens to run the same connected or offline decision as onStart.
     */
    override fun refresh() {
        refreshToDisplayScreen()
    }

    /**
     * The booking flow runs in its own activity, started for a result with BOOKING_FLOW_REQUEST.
     * Nothing happens if the fragment has no context.
     */
    fun startBookingFlow(session: Session) {
        context?.let { context ->
            startActivityForResult(
                BookingFlowActivity.buildIntent(
                    context, session
                ), BOOKING_FLOW_REQUEST
            )
        }
    }

    /**
     * Payment for an existing booking id opens OnlyPaymentActivity with ONLY_PAYMENT_REQUEST.
     */
    fun startPayment(bookingId: String, session: Session) {
        context?.let { context ->
            startActivityForResult(
                OnlyPaymentActivity.buildIntent(
                    context, bookingId, session
                ), ONLY_PAYMENT_REQUEST
            )
        }
    }

    override fun getFragmentTag(): String = TAG

    override fun onSaveInstanceState(outState: Bundle) {
        // Visibility is always saved. The switch state is saved only when the menu is bound;
        // otherwise onCreate restores it as unchecked.
        outState.putBoolean(STATE_MENU_VISIBLE, menuVisible)
        menuBinding?.switchToolbar?.apply {
            outState.putBoolean(STATE_SWITCH_BUTTON, isChecked)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The listener is detached before the binding is dropped, so the action-bar switch no
        // longer calls back into this fragment once its view is gone.
        menuBinding?.switchToolbar?.setOnCheckedChangeListener(null)
        menuBinding = null
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The switch is hidden as the fragment goes away, since its action view belongs to the
        // activity's toolbar menu.
        setSwitchVisibility(false)
        super.onDestroy()
    }

    override fun newNavigation(navigation: Navigation) { /* no-op */
    }

    companion object {
        /**
         * Also returned by getFragmentTag.
         */
        val TAG: String = ExamBookingContainerFragment::class.java.simpleName
        private const val BOOKING_FLOW_REQUEST = 4578
        private const val ONLY_PAYMENT_REQUEST = 8741

        private const val STATE_SWITCH_BUTTON = "STATE_SWITCH_BUTTON"
        private const val STATE_MENU_VISIBLE = "STATE_MENU_VISIBLE"

        @JvmStatic
        fun newInstance(sourceView: View): ExamBookingContainerFragment {
            return ExamBookingContainerFragment().apply {
                val bundle = Bundle()
                RevealCircleAnimatorHelper.addValues(bundle, sourceView)
                arguments = bundle
            }
        }
    }
}
