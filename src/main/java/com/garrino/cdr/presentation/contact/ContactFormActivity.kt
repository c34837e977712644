/*
 * Runs a support contact form that shows one of three groups: a sign-in prompt, the form itself,
 * or a confirmation that it was sent. Picking a category in the first radio group fills a second
 * radio group with matching sub-answers. Picked file URIs are kept in the view model's list, and
 * the attachment rows are rebuilt from that list. Every change to the answers, the comment or the
 * files re-checks whether the send button is enabled. On send, each attachment is read whole and
 * Base64-encoded into a ContactForm for the view model, whose status LiveData drives a wait
 * dialog, an error snackbar or the sent group.
 */
package com.garrino.cdr.presentation.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.widget.RadioButton
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.garrino.cdr.domain.contact.Attachment
import com.garrino.cdr.domain.contact.ContactForm
import com.garrino.cdr.domain.user.AuthenticationType
import com.garrino.cdr.domain.user.interactor.IsConnected
import com.garrino.cdr.presentation.AuthenticableActivity
import com.garrino.cdr.presentation.ErrorStatus
import com.garrino.cdr.presentation.LoadingStatus
import com.garrino.cdr.presentation.SuccessStatus
import com.garrino.cdr.presentation.ui.fragments.dialog.WaitDialogFragment
import com.garrino.cdr.presentation.utils.displaySnackbarMessage
import com.garrino.cdr.presentation.utils.app
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ActivityContactFormBinding
import com.cyvivik.garrino.codedelaroute.databinding.IncludeGroupContactFormBinding
import com.cyvivik.garrino.codedelaroute.databinding.IncludeGroupContactFormSentBinding
import com.cyvivik.garrino.codedelaroute.databinding.IncludeGroupContactLoggedOutBinding
import com.cyvivik.garrino.codedelaroute.databinding.ItemContactAttachmentBinding
import com.cyvivik.garrino.codedelaroute.databinding.ItemContactFormAnswerBinding
import okio.buffer
import okio.source

class ContactFormActivity : AuthenticableActivity() {

    private val binding by lazy { ActivityContactFormBinding.inflate(layoutInflater) }
    /**
     * All three include bindings bind views inside the same inflated root, so touching any of them
     * first inflates the main binding through its own lazy.
     */
    private val loggedOutBinding by lazy { IncludeGroupContactLoggedOutBinding.bind(binding.root) }
    private val formSentBinding by lazy { IncludeGroupContactFormSentBinding.bind(binding.root) }
    private val contactFormBinding by lazy { IncludeGroupContactFormBinding.bind(binding.root) }

    private val viewModel: ContactFormViewModel by viewModels { ContactFormViewModel.Factory(app) }

    private val browseFileRequest = registerForActivityResult(object : ActivityResultContract<Unit, List<Uri>>() {

        // A multi-file pick arrives in clipData and a single pick in data, so both are read; any
        // result other than RESULT_OK gives an empty list, which still reaches addFileList and
        // only redraws the rows.
        override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
            val uriList = mutableListOf<Uri>()
            if (resultCode == Activity.RESULT_OK) {
                intent?.clipData?.apply {
                    for (i in 0 until itemCount) {
                        getItemAt(i)?.uri?.let { uriList.add(it) }
                    }
                }
                intent?.data?.let { uriList.add(it) }
            }
            return uriList
        }

        // The wildcard type together with EXTRA_MIME_TYPES limits the picker to the supported
        // list, and EXTRA_ALLOW_MULTIPLE lets the user select several files at once.
        override fun createIntent(context: Context, input: Unit?): Intent {
            return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, supportedMimeTypes)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }
    }) { uriList ->
        addFileList(uriList)
    }

    companion object {
        fun buildIntent(context: Context): Intent =
            Intent(context, ContactFormActivity::class.java)

        /**
         * The same array filters the picker and validates each attachment in
         * checkAllFilesValidity, so changing it changes both.
         */
        val supportedMimeTypes = arrayOf(
            "application/pdf",
            "audio/ogg",
            "audio/mp3",
            "audio/mpeg",
            "audio/ogg",
            "image/jpeg",
            "image/png",
            "text/plain"
        )

        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes, compared against the provider's reported
         * OpenableColumns.SIZE.
         */
        private const val MAX_FILE_SIZE_IN_BYTES = 10 * 1024 * 1024
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }


        initView()

        // Loading shows the tagged wait dialog; error and success both dismiss it first. Success
        // then swaps the form group for the sent group.
        viewModel.sendFormRequestStatus.observe(this) { status ->
            when (status) {
                is LoadingStatus -> {
                    showLoading()
                }
                is ErrorStatus<*> -> {
                    hideLoading()
                    status.message.content?.let {
                        this.displaySnackbarMessage(it)
                    }
                }
                is SuccessStatus -> {
                    hideLoading()
                    contactFormBinding.contactFormGroup.visibility = View.GONE
                    formSentBinding.formSentGroup.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initView() {
        // The checks run in order: a sent form wins over the connection state, and a connected
        // user sees the form with the second question hidden until a category is picked.
        if (viewModel.formSent) {
            formSentBinding.formSentGroup.isVisible = true
            contactFormBinding.contactFormGroup.isVisible = false
            loggedOutBinding.loggedOutGroup.isVisible = false
        } else if (IsConnected(app.userRepository).buildUseCase()) {
            contactFormBinding.contactFormGroup.isVisible = true
            contactFormBinding.question2Group.isVisible = false
            loggedOutBinding.loggedOutGroup.isVisible = false
        } else {
            loggedOutBinding.loggedOutGroup.isVisible = true
            contactFormBinding.contactFormGroup.isVisible = false
        }

        loggedOutBinding.signInButton.setOnClickListener {
            sign(AuthenticationType.CONNECT)
        }

        loggedOutBinding.registerButton.setOnClickListener {
            sign(AuthenticationType.REGISTER)
        }

        formSentBinding.contactFormSentOkButton.setOnClickListener {
            finish()
        }

        // Each category change rebuilds the sub-answer buttons through updateQuestion2.
        contactFormBinding.question1RadioGroup.setOnCheckedChangeListener { _, checkedId ->
            updateQuestion2(checkedId)
        }

        contactFormBinding.attachmentLayout.setOnClickListener {
            browseFileRequest.launch(Unit)
        }

        contactFormBinding.contactComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSendButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        contactFormBinding.sendContactFormButton.setOnClickListener {
            sendContactForm()
        }

        // Rows are drawn from the view model's list here, so URIs already in that list are shown
        // again when the activity is created anew.
        displayFileList()

        binding.topText1.requestFocus()
    }

    /**
     * Maps the checked category button to its sub-answer strings. For example, the premium button
     * gives six buttons and the account button gives three. Any other id, including -1 when
     * nothing is checked, gives an empty list, which hides the group and clears its selection.
     */
    private fun updateQuestion2(question1CheckedId: Int) {
        val answers = when (question1CheckedId) {
            R.id.question_1_account -> listOf(
                R.string.contact_q2_account_1,
                R.string.contact_q2_account_2,
                R.string.contact_q2_account_3
            )
            R.id.question_1_premium -> listOf(
                R.string.contact_q2_premium_1,
                R.string.contact_q2_premium_2,
                R.string.contact_q2_premium_3,
                R.string.contact_q2_premium_4,
                R.string.contact_q2_premium_5,
                R.string.contact_q2_premium_6
            )
            R.id.question_1_quiz -> listOf(
                R.string.contact_q2_quiz_1,
                R.string.contact_q2_quiz_2,
                R.string.contact_q2_quiz_3,
                R.string.contact_q2_quiz_4
            )
            R.id.question_1_lesson -> listOf(
                R.string.contact_q2_lesson_1,
                R.string.contact_q2_lesson_2,
                R.string.contact_q2_lesson_3,
                R.string.contact_q2_lesson_4
            )
            R.id.question_1_booking -> listOf(
                R.string.contact_q2_booking_1,
                R.string.contact_q2_booking_2,
                R.string.contact_q2_booking_3,
                R.string.contact_q2_booking_4,
                R.string.contact_q2_booking_5
            )
            else -> listOf()
        }

        if (answers.isEmpty()) {
            contactFormBinding.question2Group.isVisible = false
            contactFormBinding.question2RadioGroup.check(-1)
        } else {
            contactFormBinding.question2Group.isVisible = true
            // Old buttons are removed first so the previous category's answers do not pile up
            // under the new ones.
            contactFormBinding.question2RadioGroup.removeAllViews()
            answers.forEach { answer ->
                ItemContactFormAnswerBinding.inflate(layoutInflater, contactFormBinding.question2RadioGroup, true).apply {
                    root.text = getString(answer)
                }

            }

            // The listener is set again on each rebuild and ignores -1, which is reported when the
            // selection is cleared.
            contactFormBinding.question2RadioGroup.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId != -1) {
                    updateSendButtonState()
                }
            }
        }
    }

    /**
     * URIs are added as they come, and a file picked twice appears twice.
     */
    private fun addFileList(uriList: List<Uri>) {
        viewModel.attachmentUriList.addAll(uriList)
        displayFileList()
    }

    private fun displayFileList() {
        // Keep the first child and rebuild the attachment views after it
        if (contactFormBinding.attachmentLayout.childCount > 1) {
            contactFormBinding.attachmentLayout.removeViews(1, contactFormBinding.attachmentLayout.childCount - 1)
        }

        // The list index gives the fallback name when the provider supplies no display name.
        viewModel.attachmentUriList.forEachIndexed { i, uri ->

            val attachmentBinding = ItemContactAttachmentBinding.inflate(layoutInflater, contactFormBinding.attachmentLayout, true)

            attachmentBinding.attachmentText.text = getFileNameForUri(uri, i)

            // Removal deletes only this row rather than rebuilding the list. Both calls run the
            // validity check, so the error label updates right away.
            attachmentBinding.removeAttachmentButton.setOnClickListener {
                viewModel.attachmentUriList.remove(uri)
                contactFormBinding.attachmentLayout.removeView(attachmentBinding.root)

                checkAllFilesValidity()
                updateSendButtonState()
            }

        }

        // Runs even when the list is empty, so the button state is refreshed after every redraw.
        updateSendButtonState()
    }

    /**
     * Asks the content resolver for DISPLAY_NAME. A null cursor, an empty cursor or a null name
     * all fall back to the default string with a 1-based number, so index 0 becomes 1.
     */
    private fun getFileNameForUri(uri: Uri, index: Int): String {
        var fileName: String? = null
        val cursor: Cursor? = applicationContext.contentResolver.query(uri, null, null, null, null, null)
        cursor?.use {
            fileName = if (it.moveToFirst()) {
                it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            } else {
                getString(R.string.attachment_default_name, index + 1)
            }
        }
        if (fileName == null) {
            fileName = getString(R.string.attachment_default_name, index + 1)
        }
        cursor?.close()
        return fileName!!
    }

    /**
     * Sending needs four things: every attachment valid, both questions answered and a comment
     * with at least one non-blank character.
     */
    private fun updateSendButtonState() {
        val sendEnabled = checkAllFilesValidity()
                && contactFormBinding.question1RadioGroup.checkedRadioButtonId != -1
                && contactFormBinding.question2RadioGroup.checkedRadioButtonId != -1
                && !contactFormBinding.contactComment.text.isBlank()

        contactFormBinding.sendContactFormButton.isEnabled = sendEnabled
    }

    /**
     * all() returns true on an empty list, so a form with no attachments passes. A null MIME type
     * is also accepted. The error label's visibility is set as a side effect of the check.
     */
    private fun checkAllFilesValidity(): Boolean {
        val isOk = viewModel.attachmentUriList.all { uri ->
            val mimeType = applicationContext.contentResolver.getType(uri)
            isFileSizeOk(uri) && (mimeType == null || supportedMimeTypes.contains(mimeType))
        }
        contactFormBinding.attachmentError.isVisible = !isOk
        return isOk
    }

    /**
     * A size counts as too large only when the provider reports one. A null cursor, no row or a
     * null SIZE all return true. For example, a 12 MiB file is 12,582,912 bytes, which is more
     * than 10,485,760, so it returns false.
     */
    private fun isFileSizeOk(uri: Uri): Boolean {
        val cursor: Cursor? = applicationContext.contentResolver.query(uri, null, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                if (!it.isNull(sizeIndex)) {
                    val size = it.getLong(sizeIndex)
                    if (size > MAX_FILE_SIZE_IN_BYTES) {
                        return false
                    }
                }
            }
        }

        return true
    }

    private fun sendContactForm() {
        // Both answers are the labels of the checked buttons. findViewById with -1 returns null,
        // which leads to the incomplete-fields snackbar below.
        val question1 = findViewById<RadioButton>(contactFormBinding.question1RadioGroup.checkedRadioButtonId)?.text?.toString()
        val question2 = findViewById<RadioButton>(contactFormBinding.question2RadioGroup.checkedRadioButtonId)?.text?.toString()
        val question3 = contactFormBinding.contactComment.text.toString()
        val attachmentList = mutableListOf<Attachment>()
        // Names are resolved the same way as in getFileNameForUri, with the same 1-based fallback.
        viewModel.attachmentUriList.forEachIndexed { index, uri ->
            var fileName: String? = null
            val cursor: Cursor? = applicationContext.contentResolver.query(uri, null, null, null, null, null)
            cursor?.use {
                fileName = if (it.moveToFirst()) {
                    it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                } else {
                    getString(R.string.attachment_default_name, index + 1)
                }
            }
            if (fileName == null) {
                fileName = getString(R.string.attachment_default_name, index + 1)
            }

            // Each file is read fully into memory before encoding, and Base64 grows it by about a
            // third. A file of exactly 10,485,760 bytes becomes 13,981,016 characters. A URI that
            // opens to a null stream is left out with no message.
            val inputStream = contentResolver.openInputStream(uri)
            if (inputStream != null) {
                val data = inputStream.source().buffer().use { source -> source.readByteArray() }
                // NO_WRAP produces a single line without line breaks.
                val base64 = Base64.encodeToString(data, Base64.NO_WRAP)
                attachmentList.add(Attachment(fileName!!, base64))
            }
        }
        if (question1 != null && question2 != null) {
            viewModel.sendContactForm(
                ContactForm(
                    issueType = question1,
                    issueSubType = question2,
                    message = question3,
                    attachmentList = attachmentList
                )
            )
        } else {
            this.displaySnackbarMessage(getString(R.string.error_incomplete_fields))
        }
    }

    /**
     * The dialog is added under WaitDialogFragment.TAG, which hideLoading uses to find and dismiss
     * it.
     */
    private fun showLoading() {
        WaitDialogFragment.newInstance(getString(R.string.sending_form))
            .show(supportFragmentManager, WaitDialogFragment.TAG)
    }

    private fun hideLoading() {
        (supportFragmentManager.findFragmentByTag(WaitDialogFragment.TAG) as? DialogFragment)?.dismiss()
    }

    /**
     * authRequest comes from AuthenticableActivity and is launched with either connect or
     * register.
     */
    private fun sign(type: AuthenticationType) {
        authRequest.launch(type)
    }

    /**
     * Called after sign-in succeeds, and swaps the sign-in prompt for the form without reloading
     * the activity.
     */
    override fun onUserAuthenticated() {
        contactFormBinding.contactFormGroup.visibility = View.VISIBLE
        loggedOutBinding.loggedOutGroup.visibility = View.GONE
    }

    /**
     * Up navigation closes the activity instead of navigating to a parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()

        return true
    }
}
