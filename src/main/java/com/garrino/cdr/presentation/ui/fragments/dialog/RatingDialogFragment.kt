/*
 * Shows a non-cancelable star-rating dialog with yellow-tinted stars. A rating above 3 builds a
 * SendRating use case over the application's rating repository, opens the app's store page and
 * closes. A lower rating, when canTransitionFragment allows, opens a CommentDialogFragment as a
 * child instead. Its result comes back through onClosed, which builds the same use case only if a
 * comment was sent, then closes. Closing may also finish the host activity, as chosen by the flag
 * that newInstance stores in the arguments.
 */
package com.garrino.cdr.presentation.ui.fragments.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RatingBar

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.garrino.cdr.CdrApplication
import com.garrino.cdr.domain.rating.interactor.SendRating
import com.garrino.cdr.presentation.ui.fragments.base.BaseDialogFragment
import com.cyvivik.garrino.codedelaroute.R

private const val EXTRA_FINISH_ACTIVITY = "FINISH_ACTIVITY"

class RatingDialogFragment : BaseDialogFragment(), CommentDialogFragment.CommentDialogListener {

    /**
     * Read lazily from the arguments set by newInstance; requireArguments throws if the fragment
     * was created without arguments.
     */
    private val finishActivity by lazy { requireArguments().getBoolean(EXTRA_FINISH_ACTIVITY) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.fragment_dialog_rating, container)

        // Removes the default title bar and window background so only the inflated layout is
        // drawn.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Back presses and outside taps no longer dismiss the dialog, leaving the buttons and
        // onClosed to close it.
        isCancelable = false

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ratingBar = view?.findViewById<RatingBar>(R.id.ratingBar)
        // In a RatingBar progress drawable, layer 1 holds the partially filled stars and layer 2
        // the filled stars; the cast fails if the drawable is not a LayerDrawable.
        val stars = ratingBar?.progressDrawable as LayerDrawable
        DrawableCompat.setTint(stars.getDrawable(1), ContextCompat.getColor(requireContext(), R.color.colorYellowDark))
        DrawableCompat.setTint(stars.getDrawable(2), ContextCompat.getColor(requireContext(), R.color.colorYellow))

        (view?.findViewById<View>(R.id.later) as Button).setOnClickListener { close() }
        (view?.findViewById<View>(R.id.check) as Button).setOnClickListener {
            // The test is strictly greater than 3: 4 or 5 stars (or 3.5 with half steps) go to the
            // store, while 3 or fewer ask for a comment.
            if ((view?.findViewById<View>(R.id.ratingBar) as RatingBar).rating > 3) {
                // RATING; OK
                val ratingRepository = (requireActivity().application as CdrApplication).ratingRepository
                val uCase = SendRating(ratingRepository!!)
                uCase.buildUseCase()

                val intent = Intent(Intent.ACTION_VIEW)
                // A market URI for this app's own package; if no installed app handles it,
                // startActivity throws ActivityNotFoundException.
                intent.data = Uri.parse("market://details?id=" + requireContext().packageName)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No application can open the store link; the dialog still closes.
                }
                close()
            } else if (canTransitionFragment) {
                // RATING; KO
                val rating = (view?.findViewById<View>(R.id.ratingBar) as RatingBar).rating.toInt()
                val message = getString(R.string.rating_comment_info, rating)
                CommentDialogFragment.newInstance(message).show(childFragmentManager, "CommentDialogFragment")
            }
        }
    }

    override fun onClosed(commentSent: Boolean) {
        if (commentSent) {
            val ratingRepository = (requireActivity().application as CdrApplication).ratingRepository
            val uCase = SendRating(ratingRepository!!)
            uCase.buildUseCase()
        }
        close()
    }

    private fun close() {
        // The null check skips finish when the fragment is already detached; finish runs before
        // dismiss.
        if (finishActivity && activity != null) requireActivity().finish()
        dismiss()
    }

    companion object {

        const val TAG = "RatingDialogFragment"

        @JvmStatic
        fun newInstance(finishActivity: Boolean = false): RatingDialogFragment {
            val ratingDialogFragment = RatingDialogFragment()
            val args = Bundle()
            args.putBoolean(EXTRA_FINISH_ACTIVITY, finishActivity)
            ratingDialogFragment.arguments = args
            return ratingDialogFragment
        }
    }
}
