/*
 * Hosts the exam-booking steps for one Session passed in through buildIntent. On start it asks the
 * view model for user info and shows a wait dialog while loading. A missing or blank neph opens
 * NephStepFragment; otherwise ConfirmUserInfosFragment replaces the container and the stepper
 * advances. Fragments call back through displayInfoUser(neph), which hands the value to the view
 * model, and through displayPayment, which shows the payment step or ends the flow at once.
 * onPaymentDone offers a calendar entry, sets RESULT_OK and finishes.
 */
package com.garrino.cdr.presentation.exambooking.ui.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.garrino.cdr.domain.exambooking.model.BookingResult
import com.garrino.cdr.domain.exambooking.model.BookingUserInfo
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.presentation.ErrorStatus
import com.garrino.cdr.presentation.LoadingStatus
import com.garrino.cdr.presentation.SuccessStatus
import com.garrino.cdr.presentation.exambooking.ui.fragments.ConfirmUserInfosFragment
import com.garrino.cdr.presentation.exambooking.ui.fragments.NephStepFragment
import com.garrino.cdr.presentation.exambooking.ui.fragments.PaymentStepFragment
import com.garrino.cdr.presentation.exambooking.ui.listener.NephCallback
import com.garrino.cdr.presentation.exambooking.ui.listener.OnPaymentDoneListener
import com.garrino.cdr.presentation.exambooking.viewmodel.BookingFlowViewModel
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.garrino.cdr.presentation.ui.fragments.dialog.WaitDialogFragment
import com.garrino.cdr.presentation.ui.view.showKeyboard
import com.garrino.cdr.presentation.utils.displaySnackbarMessage
import com.garrino.cdr.presentation.utils.app
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ActivityBookingFlowBinding
import java.util.TimeZone

class BookingFlowActivity : BaseActivity() , NephCallback, OnPaymentDoneListener {

    companion object {
        private const val KEY_SESSION = "SESSION"

        fun buildIntent(context: Context, session: Session) : Intent {
            return Intent(context, BookingFlowActivity::class.java).apply {
                putExtra(KEY_SESSION, session)
            }
        }
    }

    /**
     * Read lazily from the launching intent. If the extra is missing, the cast to a non-null
     * Session throws on first use, so the activity must be started through buildIntent.
     */
    private val session by lazy { intent.getSerializableExtra(KEY_SESSION) as Session }

    private val binding by lazy { ActivityBookingFlowBinding.inflate(layoutInflater) }

    private val viewModel : BookingFlowViewModel by viewModels { BookingFlowViewModel.Factory(app) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps preview
        // while this flow is on screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)

        setContentView(binding.root)
        fillView()

        viewModel.userInfoRequestStatus.observe(this) { status ->
            when(status) {
                is LoadingStatus -> showLoading()
                is SuccessStatus<*> -> {
                    hideLoading()
                    // The result is cast to a nullable BookingUserInfo, and renderUserInfo treats
                    // a null result the same as a blank neph.
                    renderUserInfo(status.result as BookingUserInfo?)
                }
                is ErrorStatus -> {
                    hideLoading()
                    status.message.content?.let { message -> displaySnackbarMessage(message) }
                }
            }
        }

        // A fresh start always fetches. After recreation the view model keeps its last status, and
        // LiveData hands it to the new observer, so the fetch repeats only when it had ended in
        // error.
        if (savedInstanceState == null || viewModel.userInfoRequestStatus.value is ErrorStatus) {
            viewModel.getUserInfo()
        }
    }

    private fun fillView() {
        fillToolbar()
        binding.stepsView.let { stepView ->
            val labels = stepView.resources.getStringArray(R.array.steppers_array)
            stepView.setLabels(labels)

            stepView.setBarColorIndicator(ContextCompat.getColor(this, R.color.dark_progress_empty))
            stepView.setProgressColorIndicator(ContextCompat.getColor(this, android.R.color.white))
            stepView.setLabelColorIndicator(ContextCompat.getColor(this, android.R.color.white))
        }
    }

    private fun fillToolbar() {
        binding.myToolbar.apply {
            setTitleTextColor(ContextCompat.getColor(this@BookingFlowActivity, android.R.color.white))
        }
        setSupportActionBar(binding.myToolbar)
        supportActionBar?.apply {
            this.title = resources.getString(R.string.reservation)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(AppCompatResources.getDrawable(this@BookingFlowActivity, R.drawable.ic_close_white))
        }
    }

    private fun showNEPHFragment() {
        // The tag check stops a second copy of the fragment from being stacked when a success
        // status is delivered again, for example after recreation.
        if (supportFragmentManager.findFragmentByTag(NephStepFragment.TAG) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, NephStepFragment.newInstance(), NephStepFragment.TAG)
                    .commit()
        }
    }

    private fun showLoading() {
        if (supportFragmentManager.findFragmentByTag(WaitDialogFragment.TAG) == null) {
            // commitAllowingStateLoss does not throw if a status arrives after the state has been
            // saved; the dialog may then not come back on restore.
            supportFragmentManager.beginTransaction()
                    .add(WaitDialogFragment.newInstance(resources.getString(R.string.loading_pop_in)), WaitDialogFragment.TAG)
                    .commitAllowingStateLoss()
        }
    }

    private fun hideLoading() {
        // Does nothing when no wait dialog is attached, because as? yields null.
        supportFragmentManager.findFragmentByTag(WaitDialogFragment.TAG).apply {
            (this as? DialogFragment)?.dismiss()
        }
    }

    private fun renderUserInfo(userInfo : BookingUserInfo?) {
        // isNullOrBlank on the chained call covers a null userInfo and a null, empty or whitespace
        // neph, so the !! below only ever sees a non-null userInfo.
        if (userInfo?.neph.isNullOrBlank()) {
            showNEPHFragment()
        } else {
            displayInfoUser(userInfo!!)
        }
    }

    private fun displayInfoUser(userInfo: BookingUserInfo) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ConfirmUserInfosFragment.newInstance(session, userInfo), ConfirmUserInfosFragment.TAG)
                .commit()
        // Advances relative to the current completed position, for example 0 becomes 1.
        updateStepperPosition(binding.stepsView.getCompletedPosition() + 1)
    }

    private fun updateStepperPosition(toPosition : Int) {
        binding.stepsView.setCompletedPosition(toPosition).drawView()
    }

    /**
     * This callback is separate from the private displayInfoUser(BookingUserInfo). It only stores
     * the entered value in the view model and reopens the keyboard on the focused view; it
     * switches no fragment itself.
     */
    override fun displayInfoUser(neph: String) {
        viewModel.setNeph(neph)
        currentFocus?.let { showKeyboard(it) }
    }

    override fun displayPayment(bookingResult: BookingResult) {
        // A pending booking still needs payment, so the payment fragment replaces the container
        // and the stepper is set to the absolute position 2. Any other result takes the same exit
        // as a finished payment.
        if (bookingResult.isPending) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, PaymentStepFragment.newInstance(bookingResult.bookingId, session), PaymentStepFragment.TAG)
                    .commit()
            updateStepperPosition(2)
        } else {
            onPaymentDone()
        }
    }

    override fun onPaymentDone() {
        // The wait dialog is dismissed before finishing, and the calendar editor is started before
        // finish. RESULT_OK is set first so the caller receives it.
        hideLoading()
        addEvent()
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Opens a prefilled calendar event editor in the device time zone. A null startDate throws, a
     * null endDate is allowed, and with no app for this intent no editor is opened.
     */
    private fun addEvent() {
        val intent = Intent(Intent.ACTION_EDIT)
        intent.type = "vnd.android.cursor.item/event"
        intent.putExtra(CalendarContract.Events.TITLE, getString(R.string.title_event_calendar))
        intent.putExtra(CalendarContract.Events.ALL_DAY, false)
        intent.putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, session.site?.address)
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, session.startDate!!.time)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, session.endDate?.time)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No calendar app available; the booking flow still completes.
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Pops one back-stack entry if there is one, otherwise closes the flow; true is returned
        // in both cases, so the up/close button is fully handled here.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
        return true
    }
}
