/*
 * Shows a non-cancellable dialog asking for a written comment; on send it opens an email chooser
 * whose subject and body carry the app version, the rating info given to newInstance, the typed
 * text and device details. The parent fragment must implement CommentDialogListener: it receives
 * onClosed(false) from the later button, and after sending, onClosed with whether the chooser
 * returned RESULT_OK. The activity's orientation is saved and locked just before the chooser opens
 * and restored when the result comes back.
 */
package com.garrino.cdr.presentation.ui.fragments.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import com.garrino.cdr.presentation.ui.fragments.base.BaseDialogFragment
import com.garrino.cdr.utils.log
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.cyvivik.garrino.codedelaroute.R
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Written by newInstance and read by the lazy ratingInfo.
 */
private const val KEY_RATING_INFO = "EXTRA"
/**
 * Request code that onActivityResult matches to recognise the chooser's result.
 */
private const val SEND_MAIL = 124

class CommentDialogFragment : BaseDialogFragment() {

    private val sendMailDisposable = CompositeDisposable()
    /**
     * Lazy with a non-null assertion: reading it when the fragment was not built through
     * newInstance throws.
     */
    private val ratingInfo: String by lazy {
        requireArguments().getString(KEY_RATING_INFO)!!
    }
    /**
     * Holds the activity's requested orientation, saved at send time so onActivityResult can put
     * it back.
     */
    private var orientation: Int = ActivityInfo.SCREEN_ORIENTATION_LOCKED

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dialog_comment, container)
        // Removes the title and makes the window transparent so only the layout's own background
        // shows; the dialog must already exist here.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside touches do not dismiss it, so the two buttons are the only ways
        // out.
        isCancelable = false

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.later_button).setOnClickListener {
            dismiss()
            (parentFragment as CommentDialogListener).onClosed(false)
        }

        view.findViewById<Button>(R.id.send_comment).setOnClickListener {
            val comment = view.findViewById<TextInputLayout>(R.id.comment)
            if (comment.editText != null) {
                val text = view.findViewById<TextInputLayout>(R.id.comment).editText!!.text.toString()
                // Whitespace-only text counts as empty and shows an error on the field instead of
                // sending.
                if (TextUtils.isEmpty(text.trim())) {
                    view.findViewById<TextInputLayout>(R.id.comment)
                            .error = getString(R.string.report_issue_no_comment)
                }
                else {
                    hideKeyboard()

                    // Saved before locking so the previous setting can be restored when the
                    // chooser returns.
                    orientation = requireActivity().requestedOrientation
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

                    val emailIntent = Intent(Intent.ACTION_SENDTO)
                    // Subject and body are URI-encoded so spaces, line breaks and ampersands in
                    // the comment do not break the mailto query.
                    emailIntent.data = Uri.parse("mailto:contact@mail.example?subject="
                            + Uri.encode(buildSubject()) + "&body=" + Uri.encode(buildContent()))
                    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The result comes back to this fragment's onActivityResult under SEND_MAIL.
                    startActivityForResult(Intent.createChooser(emailIntent, getString(R.string.send_mail)), SEND_MAIL)
                }
            }
        }
    }

    override fun onDetach() {
        hideKeyboard()
        super.onDetach()
    }

    override fun onStop() {
        sendMailDisposable.dispose()
        super.onStop()
    }

    /**
     * Does nothing when there is no context; onDetach also calls it.
     */
    private fun hideKeyboard() {
        val inputManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager?
        inputManager?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    private fun buildSubject(): String {
        return getString(R.string.comment_subject, getTagAppVersion())
    }

    private fun buildContent(): String {
        val version = getTagAppVersion()
        // When the field has no edit text, null is passed to the format string, which prints it as
        // "null".
        val text = if (view?.findViewById<TextInputLayout>(R.id.comment)!!.editText != null)
            view?.findViewById<TextInputLayout>(R.id.comment)!!.editText!!.text.toString()
        else
            null
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val sdkVersion = Build.VERSION.SDK_INT
        val androidVersion = Build.VERSION.RELEASE

        // Argument order must match the placeholders in comment_body: version, rating info,
        // comment, manufacturer, model, Android release, SDK level.
        return getString(R.string.comment_body, version, ratingInfo, text, manufacturer, model,
                androidVersion, sdkVersion)
    }

    /**
     * Returns null when detached, the versionName otherwise, and a fixed marker string if the
     * package lookup fails.
     */
    private fun getTagAppVersion(): String? {
        return try {
            if (context == null) null
            else requireContext().packageManager.getPackageInfo(requireContext().applicationContext
                    .packageName, 0).versionName
        }
        catch (e: PackageManager.NameNotFoundException) {
            log(TAG, e)
            "UNKNOWN_VERSION"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code are ignored.
        if (requestCode == SEND_MAIL) {
            dismiss()
            requireActivity().requestedOrientation = orientation
            (parentFragment as CommentDialogListener).onClosed(resultCode == Activity.RESULT_OK)

            if (resultCode == Activity.RESULT_OK) {
                // The Snackbar is attached to the activity's content view because this dialog has
                // already been dismissed.
                activity?.let { context ->
                    Snackbar.make(
                        context.findViewById(android.R.id.content),
                        R.string.comment_success_send_mail,
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    interface CommentDialogListener {
        fun onClosed(commentSent: Boolean)
    }

    companion object {
        /**
         * Also used as the log tag in getTagAppVersion.
         */
        const val TAG = "CommentDialogFragment"

        @JvmStatic
        fun newInstance(string: String): CommentDialogFragment {
            // This is the only shown creation path that sets KEY_RATING_INFO, which ratingInfo
            // requires.
            return CommentDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_RATING_INFO, string)
                }
            }
        }
    }
}
