/*
 * Displays one tutorial page made of an image and a text, both given as resource ids. newInstance
 * stores the two ids in the arguments bundle, so they survive the system recreating the fragment.
 * onCreateView reads them back with requireArguments, which throws if the fragment was built
 * without newInstance. The view binding is held only between onCreateView and onDestroyView.
 */
package com.garrino.cdr.presentation.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.cyvivik.garrino.codedelaroute.databinding.FragmentTutoSlideBinding

class TutoSlideFragment : Fragment() {

    companion object {
        val TAG = TutoSlideFragment::class.java.simpleName
        private const val KEY_IMAGE_RES_ID = "IMAGE_RES_ID"
        private const val KEY_TEXT_RES_ID = "TEXT_RES_ID"

        fun newInstance(
            @DrawableRes imageResId: Int,
            @StringRes textResId: Int
        ): TutoSlideFragment {
            val fragment = TutoSlideFragment()
            fragment.arguments = bundleOf(
                KEY_IMAGE_RES_ID to imageResId,
                KEY_TEXT_RES_ID to textResId
            )
            return fragment
        }
    }

    /**
     * Nullable so it can be dropped when the view is destroyed while the fragment instance itself
     * stays alive, as a pager's fragments can.
     */
    private var binding: FragmentTutoSlideBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTutoSlideBinding.inflate(inflater, container, false)
        binding?.tutoImage?.setImageResource(requireArguments().getInt(KEY_IMAGE_RES_ID))
        binding?.tutoText?.text = getString(requireArguments().getInt(KEY_TEXT_RES_ID))
        return binding?.root
    }

    override fun onDestroyView() {
        // Clearing it releases the inflated view hierarchy, so the fragment does not hold stale
        // views after its view is gone.
        binding = null
        super.onDestroyView()
    }
}
