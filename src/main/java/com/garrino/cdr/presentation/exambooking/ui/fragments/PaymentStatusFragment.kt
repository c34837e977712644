/*
 * Shows the exam session summary for a booking and lets the user either cancel it or, when the
 * booking is not pending, continue to finish it. The booking, session and pending flag are read
 * from the fragment arguments in onCreate and are then used by every later step. Two view model
 * request statuses are observed. They drive a shared wait dialog, the follow-up after a
 * cancellation, and the choice between starting a payment and showing an alert. Clicks on those
 * alerts come back through onClickAlert, keyed by request code.
 */
package com.garrino.cdr.presentation.exambooking.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.garrino.cdr.data.engine.AnalyticsEngine
import com.garrino.cdr.domain.exambooking.model.Booking
import com.garrino.cdr.domain.exambooking.model.ExamCenterType
import com.garrino.cdr.domain.exambooking.model.PrepaidBookingCodeConsumption
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.presentation.ConsumableEvent
import com.garrino.cdr.presentation.ErrorStatus
import com.garrino.cdr.presentation.LoadingStatus
import com.garrino.cdr.presentation.SuccessStatus
import com.garrino.cdr.presentation.exambooking.ui.listener.EtgRefreshContainerListener
import com.garrino.cdr.presentation.exambooking.utils.alert
import com.garrino.cdr.presentation.exambooking.viewmodel.PaymentStatusViewModel
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.WaitDialogFragment
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.utils.format
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.FragmentPaymentStatusBinding
import java.util.Locale
import java.util.TimeZone

/**
 * onClickAlert tells the alerts apart by the request code passed when each one is created.
 */
class PaymentStatusFragment : BaseFragment(), AlertDialogFragment.AlertListener {

    companion object {
        val TAG: String = PaymentStatusFragment::class.java.simpleName
        /**
         * These codes only need to differ from each other, because onClickAlert matches on them.
         */
        private const val REQUEST_ALREADY_PAID = 2327
        private const val REQUEST_ERROR_CODE_CONSUMPTION = 8764
        /**
         * newInstance and refreshFromBundle both use these keys, so renaming one means renaming it
         * in both places.
         */
        private const val KEY_BOOKING = "BOOKING"
        private const val KEY_SESSION = "SESSION"
        private const val KEY_PENDING = "PENDING"

        fun newInstance(booking: Booking, session: Session, pending: Boolean): PaymentStatusFragment =
            PaymentStatusFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_BOOKING, booking)
                    putSerializable(KEY_SESSION, session)
                    putBoolean(KEY_PENDING, pending)
                }
            }
    }

    /**
     * The binding is non-null only between onCreateView and onDestroyView, so that the views are
     * not kept after they are destroyed.
     */
    private var binding: FragmentPaymentStatusBinding? = null
    /**
     * The factory receives the application object, and viewModels scopes the view model to this
     * fragment.
     */
    private val viewModel: PaymentStatusViewModel by viewModels {
        PaymentStatusViewModel.Factory(app)
    }

    /**
     * These are lateinit and assigned in onCreate. onCreateView and the click handlers read them
     * afterwards, and reading them before onCreate throws.
     */
    private lateinit var session: Session
    private lateinit var booking: Booking
    private var pending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without an arguments bundle, for
        // example when newInstance was bypassed.
        refreshFromBundle(requireArguments())
    }

    /**
     * This only reassigns the fields, so views that are already built keep the old text until
     * onCreateView runs again. A missing key makes the non-null cast fail.
     */
    fun refreshFromBundle(bundle: Bundle) {
        booking = bundle.getSerializable(KEY_BOOKING) as Booking
        session = bundle.getSerializable(KEY_SESSION) as Session
        pending = bundle.getBoolean(KEY_PENDING)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPaymentStatusBinding.inflate(inflater, container, false).apply {
            centerExam.text = session.site.name
            adressExam.text = session.site.address
            // The quoted h prints a literal letter, so a session starting at 9:05 shows as
            // "dd/MM/yyyy - 09h05".
            dateExamExpand.text = session.startDate.format("dd/MM/yyyy - HH\'h\'mm", Locale.FRENCH)
            // The when covers both enum values. center becomes null if the fragment has no
            // context, and the formatted string would then show "null".
            val center = when(session.site.centerType){
                ExamCenterType.LA_POSTE -> this@PaymentStatusFragment.context?.getString(R.string.center_la_poste)
                ExamCenterType.SGS -> this@PaymentStatusFragment.context?.getString(R.string.center_objectif_code)
            }
            idBooking.text = this@PaymentStatusFragment.resources.getString(
                R.string.id_booking_summary,
                center,
                booking.providerBookingId
            )

            // The result of the cancellation arrives through the cancelBookingRequestStatus
            // observer in onViewCreated.
            doAnotherBookingButton.setOnClickListener {
                viewModel.cancelBooking(booking.bookingId)
            }

            // A pending booking hides the finish button, which leaves cancellation as the only
            // action.
            if(pending){
                finishBookingButton.visibility = View.GONE
                title.setText(R.string.pending_payment)
                desc.setText(R.string.pending_payment_desc)
            } else {
                finishBookingButton.visibility = View.VISIBLE
                finishBookingButton.setOnClickListener { finishBooking() }
                title.setText(R.string.confirm_payment_warning)
                desc.setText(R.string.confirm_payment_warning_desc)
            }
        }
        // requireNotNull cannot fail here, because binding was assigned just above.
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed and
        // registers them again each time the view is recreated.
        viewModel.cancelBookingRequestStatus.observe(viewLifecycleOwner) { requestStatus ->
            when (requestStatus) {
                is LoadingStatus -> showLoading(getString(R.string.loading_pop_in))
                is SuccessStatus<*> -> {
                    hideLoading()
                    // The success handler only runs when the event content is non-null.
                    if ((requestStatus.result as ConsumableEvent<*>).content != null) onCancelBookingSuccess()
                }
                is ErrorStatus -> {
                    hideLoading()
                    // An error alert is shown only if the message event still has content.
                    requestStatus.message.content?.let { showError(it) }
                }
                else -> { /* Do nothing */
                }
            }
        }

        // This when has no else branch, so any other status type is ignored.
        viewModel.prepaidBookingCodeConsumptionRequestStatus.observe(viewLifecycleOwner) { requestStatus ->
            when (requestStatus) {
                is LoadingStatus -> showLoading(getString(R.string.loading_wait))
                is SuccessStatus<*> -> {
                    hideLoading()
                    val consumptionStatus = requestStatus.result as ConsumableEvent<*>
                    (consumptionStatus.content as PrepaidBookingCodeConsumption?)?.let { handlePrepaidBookingConsumption(it) }
                }
                is ErrorStatus -> {
                    // If the parent is not an ExamBookingContainerFragment, the safe cast yields
                    // null and nothing happens.
                    hideLoading()
                    // Failed to get prepaid code ; Launch payment
                    (parentFragment as? ExamBookingContainerFragment)?.startPayment(booking.bookingId, session)
                }
            }
        }
    }

    private fun finishBooking() {
        viewModel.finishBooking(booking.bookingId)
    }

    /**
     * Each of the three consumption outcomes leads to a different next step: a payment, a
     * confirmation alert, or an error alert.
     */
    private fun handlePrepaidBookingConsumption(status: PrepaidBookingCodeConsumption) {
        when (status) {
            PrepaidBookingCodeConsumption.NoCode -> {
                // No prepaid code found ; Do normal payment fragment
                (parentFragment as? ExamBookingContainerFragment)?.startPayment(booking.bookingId, session)
            }
            // When this alert is acknowledged, onClickAlert routes REQUEST_ALREADY_PAID to
            // onPaymentDone.
            PrepaidBookingCodeConsumption.CodeConsumed -> {
                AlertDialogFragment.newInstance(REQUEST_ALREADY_PAID,
                    getString(R.string.booking_already_paid),
                    getString(R.string.confirm_booking)).apply { show(this@PaymentStatusFragment.childFragmentManager, AlertDialogFragment.TAG) }
            }
            is PrepaidBookingCodeConsumption.ErrorConsumingCode -> {
                // The message includes the failing codeId. Acknowledging this alert falls back to
                // a normal payment in onClickAlert.
                AlertDialogFragment.newInstanceWithTitle(REQUEST_ERROR_CODE_CONSUMPTION,
                    getString(com.garrino.data.R.string.error_generic),
                    getString(R.string.error_code_consumption, status.codeId),
                    getString(R.string.ok),
                    null
                ).apply { show(this@PaymentStatusFragment.childFragmentManager, AlertDialogFragment.TAG) }
            }
        }
    }

    private fun onCancelBookingSuccess() {
        // The analytics event is logged only while the fragment is attached. The refresh is
        // attempted even when it is not.
        context?.let { AnalyticsEngine.getInstance(it).logEvent("reservation_en_attente_annulee") }
        (parentFragment as? EtgRefreshContainerListener)?.refresh()
    }

    private fun showError(message: String){
        context?.let { alert(it, message) }
    }

    /**
     * Checking the tag first keeps a second wait dialog from stacking when both statuses report
     * loading. commitAllowingStateLoss lets the dialog be added after state has been saved, but it
     * will not be restored in that case.
     */
    private fun showLoading(message: String){
        if(childFragmentManager.findFragmentByTag(WaitDialogFragment.TAG) == null)
            childFragmentManager.beginTransaction()
                .add(WaitDialogFragment.newInstance(message), WaitDialogFragment.TAG)
                .commitAllowingStateLoss()
    }

    /**
     * The dialog is dismissed only when BaseFragment's canTransitionFragment is true. Otherwise
     * the wait dialog stays visible.
     */
    private fun hideLoading(){
        if(canTransitionFragment)
            (childFragmentManager.findFragmentByTag(WaitDialogFragment.TAG) as? DialogFragment)?.dismiss()
    }

    /**
     * result is ignored, so any button on these alerts has the same effect.
     */
    override fun onClickAlert(target: Int, result: Int) {
        when (target) {
            REQUEST_ALREADY_PAID -> {
                // Both alerts use AlertDialogFragment.TAG, so this lookup returns whichever alert
                // fragment the manager finds under that tag.
                val fragment = childFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) as? DialogFragment
                fragment?.dismiss()
                onPaymentDone()
            }
            REQUEST_ERROR_CODE_CONSUMPTION -> {
                val fragment = childFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) as? DialogFragment
                fragment?.dismiss()

                (parentFragment as? ExamBookingContainerFragment)?.startPayment(booking.bookingId, session)
            }
            else -> {/* Do nothing */}
        }

    }

    /**
     * The calendar intent is started before the parent is refreshed, and it does not wait for the
     * calendar app to return.
     */
    private fun onPaymentDone() {
        addEvent()
        (parentFragment as? EtgRefreshContainerListener)?.refresh()
    }

    private fun addEvent() {
        // ACTION_EDIT with the event item type asks a calendar app to open an event editor
        // prefilled from the session.
        val intent = Intent(Intent.ACTION_EDIT)
        intent.type = "vnd.android.cursor.item/event"
        intent.putExtra("title", getString(R.string.title_event_calendar))
        intent.putExtra("allDay", false)
        intent.putExtra("eventTimezone", TimeZone.getDefault().id)
        intent.putExtra("eventLocation", session.site.address)
        // beginTime and endTime are epoch milliseconds taken from the session dates. endDate may
        // be null.
        intent.putExtra("beginTime", session.startDate.time)
        intent.putExtra("endTime", session.endDate?.time)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No calendar app is available; the container is still refreshed.
        }
    }

    /**
     * The binding is cleared before super.onDestroyView, so no code running after this point can
     * reach the destroyed views.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
