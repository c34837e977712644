/*
 * Shows a dialog with clickable links in its text and two buttons. One button opens the
 * subscriptions URL from resources in whatever app handles a view intent. The other opens the
 * contact form. Both buttons close the dialog after starting the activity. The view binding is
 * kept only from onCreateView until onDestroyView.
 */
package com.garrino.cdr.presentation.ui.fragments.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrino.cdr.presentation.contact.ContactFormActivity
import com.garrino.cdr.presentation.ui.fragments.base.BaseDialogFragment
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.FragmentUnsubscribeDialogBinding

class UnsubscribeDialogFragment : BaseDialogFragment() {

    /**
     * Held in a field only so onDestroyView can clear it; the listeners use the local binding
     * instead.
     */
    private var binding: FragmentUnsubscribeDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentUnsubscribeDialogBinding.inflate(inflater, container, false)
            .also { this.binding = it }

        with(binding) {
            // Without this movement method, link spans in the text render but do not respond to
            // taps.
            unsubscribeDialogText.movementMethod = LinkMovementMethod.getInstance()

            goToStoreButton.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_google_play_subscriptions))))

                dismiss()
            }

            contactUsButton.setOnClickListener {
                // When the fragment is detached, context is null and the form is skipped, but the
                // dialog is still dismissed.
                context?.let {
                    startActivity(ContactFormActivity.buildIntent(it))
                }
                dismiss()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding here stops the fragment from keeping the destroyed view hierarchy
        // alive.
        binding = null
        super.onDestroyView()
    }

    companion object {
        val TAG: String = UnsubscribeDialogFragment::class.java.simpleName

        fun newInstance(): UnsubscribeDialogFragment = UnsubscribeDialogFragment()
    }
}
