/*
 * Runs the exam-booking flow for the Session passed in the "SESSION" extra, stepping the user
 * through fragments inside fragment_container while a steps view shows progress. onCreate
 * subscribes to the view model's booking result: Loading shows a loading dialog, Success picks the
 * selection or NEPH fragment, and Error shows a toast. A submitted NEPH goes back to the view
 * model through onNephSubmitted. A successful booking result replaces the screen with the payment
 * fragment and moves to step 2. Otherwise onBookingComplete offers a calendar event, sets
 * RESULT_OK and finishes.
 */
package com.garrino.cdr.exambooking.bookingfunnel

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import loading.LoadingFragment
import utils.TextViewUtils
import utils.bookingRepository
import utils.getSerializable
import utils.showToast
import com.garrino.cdr.exambooking.bookingfunnel.neph.NephFragment
import com.garrino.cdr.exambooking.bookingfunnel.payment.PaymentFragment
import com.cyvivik.garrino.codedelaroute.R
import databinding.ActivityBookingFlowBinding
import nephinput.NephListener
import bookinglistener.BookingResultListener
import selection.SelectionFragment
import booking.BookingResult
import booking.Session
import booking.SessionResult
import base.BaseActivity
import base.Error
import base.Loading
import base.Success
import java.util.TimeZone

class BookingFlowActivity :
    BaseActivity(),
    NephListener,
    BookingResultListener {

    companion object {

        fun newIntent(context: Context, session: Session): Intent =
            Intent(context, BookingFlowActivity::class.java)
                .putExtra("SESSION", session)
    }

    /**
     * The !! throws if the extra is missing, so callers must use newIntent.
     */
    private val session by lazy { intent.getSerializable("SESSION", Session::class.java)!! }

    private val binding: ActivityBookingFlowBinding by lazy { ActivityBookingFlowBinding.inflate(layoutInflater) }

    private val viewModel: BookingViewModel by viewModels {
        BookingViewModel.Factory(bookingRepository)
    }

    private fun addToCalendar() {
        // Inside run, `this` is the Intent, so the extras below are set on it and
        // startActivity(this) launches it.
        Intent(Intent.ACTION_EDIT).run {
            type = "vnd.android.cursor.item/event"
            putExtra(CalendarContract.Events.TITLE, getString(R.string.title_event_calendar))
            putExtra(CalendarContract.Events.ALL_DAY, false)
            putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            putExtra(CalendarContract.Events.EVENT_LOCATION, session.place.name)
            putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, session.startDate.time)
            // endDate is nullable, unlike startDate, so the end time may be null.
            putExtra(CalendarContract.EXTRA_EVENT_END_TIME, session.endDate?.time)
            try {
                startActivity(this)
            } catch (e: ActivityNotFoundException) {
                // No calendar app is available; the event is simply not offered.
            }
        }
    }

    private fun showSelectionFragment(sessionResult: SessionResult) {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                SelectionFragment.newInstance(session, sessionResult),
                SelectionFragment.tag(),
            )
            .commit()
        // Moves the stepper one past its completed position rather than to a fixed index, unlike
        // the payment step set in onBookingResult.
        setStep(binding.stepsView.completedPosition + 1)
    }

    private fun setupToolbar() {
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white))
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            title = resources.getString(R.string.reservation)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(AppCompatResources.getDrawable(this@BookingFlowActivity, R.drawable.ic_close_white))
        }
    }

    private fun setupStepper() {
        setupToolbar()
        binding.stepsView.run {
            setSteps(resources.getStringArray(R.array.steppers_array))
            setProgressEmptyColor(ContextCompat.getColor(this@BookingFlowActivity, R.color.dark_progress_empty))
            setTextColor(ContextCompat.getColor(this@BookingFlowActivity, android.R.color.white))
            setLineColor(ContextCompat.getColor(this@BookingFlowActivity, android.R.color.white))
        }
    }

    private fun dismissLoadingFragment() {
        (supportFragmentManager.findFragmentByTag(LoadingFragment.TAG) as? DialogFragment)?.dismiss()
    }

    /**
     * A null sessionResult or a null or blank selectionId both route to the NEPH fragment; for
     * example, a Success carrying null data makes isNullOrBlank true.
     */
    private fun handleSession(sessionResult: SessionResult?) {
        // Without a selection id the user has to enter a NEPH first
        if (sessionResult?.selectionId.isNullOrBlank().not()) {
            // The !! cannot fail here because a non-blank selectionId implies sessionResult is
            // non-null.
            showSelectionFragment(sessionResult!!)
        }
        else {
            showNephFragment()
        }
    }

    private fun showLoadingFragment() {
        // The tag check stops repeated Loading emissions from stacking several dialogs.
        // commitAllowingStateLoss lets the add go through even after state is saved, at the cost
        // of possibly losing it.
        if (supportFragmentManager.findFragmentByTag(LoadingFragment.TAG) == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    LoadingFragment.newInstance(resources.getString(R.string.loading_pop_in)),
                    LoadingFragment.TAG,
                )
                .commitAllowingStateLoss()
        }
    }

    private fun showNephFragment() {
        // Without this check, a second Success lacking a selection id would add another
        // NephFragment on top, because add does not remove the current one.
        if (supportFragmentManager.findFragmentByTag(NephFragment.tag()) != null) {
            return
        }
        supportFragmentManager.beginTransaction()
            .add(
                R.id.fragment_container,
                NephFragment.newInstance(),
                NephFragment.tag(),
            )
            .commit()
    }

    private fun setStep(step: Int) {
        binding.stepsView.setCurrentStep(step).draw()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The flow's transactions are committed here without addToBackStack, so this branch only
        // pops entries added elsewhere.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        }
        else {
            finish()
        }
        return true
    }

    /**
     * The loading dialog is dismissed before finishing so that it does not outlive the flow.
     */
    override fun onBookingComplete() {
        dismissLoadingFragment()
        addToCalendar()
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStepper()
        // The observer is bound to this activity's lifecycle and stops receiving updates when the
        // activity is destroyed.
        viewModel.getBookingResult().observe(this) {
            when (it) {
                is Loading -> showLoadingFragment()
                is Success<SessionResult> -> {
                    dismissLoadingFragment()
                    handleSession(it.data)
                }

                is Error -> {
                    dismissLoadingFragment()
                    // The toast appears only when getContentIfNotHandled returns a message, so the
                    // same Error does not produce it twice.
                    it.error.getContentIfNotHandled()?.let { errorMessage ->
                        showToast(errorMessage)
                    }
                }

                else -> Unit
            }
        }
        // Start on first launch, or retry when the last attempt failed
        if (savedInstanceState == null || viewModel.getBookingResult().value is Error) {
            // The view model outlives configuration changes, so its last value is still available
            // after recreation; only a stored Error triggers a restart.
            viewModel.startBooking()
        }
    }

    override fun onNephSubmitted(neph: String) {
        viewModel.submitNeph(neph)
        // The keyboard is hidden only when some view currently has focus.
        currentFocus?.let {
            TextViewUtils.hideKeyboard(it)
        }
    }

    override fun onBookingResult(bookingResult: BookingResult) {
        if (bookingResult.isSuccess) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    PaymentFragment.newInstance(bookingResult.paymentInfo, session),
                    PaymentFragment.tag(),
                )
                .commit()
            // The step is set to the fixed index 2 rather than advanced by one.
            setStep(2)
        }
        else {
            // An unsuccessful result also ends the flow through onBookingComplete, so it offers
            // the calendar event and returns RESULT_OK just as a finished booking does.
            onBookingComplete()
        }
    }
}
