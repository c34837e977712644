/*
 * Premium screen that asks RolePresenter for the user's role and switches between an offer pager
 * and an already-premium panel. onCreateView inflates the binding, installs the toolbar as the
 * action bar and wires the unsubscribe and terms buttons. onViewCreated colours the status bar and
 * hands this fragment to the presenter as its RoleView, so renderRole, the loading toggles and the
 * error methods below are the presenter's callbacks. Every view update goes through binding?, so a
 * callback arriving after onDestroyView has set binding to null does nothing. The profile menu
 * item notifies the host activity and may also open a trial interstitial.
 */
package com.garrino.cdr.presentation.ui.fragments.premium

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garrino.cdr.domain.user.Role
import com.garrino.cdr.domain.user.interactor.GetRole
import com.garrino.cdr.presentation.model.core.Navigation
import com.garrino.cdr.presentation.presenter.RolePresenter
import com.garrino.cdr.presentation.trialperiod.TrialPeriodInterstitialActivity
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.presentation.ui.fragments.base.OnProfileClickListener
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.UnsubscribeDialogFragment
import com.garrino.cdr.presentation.ui.fragments.home.TagProvider
import com.garrino.cdr.presentation.utils.displayNoNetworkSnackbar
import com.garrino.cdr.presentation.utils.displaySnackbarMessage
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.presentation.utils.toPx
import com.garrino.cdr.presentation.view.RoleView
import com.garrino.cdr.utils.RevealCircleAnimatorHelper
import com.google.android.material.tabs.TabLayoutMediator
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.FragmentPremiumBinding

class PremiumFragment : BaseFragment(), RoleView, TagProvider {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentPremiumBinding? = null

    /**
     * Lazy, so app is first reached at initialize in onViewCreated, after the fragment is
     * attached.
     */
    private val premiumPresenter by lazy {
        // The lazy instance outlives onDestroyView, so a recreated view calls initialize again on
        // the same presenter that already received onDestroy.
        RolePresenter(GetRole(app.userRepository))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPremiumBinding.inflate(inflater, container, false)
        (activity as? AppCompatActivity)?.apply {
            // binding was assigned just above, so the !! cannot fail here.
            setSupportActionBar(binding!!.toolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        // Swiping is disabled, so pages change only through the tabs attached in renderGoPremium.
        binding?.premiumPager?.isUserInputEnabled = false
        binding?.unsubscribe?.setOnClickListener { showUnsubscribeDialog() }
        binding?.cgu?.setOnClickListener { displayTermsOfUse() }
        // Without this flag, onCreateOptionsMenu is not called and the profile item never appears.
        super.setHasOptionsMenu(true)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on the host activity's window, so the colour applies to the whole activity, not just
        // this fragment.
        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorStatusBarPremium)
        premiumPresenter.initialize(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_profile, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == R.id.action_profile) {
                (activity as? OnProfileClickListener)?.onProfileClicked()
                // The interstitial opens only if it has not been displayed this session and the
                // billing service reports trial eligibility; this code never sets the session
                // flag.
                if (!app.trialPeriodInterstitialDisplayedForThisSession && app.billingService.isEligibleToTrialPeriod) {
                    context?.let { safeContext ->
                        startActivity(
                            TrialPeriodInterstitialActivity.buildIntent(
                                safeContext
                            )
                        )
                        // The new activity slides up while the current one stays still.
                        activity?.overridePendingTransition(
                            R.anim.slide_up,
                            R.anim.no_anim
                        )
                    }
                }
                // The item is consumed even when no listener or interstitial was triggered.
                true
            } else {
                super.onOptionsItemSelected(item)
            }

    override fun renderRole(role: Role) {
        // Roles that arrive while canTransitionFragment is false are dropped, and nothing is
        // redrawn for them.
        if (canTransitionFragment) {
            // NONE and ON_HOLD both count as not premium; every other role shows the premium
            // panel.
            if (role == Role.NONE || role == Role.ON_HOLD) {
                renderGoPremium()
            } else {
                renderIsPremium()
            }
        }
    }

    private fun renderGoPremium() {
        binding?.run {
            // A new adapter is set on each call; page 0 builds the offer with true and page 1 with
            // false, matching the pass and solo tab titles.
            premiumPager.adapter = object : FragmentStateAdapter(this@PremiumFragment) {
                override fun getItemCount(): Int =
                    2

                override fun createFragment(position: Int): Fragment =
                    if (position == 0) {
                        PremiumOfferFragment.newInstance(true)
                    } else {
                        PremiumOfferFragment.newInstance(false)
                    }
            }
            premiumPager.visibility = View.VISIBLE
            premiumTabLayout.visibility = View.VISIBLE
            TabLayoutMediator(premiumTabLayout, premiumPager) { tab, position ->
                tab.text =
                    if (position == 0) getString(R.string.premium_pass_tab)
                    else getString(R.string.premium_solo_tab)
            }.attach()
            // Undoes the 146 converted through toPx that renderIsPremium sets; requestLayout makes
            // the new minimum take effect.
            appBarLayout.minimumHeight = 0
            appBarLayout.requestLayout()
            alreadyPremiumLayout.visibility = View.GONE
        }
    }

    fun renderIsPremium() {
        binding?.run {
            premiumPager.visibility = View.GONE
            premiumTabLayout.visibility = View.GONE
            appBarLayout.minimumHeight = 146.toPx
            appBarLayout.requestLayout()
            alreadyPremiumLayout.visibility = View.VISIBLE
        }
    }

    private fun displayTermsOfUse() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_url)))
        startActivity(intent)
    }

    /**
     * Navigation events from the presenter are ignored on this screen.
     */
    override fun newNavigation(navigation: Navigation) {}

    override fun showError(message: String) {
        // Always shows the fixed error-title string; the message parameter is not used.
        activity?.let {
            it.displaySnackbarMessage(getString(R.string.error_ws_title))
        }
    }

    override fun showErrorInternet() {
        activity?.let {
            it.displayNoNetworkSnackbar()
        }
    }

    override fun showLoading() {
        binding?.loading?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding?.loading?.visibility = View.GONE
    }

    private fun showUnsubscribeDialog() {
        // The dialog is owned by the child fragment manager, so its lifetime is tied to this
        // fragment.
        UnsubscribeDialogFragment.newInstance()
            .show(childFragmentManager, AlertDialogFragment.TAG)
    }

    override fun getFragmentTag(): String = TAG

    override fun onDestroyView() {
        // The binding is cleared before the presenter is stopped, so any late callback finds null
        // and updates no views.
        binding = null
        premiumPresenter.onDestroy()
        super.onDestroyView()
    }

    companion object {

        /**
         * Returned by getFragmentTag.
         */
        private val TAG = PremiumFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(sourceView: View): PremiumFragment =
            PremiumFragment().apply {
                arguments = Bundle().apply {
                    // Values derived from sourceView are stored in the arguments through
                    // RevealCircleAnimatorHelper, so they survive fragment recreation along with
                    // the arguments.
                    RevealCircleAnimatorHelper.addValues(this, sourceView)
                }
            }
    }
}
