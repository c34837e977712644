/*
 * Builds the about screen from a view binding and makes its toolbar the activity's action bar,
 * with a title and an up arrow. It then asks the presenter for the info while the loader shows. As
 * the presenter's AboutView, it fills the list with an AboutAdapter, shows or hides the loader,
 * and reports errors through the activity. The binding lives only from onCreateView to
 * onDestroyView, so every view access checks it for null.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.garrino.cdr.domain.about.interactor.GetAboutInfo
import com.garrino.cdr.domain.about.model.AboutInfo
import com.garrino.cdr.presentation.presenter.AboutPresenter
import com.garrino.cdr.presentation.ui.adapters.AboutAdapter
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.presentation.utils.displayNoNetworkSnackbar
import com.garrino.cdr.presentation.utils.displaySnackbarMessage
import com.garrino.cdr.presentation.view.AboutView
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.FragmentAboutBinding

/**
 * Settings page « À propos »: the company, its products and its partners, loaded by AboutPresenter.
 */
class AboutFragment : BaseFragment(), AboutView {

    /**
     * Built on first use, which is the initialize call in onViewCreated.
     */
    private val presenter by lazy { AboutPresenter(GetAboutInfo(app.aboutRepository)) }

    private var binding: FragmentAboutBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAboutBinding.inflate(inflater, container, false)
        (activity as? AppCompatActivity)?.apply {
            // The !! cannot fail, since the binding was assigned just above; outside an
            // AppCompatActivity the toolbar is never set as action bar.
            setSupportActionBar(binding!!.toolbar)
            supportActionBar?.title = getString(R.string.about_title)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initialize(this)
        showLoading()
        presenter.getAboutInfo()
    }

    override fun renderAboutInfo(aboutInfo: AboutInfo) {
        // Each render replaces any earlier adapter; premium taps reach the activity only when it
        // implements OnPremiumClickListener, and otherwise do nothing.
        binding?.aboutRecyclerView?.adapter = AboutAdapter(aboutInfo, ::openLink) {
            (activity as? OnPremiumClickListener)?.onPremiumClicked()
        }
    }

    private fun openLink(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun showLoading() {
        binding?.aboutLoader?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding?.aboutLoader?.visibility = View.GONE
    }

    override fun showErrorInternet() {
        activity?.displayNoNetworkSnackbar()
    }

    override fun showError(message: String) {
        activity?.displaySnackbarMessage(message)
    }

    override fun onDestroyView() {
        // The presenter is released before the binding is cleared; any view method called after
        // that finds a null binding and does nothing.
        presenter.onDestroy()
        binding = null
        super.onDestroyView()
    }

    companion object {

        @JvmField
        val TAG: String = AboutFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): AboutFragment = AboutFragment()
    }
}
