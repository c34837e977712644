/*
 * Runs the payment in three steps. onViewCreated asks the view model to add the booking to a cart,
 * and the observer stores the returned client secret and enables buy. pay() then confirms the
 * payment intent with the widget's card. Stripe answers in onActivityResult, where a succeeded
 * intent marks the booking paid and tells the activity. clientSecret is the state shared between
 * the observer and pay(). The wait dialog is a child fragment, found by its tag to be shown or
 * dismissed.
 */
package com.garrino.cdr.presentation.exambooking.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.presentation.ErrorStatus
import com.garrino.cdr.presentation.LoadingStatus
import com.garrino.cdr.presentation.SuccessStatus
import com.garrino.cdr.presentation.exambooking.ui.listener.OnPaymentDoneListener
import com.garrino.cdr.presentation.exambooking.utils.alert
import com.garrino.cdr.presentation.exambooking.viewmodel.PaymentStepViewModel
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.WaitDialogFragment
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.utils.format
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.FragmentPaymentStepBinding
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.StripeIntent
import java.util.Locale

/**
 * The payment step of a booking: the booking is put in a cart, whose payment intent's client
 * secret lets the card typed in the widget be charged. Once the payment has gone through, the
 * booking is marked as paid on this device and the host activity is told.
 */
class PaymentStepFragment : BaseFragment() {

    companion object {
        val TAG: String = PaymentStepFragment::class.java.simpleName
        private const val KEY_BOOKING_ID = "BOOKING_ID"
        private const val KEY_SESSION = "SESSION"

        /**
         * The booking id and the Session go into the arguments so the fragment can be re-created
         * with them; Session must therefore be Serializable.
         */
        fun newInstance(bookingId: String, session: Session): PaymentStepFragment =
            PaymentStepFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_BOOKING_ID, bookingId)
                    putSerializable(KEY_SESSION, session)
                }
            }
    }

    private var binding: FragmentPaymentStepBinding? = null
    private val viewModel: PaymentStepViewModel by viewModels {
        PaymentStepViewModel.Factory(app)
    }

    /**
     * Throws when the fragment was built without newInstance's arguments.
     */
    private val bookingId by lazy { requireArguments().getString(KEY_BOOKING_ID)!! }
    private val session by lazy { requireArguments().getSerializable(KEY_SESSION) as Session }

    /**
     * Built on first use, when the fragment is attached. PaymentConfiguration must already be
     * initialised to give the publishable key.
     */
    private val stripe by lazy {
        Stripe(requireContext(), PaymentConfiguration.getInstance(requireContext()).publishableKey)
    }

    /**
     * Null until the view model reports success. After the view is re-created, the observer gets
     * the last status again and refills this field.
     */
    private var clientSecret: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPaymentStepBinding.inflate(inflater, container, false).apply {
            // The quoted 'h' is literal, so a session at 9:30 shows as 09h30 after the date.
            dateExam.text = session.startDate.format("dd/MM/yyyy - HH\'h\'mm", Locale.FRENCH)
            locationExam.text = getString(R.string.payment_step_location, session.site.name, session.site.address)

            otherCard.setText(R.string.payment_step_other_card)
            // Clears the widget so that a different card can be typed.
            otherCard.setOnClickListener { cardInputWidget.clear() }

            // Nothing can be paid before the client secret is known.
            buy.isEnabled = clientSecret != null
            buy.setOnClickListener { pay() }
        }
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.clientSecretRequestStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                is LoadingStatus -> showLoading()
                is SuccessStatus -> {
                    hideLoading()
                    // Kept for pay(), which needs the secret to confirm the intent.
                    clientSecret = status.result
                    binding?.buy?.isEnabled = true
                }
                is ErrorStatus -> {
                    hideLoading()
                    // An error without message content only closes the wait dialog.
                    status.message.content?.let { showError(it) }
                }
            }
        }

        // A null status means no cart request has been made yet, so re-creating the view does not
        // add the booking to a cart twice.
        if (viewModel.clientSecretRequestStatus.value == null) {
            viewModel.addToCart(bookingId)
        }
    }

    private fun pay() {
        // Returns silently without a secret; buy is disabled until one is known.
        val secret = clientSecret ?: return
        // The widget marks the wrong field itself and gives no card.
        val card = binding?.cardInputWidget?.paymentMethodCreateParams ?: return

        showLoading()
        // Stripe may open an authentication screen, and the outcome comes back through this
        // fragment's onActivityResult.
        stripe.confirmPayment(this, ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(card, secret))
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Stripe picks out its own payment results and reports the final intent or an error to
        // this callback.
        stripe.onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
            override fun onSuccess(result: PaymentIntentResult) {
                hideLoading()
                val intent = result.intent
                // Any status other than Succeeded, such as a declined card, is shown as the
                // intent's last payment error, or the generic error when there is none.
                if (intent.status == StripeIntent.Status.Succeeded) {
                    // The booking is recorded as paid before the activity is told, so the host
                    // moves on with the paid state already set.
                    viewModel.setPaymentDone(bookingId)
                    (activity as? OnPaymentDoneListener)?.onPaymentDone()
                } else {
                    showError(intent.lastPaymentError?.message ?: getString(com.garrino.data.R.string.error_generic))
                }
            }

            override fun onError(e: Exception) {
                hideLoading()
                // Falls back to the generic error when the exception has no message.
                showError(e.message ?: getString(com.garrino.data.R.string.error_generic))
            }
        })
    }

    private fun showError(message: String) {
        // context is null once the fragment is detached, and then no alert is shown.
        context?.let { alert(it, message) }
    }

    private fun showLoading() {
        // The tag check keeps a single wait dialog when loading is shown twice, once for the cart
        // and once for the payment.
        if (childFragmentManager.findFragmentByTag(WaitDialogFragment.TAG) == null)
            // commitAllowingStateLoss does not throw after the state is saved, but the dialog may
            // then be lost.
            childFragmentManager.beginTransaction()
                .add(WaitDialogFragment.newInstance(getString(R.string.loading_pop_in)), WaitDialogFragment.TAG)
                .commitAllowingStateLoss()
    }

    /**
     * Dismissing with state loss allowed lets a late Stripe or view model result close the dialog
     * even after the state is saved.
     */
    private fun hideLoading() {
        (childFragmentManager.findFragmentByTag(WaitDialogFragment.TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        // Releases the view so it is not held after destruction; later callbacks reach the binding
        // only through safe calls.
        binding = null
        super.onDestroyView()
    }
}
