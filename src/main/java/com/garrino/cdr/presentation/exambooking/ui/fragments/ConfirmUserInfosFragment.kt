/*
 * Shows a selected exam session, prefills a candidate's details from the stored user info,
 * validates them, and submits a booking through ConfirmUserInfoViewModel. The session and user
 * info travel in the fragment arguments and are read lazily. onCreateView binds the session, fills
 * the inputs and wires listeners, and the validate button leads to attemptBooking, then
 * makeABooking, then viewModel.bookExam. onViewCreated observes bookExamRequestStatus to show or
 * hide a wait dialog and to route a successful result by its code consumption. Alert answers come
 * back through onClickAlert, and binding is cleared in onDestroyView, so every view access goes
 * through safe calls.
 */
package com.garrino.cdr.presentation.exambooking.ui.fragments

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.garrino.cdr.domain.exambooking.model.BookingResult
import com.garrino.cdr.domain.exambooking.model.BookingUserInfo
import com.garrino.cdr.domain.exambooking.model.Person
import com.garrino.cdr.domain.exambooking.model.PrepaidBookingCodeConsumption
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.domain.exambooking.model.Site
import com.garrino.cdr.domain.exambooking.model.UserGender
import com.garrino.cdr.presentation.ErrorStatus
import com.garrino.cdr.presentation.LoadingStatus
import com.garrino.cdr.presentation.SuccessStatus
import com.garrino.cdr.presentation.exambooking.ui.activities.NephDetailsActivity
import com.garrino.cdr.presentation.exambooking.ui.listener.NephCallback
import com.garrino.cdr.presentation.exambooking.ui.listener.OnAnimatedExpandListener
import com.garrino.cdr.presentation.exambooking.ui.listener.OnPaymentDoneListener
import com.garrino.cdr.presentation.exambooking.utils.errorWSAlert
import com.garrino.cdr.presentation.exambooking.viewmodel.ConfirmUserInfoViewModel
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.WaitDialogFragment
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.utils.cloneAndAdd
import com.garrino.cdr.utils.create
import com.garrino.cdr.utils.format
import com.garrino.cdr.utils.getExamType
import com.garrino.cdr.utils.log
import com.google.android.material.textfield.TextInputLayout
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.FragmentConfirmUserInfosBinding
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Implements AlertListener so that alerts shown on childFragmentManager report their button clicks
 * back to onClickAlert.
 */
class ConfirmUserInfosFragment : BaseFragment(), AlertDialogFragment.AlertListener {

    companion object {
        val TAG: String = ConfirmUserInfosFragment::class.java.simpleName


        /**
         * Argument keys written by newInstance and read back by the lazy session and userInfo
         * properties.
         */
        private const val KEY_SESSION = "SESSION"
        private const val KEY_USER_INFO = "USER_INFO"
        /**
         * Request codes passed to AlertDialogFragment and matched in onClickAlert to tell the two
         * alerts apart.
         */
        private const val REQUEST_ALREADY_PAID = 2326
        private const val REQUEST_ERROR_CODE_CONSUMPTION = 8763

        /**
         * Use this factory, because the lazy properties call requireArguments and cast to Session
         * and BookingUserInfo, so a fragment created without these arguments throws on first
         * access.
         */
        fun newInstance(session: Session, userInfo: BookingUserInfo): ConfirmUserInfosFragment {

            val confirmUserInfosFragment = ConfirmUserInfosFragment()

            val arg = Bundle()
            arg.putSerializable(KEY_SESSION, session)
            arg.putSerializable(KEY_USER_INFO, userInfo)
            confirmUserInfosFragment.arguments = arg
            return confirmUserInfosFragment

        }

        /**
         * Shared format used both to display the birthday and to parse it back, so a picked 5th
         * day of the third month shows as "05/03/" followed by the year.
         */
        private val DATE_FORMAT = SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH)
    }

    /**
     * Resolved on first access only, so it is not read until onCreateView first uses it.
     */
    private val session: Session by lazy { requireArguments().getSerializable(KEY_SESSION) as Session }
    private val userInfo: BookingUserInfo by lazy { requireArguments().getSerializable(KEY_USER_INFO) as BookingUserInfo }

    private val viewModel: ConfirmUserInfoViewModel by viewModels {
        ConfirmUserInfoViewModel.Factory(app)
    }

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that run outside that
     * window, such as delayed posts, find it null and do nothing.
     */
    private var binding: FragmentConfirmUserInfosBinding? = null

    /**
     * Captured when the fragment is constructed and used as the base for the latest selectable
     * birthday.
     */
    private val now: Calendar = Calendar.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return FragmentConfirmUserInfosBinding.inflate(inflater, container, false)
            .apply {
                // Assigned before insertInfo and manageTintOnFocus run, because both reach the
                // views through this property rather than the receiver.
                binding = this

                dateExamCollapse.apply {
                    // The collapsed and expanded headers show the same formatted start date;
                    // showInfo decides which one is visible.
                    text = session.startDate.format("dd MMMM à HH:mm")
                }

                dateExamExpand.apply {
                    text = session.startDate.format("dd MMMM à HH:mm")
                }

                centerExam.apply {
                    text = session.site.name
                }

                addressExam.apply {
                    text = session.site.address
                }

                insertInfo()

                nephDetailAccess.apply {
                    visibility = View.VISIBLE
                    setOnClickListener { showNEPHDetail() }
                }

                validateButton.setOnClickListener {
                    attemptBooking()
                }

                // Expanding reveals infoReservation and hides the collapsed summary; collapsing
                // does the reverse.
                imageSearch.setOnClickListener(object : OnAnimatedExpandListener() {

                    override fun onExpanded() {
                        showInfo(View.VISIBLE, View.GONE)
                    }

                    override fun onCollapsed() {
                        showInfo(View.GONE, View.VISIBLE)
                    }
                })

                // The birthday field is left out of manageTintOnFocus because a field holds one
                // focus listener, and its own listener below must also open the date picker.
                manageTintOnFocus()

                // Both a click and gaining focus open the picker, so it appears whether the field
                // is tapped while already focused or first reaches focus.
                binding?.inputBirthday?.editText?.setOnClickListener {
                    displayDatePickerDialog()
                }

                binding?.inputBirthday?.editText?.setOnFocusChangeListener { v, hasFocus ->
                    context?.let {
                        binding?.ivBirthday?.setColorFilter(
                            ContextCompat.getColor(
                                it,
                                if (hasFocus) R.color.colorAccent else R.color.grey
                            )
                        )
                    }

                    if (hasFocus) {
                        displayDatePickerDialog()
                    }
                }

            }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading shows the wait dialog; success and error both hide it before rendering.
        viewModel.bookExamRequestStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                is LoadingStatus -> showLoading()
                is SuccessStatus -> {
                    hideLoading()
                    renderBookingSuccess(status.result)
                }
                is ErrorStatus -> {
                    hideLoading()
                    // An error with no message content hides the loader but shows nothing.
                    status.message.content?.let {
                        showError(it)
                    }
                }
            }
        }
    }


    private fun insertInfo() {

        binding?.apply {
            // A null gender leaves both radio buttons unchecked; any value other than FEMALE
            // checks rbtnMister.
            userInfo.gender?.let {
                if (userInfo.gender == UserGender.FEMALE) rbtnMiss.isChecked = true else rbtnMister.isChecked = true
            }

            inputNeph.editText?.setText(userInfo.neph)

            inputLastName.editText?.setText(userInfo.surname)
            inputFirstname.editText?.setText(userInfo.firstName)
            inputMail.editText?.setText(userInfo.email)
            // A missing birthday sets null text, which leaves the field empty.
            inputBirthday.editText?.setText(userInfo.birthdayDate?.let { DATE_FORMAT.format(it) })
            inputPostalAddress.editText?.setText(userInfo.address)
            inputPostalCode.editText?.setText(userInfo.zipCode)
            inputCity.editText?.setText(userInfo.locality)
            inputPhone.editText?.setText(userInfo.phone)
        }
    }


    private fun showNEPHDetail() {
        context?.let {
            val intent = NephDetailsActivity.buildIntent(it)
            startActivity(intent)
        }
    }

    /**
     * Opens the picker at the date already in the field, or at the latest allowed date when the
     * field is blank; if the year of now is Y, the latest selectable day is the same calendar day
     * in year Y minus 15.
     */
    private fun displayDatePickerDialog() {
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val delayOfFocus = 500L

            binding?.inputPostalAddress?.postDelayed({
                binding?.inputPostalAddress?.requestFocus()
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }, delayOfFocus)
            updateBirthday(year, monthOfYear, dayOfMonth)
        }

        try {
            val birthday: String = (binding?.inputBirthday?.editText?.text).toString()

            val maxDate = now.cloneAndAdd(Calendar.YEAR, -15)

            val calendar: Calendar =
                if (!birthday.isBlank()) {
                    // Text that does not match dd/MM/yyyy throws ParseException, caught below, so
                    // the picker is not shown and the error is only logged.
                    Calendar.getInstance().create(DATE_FORMAT.parse(birthday)!!)
                } else {
                    // Cloned so the picker's start date and the maxDate bound do not share one
                    // Calendar instance.
                    maxDate.clone() as Calendar
                }
            context?.let {
                val dialog = DatePickerDialog(
                    it,
                    R.style.DatePickerDialogTheme,
                    dateSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                )
                // Later days are disabled in the picker itself, so validation does not need an age
                // check.
                dialog.datePicker.maxDate = maxDate.timeInMillis
                dialog.show()
            }
        } catch (e: ParseException) {
            log(TAG, e)
        }
    }

    private fun updateBirthday(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val choseBirthday: Calendar = Calendar.getInstance()
        // monthOfYear is zero-based like Calendar.MONTH and is passed through unchanged; the time
        // is set to midnight so only the day is formatted.
        choseBirthday.set(year, monthOfYear, dayOfMonth, 0, 0, 0)
        binding?.inputBirthday?.editText?.setText(DATE_FORMAT.format(choseBirthday.time))
    }


    private fun manageTintOnFocus() {
        binding?.apply {
            setFocusColorFilter(inputNeph.editText, ivNephNumber)
            setFocusColorFilter(inputLastName.editText, ivName)
            setFocusColorFilter(inputFirstname.editText, ivName)
            setFocusColorFilter(inputMail.editText, ivMail)
            setFocusColorFilter(inputPostalAddress.editText, ivAddress)
            setFocusColorFilter(inputPostalCode.editText, ivCp)
            setFocusColorFilter(inputCity.editText, ivCity)
            setFocusColorFilter(inputPhone.editText, ivPhone)
        }

    }

    /**
     * Accent tint while the field has focus, grey otherwise; replaces any focus listener already
     * on the field.
     */
    private fun setFocusColorFilter(editText: EditText?, imageView: ImageView) {
        editText?.setOnFocusChangeListener { _, hasFocus ->
            context?.let {
                imageView.setColorFilter(
                    ContextCompat.getColor(
                        it,
                        if (hasFocus) R.color.colorAccent else R.color.grey
                    )
                )
            }
        }
    }

    /**
     * Takes View visibility constants, for example View.VISIBLE and View.GONE when expanded.
     */
    private fun showInfo(expand: Int, collapse: Int) {
        binding?.infoReservation?.visibility = expand
        binding?.dateExamCollapse?.visibility = collapse
        binding?.tvReservation?.visibility = collapse
    }

    /**
     * Every check runs so that each field's error text is refreshed, and each check returns true
     * when the field is invalid. The last failing check wins, so focus lands on the failing field
     * nearest the top of this list read bottom-up; with mail and city both invalid, focus ends on
     * mail.
     */
    private fun attemptBooking() {
        var focusView: EditText? = null

        if (checkPhone()) {
            focusView = binding?.inputPhone?.editText
        }

        if (checkCity()) {
            focusView = binding?.inputCity?.editText
        }

        if (checkPostalCode()) {
            focusView = binding?.inputPostalCode?.editText
        }

        if (checkAddress()) {
            focusView = binding?.inputPostalAddress?.editText
        }

        if (checkBirthday()) {
            focusView = binding?.inputBirthday?.editText
        }

        if (checkMail()) {
            focusView = binding?.inputMail?.editText
        }

        if (checkFirstName()) {
            focusView = binding?.inputFirstname?.editText
        }

        if (checkLastName()) {
            focusView = binding?.inputLastName?.editText
        }

        if (checkNeph()) {
            focusView = binding?.inputNeph?.editText
        }

        // requestFocus returns a Boolean, so the expression is null only when no check failed and
        // focusView stayed null; only then is the booking sent.
        if (focusView?.requestFocus() == null) {
            makeABooking()
        }
    }

    /**
     * Blank gives the required message; fewer than 12 characters after trimming gives the NEPH
     * message.
     */
    private fun checkNeph(): Boolean =
        checkFieldMinLength(binding?.inputNeph, 12, R.string.error_neph_required)

    private fun checkLastName(): Boolean = checkNameField(binding?.inputLastName)

    private fun checkFirstName(): Boolean = checkNameField(binding?.inputFirstname)

    /**
     * Returns true on error, like the other checks: blank gives the required message, and text not
     * matching Patterns.EMAIL_ADDRESS gives the invalid-mail message.
     */
    private fun checkMail(): Boolean {
        val mail: String = (binding?.inputMail?.editText?.text).toString()
        var hasError = false
        if (mail.isBlank()) {
            binding?.inputMail?.error = getString(R.string.error_field_required)
            hasError = true
        } else {
            val emailREGEX = Patterns.EMAIL_ADDRESS
            when {
                emailREGEX.matcher(mail).matches() -> binding?.inputMail?.error = null
                else -> {
                    binding?.inputMail?.error = getString(R.string.error_mail_invalid)
                    hasError = true
                }
            }
        }
        return hasError
    }

    private fun checkBirthday(): Boolean =
        checkFieldNotBlank(binding?.inputBirthday)

    private fun checkPhone(): Boolean {
        // Only length is checked, so any ten or more non-blank characters pass.
        return checkFieldMinLength(binding?.inputPhone, 10, R.string.error_phone_invalid)
    }

    private fun checkAddress(): Boolean =
        checkFieldNotBlank(binding?.inputPostalAddress)

    private fun checkCity(): Boolean =
        checkFieldNotBlank(binding?.inputCity)

    private fun checkPostalCode(): Boolean {
        // For example, "  1234 " trims to 4 characters, below 5, and shows the zip code error.
        return checkFieldMinLength(binding?.inputPostalCode, 5, R.string.error_field_zipcode)
    }


    /**
     * Returns true and sets the required message when the text is blank; otherwise clears the
     * error and returns false.
     */
    private fun checkFieldNotBlank(inputLayout: TextInputLayout?): Boolean {
        val value = inputLayout?.editText?.text.toString()

        return if (value.isBlank()) {
            inputLayout?.error = getString(R.string.error_field_required)
            true
        } else {
            inputLayout?.error = null
            false
        }
    }

    /**
     * Blank text gets the required message; non-blank text whose trimmed length is below maxLength
     * gets the errorTooLongResId message, and the error is cleared otherwise.
     */
    private fun checkFieldMinLength(
        inputLayout: TextInputLayout?,
        maxLength: Int,
        errorTooLongResId: Int
    ): Boolean {
        val value = inputLayout?.editText?.text.toString()

        var hasError = false
        if (value.isBlank()) {
            inputLayout?.error = getString(R.string.error_field_required)
            hasError = true
        } else {
            when {
                value.trim().length < maxLength -> {
                    inputLayout?.error = getString(errorTooLongResId)
                    hasError = true
                }
                else -> {
                    inputLayout?.error = null
                }
            }
        }
        return hasError
    }


    /**
     * Accepts only ASCII letters, the À to ü range, apostrophes, hyphens and whitespace, so
     * "Jean-Luc O'Neil" passes and "J3an" fails with the regex message.
     */
    private fun checkNameField(inputLayout: TextInputLayout?): Boolean {
        val name = inputLayout?.editText?.text.toString()
        var hasError = false

        if (name.isBlank()) {
            inputLayout?.error = getString(R.string.error_field_required)
            hasError = true
        } else {
            val namePattern = "^[A-Za-zÀ-ü'\\-\\s ]+$"
            val pattern = Pattern.compile(namePattern)
            val matcher: Matcher = pattern.matcher(name)

            when {
                matcher.matches() -> inputLayout?.error = null
                else -> {
                    inputLayout?.error = getString(R.string.error_field_regex)
                    hasError = true
                }
            }
        }
        return hasError
    }

    /**
     * Runs only after attemptBooking found no error, so the birthday text is non-blank; the NEPH
     * is trimmed before sending, and the other text fields are sent as typed.
     */
    private fun makeABooking() {
        val person = Person(
            genre = if (binding?.rbtnMister?.isChecked == true) Person.Genre.MALE else Person.Genre.FEMALE,
            neph = (binding?.inputNeph?.editText?.text).toString().trim(),
            firstName = (binding?.inputFirstname?.editText?.text).toString(),
            lastName = (binding?.inputLastName?.editText?.text).toString(),
            mail = (binding?.inputMail?.editText?.text).toString(),
            birthday = DATE_FORMAT.parse(binding?.inputBirthday?.editText?.text?.toString()?.trim().toString())!!,
            phone = (binding?.inputPhone?.editText?.text).toString(),
            address = (binding?.inputPostalAddress?.editText?.text).toString(),
            city = (binding?.inputCity?.editText?.text).toString(),
            zipCode = (binding?.inputPostalCode?.editText?.text).toString(),
            isPmr = binding?.pmrCheckbox?.isChecked == true
        )

        // Builds a new Site from the session's site fields.
        val site = Site(
            id = session.site.id,
            centerType = session.site.centerType,
            name = session.site.name,
            address = session.site.address,
            latitude = session.site.latitude,
            longitude = session.site.longitude
        )

        // Inside this initializer the name session still refers to the fragment property, because
        // the local val only comes into scope after its declaration.
        val session = Session(
            sessionId = session.sessionId,
            startDate = session.startDate,
            endDate = session.endDate,
            registrationLimitDate = session.registrationLimitDate,
            site = site
        )

        // Nothing is sent if the fragment is detached and context is null.
        context?.let {
            viewModel.bookExam(person, session, it.getExamType())
        }
    }

    /**
     * NoCode goes straight to payment; CodeConsumed asks the user to confirm a booking already
     * paid; ErrorConsumingCode reports the code that failed and continues to payment after the
     * alert.
     */
    private fun renderBookingSuccess(bookingResult: BookingResult) {
        when (val codeConsumption = bookingResult.codeConsumption) {
            is PrepaidBookingCodeConsumption.NoCode -> {
                (activity as? NephCallback)?.displayPayment(bookingResult)
            }
            is PrepaidBookingCodeConsumption.CodeConsumed -> {
                AlertDialogFragment.newInstance(
                    REQUEST_ALREADY_PAID,
                    getString(R.string.booking_already_paid),
                    getString(R.string.confirm_booking)
                )
                    .show(childFragmentManager, AlertDialogFragment.TAG)
            }
            is PrepaidBookingCodeConsumption.ErrorConsumingCode -> {
                // Kept on the view model so onClickAlert can still reach the result when the alert
                // is answered, and cleared there.
                viewModel.currentBookingResult = bookingResult
                AlertDialogFragment.newInstanceWithTitle(
                    REQUEST_ERROR_CODE_CONSUMPTION,
                    getString(com.garrino.data.R.string.error_generic),
                    getString(
                        R.string.error_code_consumption,
                        codeConsumption.codeId
                    ),
                    getString(R.string.ok),
                    null
                )
                    .show(childFragmentManager, AlertDialogFragment.TAG)
            }
        }
    }

    private fun showLoading() {
        showDialog()
    }

    private fun showError(message: String) {
        errorWSAlert(context, message)
    }

    private fun hideLoading() {
        dismissDialog()
    }


    private fun showDialog() {
        // Added only if no wait dialog with this tag exists, so repeated Loading statuses do not
        // stack dialogs; commitAllowingStateLoss lets the commit go through even after the state
        // has been saved.
        if (childFragmentManager.findFragmentByTag(WaitDialogFragment.TAG) == null) {
            childFragmentManager.beginTransaction()
                .add(
                    WaitDialogFragment.newInstance(
                        resources.getString(R.string.loading_booking_title),
                        resources.getString(R.string.loading_booking_desc)
                    ),
                    WaitDialogFragment.TAG
                )
                .commitAllowingStateLoss()
        }
    }

    /**
     * Does nothing when no wait dialog is attached.
     */
    private fun dismissDialog() {
        (childFragmentManager.findFragmentByTag(WaitDialogFragment.TAG) as? DialogFragment)?.dismiss()
    }

    override fun onDestroyView() {
        // Cleared before super so that no listener reaches a view that is being torn down.
        binding = null
        super.onDestroyView()
    }

    /**
     * The result argument is ignored, and each branch dismisses the alert found by tag before
     * acting.
     */
    override fun onClickAlert(target: Int, result: Int) {
        when (target) {
            REQUEST_ALREADY_PAID -> {
                (childFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) as? DialogFragment)?.dismiss()
                (activity as? OnPaymentDoneListener)?.onPaymentDone()
            }
            // Forwards the stored result to payment and then clears it; if it is already null,
            // only the dialog is dismissed.
            REQUEST_ERROR_CODE_CONSUMPTION -> {
                (childFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) as? DialogFragment)?.dismiss()
                viewModel.currentBookingResult?.let {
                    (activity as? NephCallback)?.displayPayment(it)
                }
                viewModel.currentBookingResult = null
            }
        }
    }
}
