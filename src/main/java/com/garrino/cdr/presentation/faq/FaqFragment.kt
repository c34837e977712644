/*
 * Hosts the FAQ screen. It inflates the binding, installs the binding's toolbar as the activity's
 * action bar and attaches the FAQ adapter. It then observes the view model's request status.
 * Loading shows the loader, an error hides it and shows a snackbar, and success hides it and
 * passes questions and categories to the adapter. The binding exists only between onCreateView and
 * onDestroyView, so the helpers reach it through safe calls.
 */
package com.garrino.cdr.presentation.faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import com.garrino.cdr.domain.faq.FaqData
import com.garrino.cdr.presentation.ErrorStatus
import com.garrino.cdr.presentation.LoadingStatus
import com.garrino.cdr.presentation.SuccessStatus
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.presentation.utils.displaySnackbarMessage
import com.garrino.examen.presentation.faq.FaqAdapter
import com.cyvivik.garrino.codedelaroute.databinding.FragmentFaqBinding

class FaqFragment : BaseFragment() {

    private var binding: FragmentFaqBinding? = null

    private val viewModel: FaqViewModel by viewModels {
        FaqViewModel.Factory(app)
    }

    /**
     * Lazy because requireContext needs an attached fragment; the same adapter is reattached each
     * time the view is recreated.
     */
    private val adapter by lazy {
        FaqAdapter(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFaqBinding.inflate(inflater, container, false)

        // Add toolbar.
        (activity as? AppCompatActivity)?.let {
            // The non-null assertion holds because binding was assigned just above.
            it.setSupportActionBar(binding!!.toolbar)
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        binding?.run {
            collapsingToolbar.isTitleEnabled = false

            faqRecyclerView.adapter = adapter
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle so statuses stop arriving once onDestroyView has cleared the
        // binding.
        viewModel.faqRequestStatus.observe(viewLifecycleOwner) {
            when (it) {
                is ErrorStatus -> {
                    hideLoading()

                    // An error without message content only hides the loader and shows nothing.
                    it.message.content?.let { errorMessage -> showError(errorMessage) }
                }

                is LoadingStatus -> {
                    showLoading()
                }

                is SuccessStatus -> {
                    hideLoading()

                    renderFaqData(it.result)
                }
            }
        }

        // Fetches on first creation, or after recreation only if the last attempt failed.
        // Otherwise the retained view model's LiveData replays its last status to the new
        // observer.
        if (savedInstanceState == null || viewModel.faqRequestStatus.value is ErrorStatus) {
            viewModel.getFaqData()
        }
    }

    private fun showLoading() {
        binding?.faqLoader?.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding?.faqLoader?.visibility = View.GONE
    }

    private fun showError(message: String) {
        activity?.displaySnackbarMessage(message = message)
    }

    private fun renderFaqData(faqData: FaqData) {
        adapter.setData(faqData.faqQuestionList, faqData.faqCategoryList)
    }

    override fun onDestroyView() {
        // Releases the view hierarchy, which the fragment instance can outlive.
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * JvmField and JvmStatic expose these as static members to Java callers.
         */
        @JvmField
        val TAG: String = FaqFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): FaqFragment = FaqFragment()
    }
}
