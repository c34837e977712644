/*
 * Shows a non-cancelable dialog where the user reports a problem with a lesson or a quiz question.
 * A factory stores the content identifiers in the arguments. When the view is created, the
 * presenter is bound to this fragment and asked for the reason list in the device language. It
 * then calls back into displayForm, the loading methods, the error methods or the send outcomes.
 * Sending validates the spinner and comment, builds a message body with app, database and device
 * details, and routes it to a lesson or quiz report depending on whether a question id exists.
 * Every error and send outcome dismisses the dialog and shows a snackbar on the host activity.
 */
package com.garrino.cdr.presentation.ui.fragments.dialog

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import com.garrino.cdr.CdrApplication
import com.garrino.cdr.domain.report.ReportContentReason
import com.garrino.cdr.domain.report.interactor.GetReportReasonList
import com.garrino.cdr.domain.report.interactor.ReportLesson
import com.garrino.cdr.domain.report.interactor.ReportQuiz
import com.garrino.cdr.presentation.presenter.ReportContentPresenter
import com.garrino.cdr.presentation.ui.fragments.base.BaseDialogFragment
import com.garrino.cdr.presentation.view.ReportContentView
import com.garrino.cdr.utils.getDataBase
import com.garrino.cdr.utils.log
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.cyvivik.garrino.codedelaroute.R

/**
 * Ids of the two extra rows appended after the real reasons; rows are matched by these ids to
 * colour them and to reject a submission.
 */
private const val REASON_PLACEHOLDER_ID = "placeholder_spinner_id"
private const val REASON_ERROR_ID = "error_spinner_id"

/**
 * The content id and name keys are shared by lessons and quizzes, while only the quiz factory
 * writes the two question keys.
 */
private const val KEY_QUESTION_ID = "QUESTION_ID"
private const val KEY_QUESTION_POSITION = "QUESTION_POSITION"
private const val KEY_CONTENT_ID = "QUIZ_ID"
private const val KEY_CONTENT_NAME = "QUIZ_NAME"

class ReportIssueDialogFragment : BaseDialogFragment(), ReportContentView {

    companion object {
        @JvmField
        val TAG: String = ReportIssueDialogFragment::class.java.simpleName

        /**
         * Builds a quiz report dialog; the presence of the question keys in the arguments is what
         * later marks it as a quiz.
         */
        @JvmStatic
        fun newInstanceQuiz(quizId: Int, quizName: String, questionId: Int, questionPosition: Int) : ReportIssueDialogFragment {
            val args = Bundle().apply {
                putInt(KEY_CONTENT_ID, quizId)
                putString(KEY_CONTENT_NAME, quizName)
                putInt(KEY_QUESTION_ID, questionId)
                putInt(KEY_QUESTION_POSITION, questionPosition)
            }
            return ReportIssueDialogFragment().apply { arguments = args }
        }

        /**
         * Builds a lesson report dialog; with no question keys, questionId resolves to null and
         * sending goes to reportLesson.
         */
        @JvmStatic
        fun newInstanceLesson(lessonId: Int, lessonName: String) : ReportIssueDialogFragment {
            val args = Bundle().apply {
                putInt(KEY_CONTENT_ID, lessonId)
                putString(KEY_CONTENT_NAME, lessonName)
            }
            return ReportIssueDialogFragment().apply { arguments = args }
        }
    }

    private val contentId: Int by lazy { requireArguments().getInt(KEY_CONTENT_ID) }
    private val contentName: String by lazy { requireArguments().getString(KEY_CONTENT_NAME)!! }
    /**
     * Null when the arguments lack the key, as with the lesson factory; reportContent relies on
     * this to pick the report type.
     */
    private val questionId: Int? by lazy { when(requireArguments().containsKey(KEY_QUESTION_ID)) {
        true -> arguments?.getInt(KEY_QUESTION_ID)
        else -> null
    }
    }
    /**
     * Stored position plus one, so a stored 0 appears as 1 in the quiz message body.
     */
    private val questionPosition: Int? by lazy { when (requireArguments().containsKey(KEY_QUESTION_POSITION)) {
        true -> requireArguments().getInt(KEY_QUESTION_POSITION) + 1
        else -> null
    }
    }

    /**
     * Created on first access from the application's report repository, so that access needs the
     * fragment attached to an activity whose application is a CdrApplication; all three
     * interactors share the same repository.
     */
    private val presenter: ReportContentPresenter by lazy {
        val activity = activity
        val reportRep = (activity?.application as CdrApplication).reportRepository
        ReportContentPresenter(GetReportReasonList(reportRep), ReportQuiz(reportRep),
            ReportLesson(reportRep))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dialog_report_issue, container)
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        // With cancel disabled, the dialog closes only through the cancel button or a presenter
        // callback that dismisses it.
        isCancelable = false
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must be bound before the reason request so its callbacks reach this
        // fragment.
        presenter.initialize(this)
        // The first configured locale's language code, for example fr, decides which reason names
        // are requested.
        val language = ConfigurationCompat.getLocales(resources.configuration).get(0).language
        presenter.getReportReasonList(language)
    }

    /**
     * Called with the fetched reasons; reveals the form, wires both buttons and fills the spinner,
     * and send only proceeds when validateForm passes.
     */
    override fun displayForm(reasonList: List<ReportContentReason>) {
        view?.findViewById<ScrollView>(R.id.form_scroll_view)!!.visibility = View.VISIBLE
        view?.findViewById<Button>(R.id.cancel)!!.setOnClickListener {
            this.dismiss()
        }
        view?.findViewById<Button>(R.id.sendIssue)!!.setOnClickListener {
            if (validateForm()) {
                reportContent()
            }
        }
        initSpinner(reasonList)
    }

    /**
     * The message argument is not displayed; a fixed error string is shown on the activity's
     * content view and the dialog closes.
     */
    override fun showError(message: String) {
        activity?.let {
            Snackbar.make(it.findViewById(android.R.id.content), getString(R.string.media_error), Snackbar.LENGTH_LONG)
        }?.show()
        this.dismiss()
    }

    /**
     * Same flow as showError, using the no-network text.
     */
    override fun showErrorInternet() {
        activity?.let {
            Snackbar.make(it.findViewById(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG)
        }?.show()
        this.dismiss()
    }

    override fun showLoading() {
        view?.findViewById<ProgressBar>(R.id.report_progress_bar)!!.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar>(R.id.report_progress_bar)!!.visibility = View.GONE
    }


    /**
     * Appends the placeholder and error rows after the real reasons and preselects the
     * placeholder. With three reasons the list holds five items, the placeholder sits at index 3
     * and the error row at index 4.
     */
    private fun initSpinner(reportReasonList: List<ReportContentReason>) {
        val refinedList = reportReasonList.toMutableList()
        refinedList.add(ReportContentReason(REASON_PLACEHOLDER_ID, getString(R.string.report_reason_placeholder)))
        refinedList.add(ReportContentReason(REASON_ERROR_ID, getString(R.string.report_issue_no_reason)))
        this.view?.findViewById<Spinner>(R.id.reportIssueReason)!!.adapter = createReasonSpinnerAdapter(refinedList)
        this.view?.findViewById<Spinner>(R.id.reportIssueReason)!!.setSelection(reportReasonList.size)
    }

    /**
     * Both the selected view and the dropdown rows pass through fillTextView, so the hidden
     * placeholder and error rows still render with their own colours when selected.
     */
    private fun createReasonSpinnerAdapter(itemList: MutableList<ReportContentReason>) : ArrayAdapter<ReportContentReason> {
        return object : ArrayAdapter<ReportContentReason>(requireContext(),
            android.R.layout.simple_spinner_dropdown_item, itemList) {

            override fun getView(position: Int, convertView: View?, parent: ViewGroup) : View {
                return fillTextView(position, super.getView(position, convertView, parent) as TextView)
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) : View {
                return fillTextView(position, super.getDropDownView(position, convertView, parent) as TextView)
            }

            // This method is used to exclude the REASON_PLACEHOLDER_ID and the REASON_ERROR_ID from
            //  the spinner list
            override fun getCount() : Int {
                return itemList.size - 2
            }

            /**
             * Greys the placeholder, reds the error prompt and draws each real reason in black; a
             * null item leaves the view's text as it was.
             */
            private fun fillTextView(position: Int, textView: TextView): TextView {
                getItem(position)?.let {
                    textView.text = it.name
                    textView.setTextColor(when (it.id) {
                        REASON_PLACEHOLDER_ID -> ContextCompat.getColor(context, android.R.color.darker_gray)
                        REASON_ERROR_ID -> ContextCompat.getColor(context, android.R.color.holo_red_light)
                        else -> Color.BLACK
                    })
                }
                return textView
            }

        }
    }

    /**
     * Returns null when nothing is selected or the item is not a ReportContentReason.
     */
    private fun getSelectedReportReason() : ReportContentReason? {
        return this.view?.findViewById<Spinner>(R.id.reportIssueReason)!!.selectedItem as? ReportContentReason
    }

    private fun validateForm(): Boolean {
        // The comment is trimmed so whitespace-only input counts as blank.
        val comment = this.view?.findViewById<TextInputLayout>(R.id.reportIssueComment)?.editText!!.text.toString().trim()
        val selectedReason = getSelectedReportReason()
        var isValid = true
        // A null, placeholder or error-row selection is rejected. count + 1 is the index of the hidden error
        // row, so the spinner shows the red prompt instead.
        if (selectedReason == null || selectedReason.id == REASON_PLACEHOLDER_ID || selectedReason.id == REASON_ERROR_ID) {
            isValid = false
            this.view?.findViewById<Spinner>(R.id.reportIssueReason)!!.apply {
                this.setSelection(this.count + 1)
            }
        } else if (selectedReason.id == "other" && comment.isBlank()) {
            // Only the reason whose id is other requires a comment, and the message is shown on
            // the input layout.
            isValid = false
            this.view?.findViewById<TextInputLayout>(R.id.reportIssueComment)!!.error =
                getString(R.string.report_issue_no_comment)
        }
        return isValid
    }

    /**
     * Runs only after validation passes, so the selected item is a real reason. A null questionId
     * means a lesson report; otherwise the quiz report also carries the question id.
     */
    private fun reportContent() {
        hideKeyboard()
        val reason = (this.view?.findViewById<Spinner>(R.id.reportIssueReason)!!.selectedItem as ReportContentReason).id
        if (questionId == null) {
            presenter.reportLesson(reason, contentId, contentName, buildCommentLesson())
        }
        else {
            presenter.reportQuiz(reason, contentId, contentName, questionId!!, buildCommentQuiz())
        }
    }

    /**
     * Formats the lesson body from the app version, the value of getDataBase, the raw comment and
     * the device manufacturer, model, release and SDK level, in the order the string resource
     * expects.
     */
    private fun buildCommentLesson(): String {
        val comment = this.view?.findViewById<TextInputLayout>(R.id.reportIssueComment)!!.editText?.text.toString()
        return getString(R.string.report_issue_lesson_body, getTagAppVersion(),
            requireContext().getDataBase(), comment, Build.MANUFACTURER, Build.MODEL,
            Build.VERSION.RELEASE, Build.VERSION.SDK_INT)
    }

    /**
     * Same as the lesson body, with the one-based question position inserted before the comment.
     */
    private fun buildCommentQuiz(): String {
        val comment = this.view?.findViewById<TextInputLayout>(R.id.reportIssueComment)!!.editText?.text.toString()
        return getString(R.string.report_issue_quiz_body, getTagAppVersion(),
            requireContext().getDataBase(), questionPosition, comment, Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT)
    }

    /**
     * Returns null when the fragment has no context, and UNKNOWN_VERSION only when the package
     * lookup throws.
     */
    private fun getTagAppVersion(): String? {
        try {
            return context?.packageManager?.getPackageInfo(requireContext().applicationContext.packageName, 0)?.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            log(TAG, e)
        }
        return "UNKNOWN_VERSION"
    }

    private fun hideKeyboard() {
        // This guard is needed because onDetach also calls this method, when the view or context
        // may already be gone and requireView would throw.
        if (view == null || context == null) {
            return
        }
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    /**
     * The snackbar is anchored to the activity's content view, so it stays visible after the
     * dialog closes.
     */
    override fun onReportSent() {
        this.dismiss()

            activity?.let {
                Snackbar.make(it.findViewById(android.R.id.content), R.string.report_issue_success_send_mail, Snackbar.LENGTH_LONG)
                }?.show()
    }

    /**
     * Logs the cause before closing and showing the failure snackbar.
     */
    override fun onFailSendingReport(throwable: Throwable) {
        log(TAG, throwable)
        this.dismiss()

        activity?.let {
            Snackbar.make(it.findViewById(android.R.id.content), R.string.report_issue_error_send_mail, Snackbar.LENGTH_LONG)
                ?.show()
        }
    }

    override fun onDetach() {
        // Hides the keyboard before detaching, while the view's window token may still be
        // reachable.
        hideKeyboard()
        super.onDetach()
    }

    override fun onDestroy() {
        // Lets the presenter release its work before the fragment is destroyed.
        presenter.onDestroy()
        super.onDestroy()
    }
}
