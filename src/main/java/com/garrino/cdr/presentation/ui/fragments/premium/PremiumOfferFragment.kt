/*
 * Shows the premium offers in a recycler and runs the purchase flow for the offer the user taps.
 * On view creation the billing service is initialised, and only after that succeeds does the
 * presenter load billing info. The result comes back through renderBillingInfo, which fills the
 * adapter and records whether a free trial exists. A tap stores the offer, then either subscribes
 * right away or asks the user to log in, and authentication resumes the flow in
 * onUserAuthenticated. A successful purchase logs analytics, restores the saved orientation,
 * closes the wait dialog and tells the parent PremiumFragment to show premium state.
 */
package com.garrino.cdr.presentation.ui.fragments.premium

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.garrino.api.auth.model.KeycloakToken
import com.garrino.cdr.data.engine.AnalyticsEngine
import com.garrino.cdr.data.mapper.RoleMapper
import com.garrino.cdr.domain.billing.interactor.GetBillingInfo
import com.garrino.cdr.domain.review.GetReviewList
import com.garrino.cdr.domain.user.AuthenticationType
import com.garrino.cdr.domain.user.Role
import com.garrino.cdr.domain.user.interactor.IsConnected
import com.garrino.cdr.engine.FacebookAnalyticsEngine
import com.garrino.cdr.presentation.AuthenticableFragment
import com.garrino.cdr.presentation.model.core.BillingInfoModel
import com.garrino.cdr.presentation.model.premium.PremiumOfferModel
import com.garrino.cdr.presentation.presenter.BillingInfoPresenter
import com.garrino.cdr.presentation.ui.adapters.PremiumOfferAdapter
import com.garrino.cdr.presentation.ui.fragments.dialog.ConnectedAccessDialogFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.WaitDialogFragment
import com.garrino.cdr.presentation.ui.view.PremiumOfferView
import com.garrino.cdr.presentation.utils.displayNoNetworkSnackbar
import com.garrino.cdr.presentation.utils.displaySnackbarMessage
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.presentation.view.BillingInfoView
import com.garrino.cdr.utils.log
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.FragmentPremiumOfferBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class PremiumOfferFragment : AuthenticableFragment(), BillingInfoView, ConnectedAccessDialogFragment.ConnectedAccessListener, PremiumOfferView.PremiumOfferListener {

	private var binding: FragmentPremiumOfferBinding? = null

	/**
	 * Read lazily from the arguments, so the fragment must be given them (as newInstance does) or
	 * requireArguments throws on first access.
	 */
	private val isPassOffers by lazy { requireArguments().getBoolean(KEY_PASS_OFFERS) }
	/**
	 * Set by renderBillingInfo; after a purchase it chooses between the trial and subscribe
	 * analytics events.
	 */
	private var freePeriod = false
	/**
	 * Set by onOfferClick and kept across recreation through the saved state bundle; while it is
	 * null, subscribeUser does nothing.
	 */
	private var selectedOffer: BillingInfoModel? = null

	private val billingInfoPresenter: BillingInfoPresenter by lazy { BillingInfoPresenter(GetBillingInfo(app.billingRepository), GetReviewList(app.reviewRepository)) }
	private val compositeDisposable = CompositeDisposable()
	/**
	 * Lazy because requireContext needs an attached fragment; the first access is in onCreateView.
	 */
	private val adapter by lazy {
		PremiumOfferAdapter(requireContext(), isPassOffers, ::displayTermsOfUse, this)
	}
	/**
	 * Holds the activity's requested orientation from before a purchase, so both purchase
	 * callbacks can put it back.
	 */
	private var orientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = FragmentPremiumOfferBinding.inflate(inflater, container, false)

		// The presenter gets its view here, before onViewCreated asks it for billing info.
		billingInfoPresenter.initialize(this)
		binding?.premiumOfferRecyclerView?.adapter = adapter
		return binding?.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// If no activity is attached, billing is never initialised and no offers are loaded.
		activity?.let { activity ->
			app.billingService.init(activity)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : SingleObserver<Boolean> {
					override fun onSuccess(value: Boolean) {
						// Offers are requested only after init succeeds; on error the failure is
						// just logged and the list stays unfilled.
						billingInfoPresenter.getBillingInfo()
					}

					override fun onSubscribe(d: Disposable) {
						compositeDisposable.add(d)
					}

					override fun onError(e: Throwable) {
						log(TAG, e)
					}
				})
		}
	}

	override fun renderBillingInfo(premiumOfferModel: PremiumOfferModel) {
		// A non-null free trial period marks every later purchase from this list as a trial.
		freePeriod = premiumOfferModel.freeTrialPeriod != null
		adapter.setData(premiumOfferModel)
	}

	override fun onOfferClick(billingInfo: BillingInfoModel) {
		selectedOffer = billingInfo
		// The offer is stored first because, when a login is needed, subscribeUser only runs later
		// from onUserAuthenticated and reads it back.
		checkIfUserIsConnected()
	}

	override fun showLoading() {
		adapter.setLoading(true)
	}

	override fun hideLoading() {
		adapter.setLoading(false)
	}

	override fun showError(message: String) {
		activity?.let {
			it.displaySnackbarMessage(message = message)
		}
	}

	override fun showErrorInternet() {
		activity?.let {
			it.displayNoNetworkSnackbar()
		}
	}

	fun displayTermsOfUse() {
		startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_url))))
	}

	private fun checkIfUserIsConnected() {
		// Connection state is checked anew on every tap.
		if (IsConnected(app.userRepository).buildUseCase()) {
			subscribeUser()
		} else {
			showLoginDialog()
		}
	}

	private fun showLoginDialog() {
		ConnectedAccessDialogFragment.newInstance(getString(R.string.billing_connect_premium))
			.show(childFragmentManager, ConnectedAccessDialogFragment.TAG)
	}

	override fun connectedAccessSignUp() {
		dismissDialog(ConnectedAccessDialogFragment.TAG)
		// The registration result comes back through onUserAuthenticated.
		authRequest.launch(AuthenticationType.REGISTER)
	}

	override fun connectedAccessLater() {
		dismissDialog(ConnectedAccessDialogFragment.TAG)
	}

	override fun onUserAuthenticated(keycloakToken: KeycloakToken) {
		// An account that already has the premium role skips the purchase; if the parent is not a
		// PremiumFragment, nothing is rendered.
		if (RoleMapper.mapRole(keycloakToken).isPremium) {
			(parentFragment as? PremiumFragment)?.renderIsPremium()
		} else {
			subscribeUser()
		}
	}

	@Suppress("DEPRECATION")
	private fun subscribeUser() {
		selectedOffer?.let { billingInfoModel ->
			val messageDescription = getString(R.string.loading_wait)
			createDialogWait(messageDescription)

			// Lock the orientation while the purchase flow runs, restored afterwards
			orientation = requireActivity().requestedOrientation
			requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
			// Captured before the async call, so analytics can still get a context after the
			// fragment has detached, when context would be null.
			val appContext = context?.applicationContext
			// This captured activity is the one whose orientation both callbacks restore.
			activity?.let { activity ->
				app.billingService.subscribe(billingType = billingInfoModel.billingType, activity = activity)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(object : SingleObserver<Role> {
						override fun onSubscribe(d: Disposable) {
							compositeDisposable.add(d)
						}

						override fun onSuccess(role: Role) {
							appContext?.let { context ->
								AnalyticsEngine.getInstance(context)
									.logPurchaseEvent(
										type = billingInfoModel.billingType,
										currencyCode = billingInfoModel.currencyCode,
										sellingPriceValue = billingInfoModel.sellingPriceValue
									)
								// Facebook purchase and trial events are sent only for EUR prices;
								// other currencies get just the AnalyticsEngine and AppsFlyer
								// events.
								if (billingInfoModel.currencyCode == "EUR") {
									FacebookAnalyticsEngine.logInAppPurchase(
										context = context,
										productId = billingInfoModel.id,
										price = billingInfoModel.sellingPriceValue
									)
									if (freePeriod) {
										FacebookAnalyticsEngine.logStartTrialEvent(
											context = context,
											orderId = billingInfoModel.id,
											currency = billingInfoModel.currencyCode,
											price = billingInfoModel.sellingPriceValue
										)
									}
								}
								// AppsFlyer gets exactly one event per purchase, START_TRIAL or
								// SUBSCRIBE, with no parameters.
								if (freePeriod) {
									AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.START_TRIAL, emptyMap())
								} else {
									AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.SUBSCRIBE, emptyMap())
								}
							}

							activity.requestedOrientation = orientation
							dismissDialog(WaitDialogFragment.TAG)
							(parentFragment as? PremiumFragment)?.renderIsPremium()
						}

						// A failed purchase shows no message and keeps selectedOffer; the
						// orientation and wait dialog are cleaned up as on success.
						override fun onError(e: Throwable) {
							log(TAG, e)
							activity.requestedOrientation = orientation
							dismissDialog(WaitDialogFragment.TAG)
						}
					})
			}
		}
	}

	private fun createDialogWait(messageDescription: String) {
		WaitDialogFragment.newInstance(messageDescription)
			.show(childFragmentManager, WaitDialogFragment.TAG)
	}

	private fun dismissDialog(tag: String) {
		// The dialog is dismissed only when canTransitionFragment and isVisible both hold;
		// otherwise it stays on screen.
		if (canTransitionFragment) {
			val dialogFragment = childFragmentManager.findFragmentByTag(tag)
			if (dialogFragment is DialogFragment && isVisible) {
				dialogFragment.dismiss()
			}
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		outState.putParcelable(STATE_SELECTED_OFFER, selectedOffer)
		super.onSaveInstanceState(outState)
	}

	override fun onViewStateRestored(savedInstanceState: Bundle?) {
		super.onViewStateRestored(savedInstanceState)
		// On first creation the bundle is null, so this resets selectedOffer to null.
		selectedOffer = savedInstanceState?.getParcelable(STATE_SELECTED_OFFER)
	}

	override fun onDestroyView() {
		// The service is released with every view and initialised again in the next onViewCreated.
		app.billingService.release()
		binding = null

		super.onDestroyView()
	}

	companion object {
		val TAG: String = PremiumOfferFragment::class.java.simpleName

		private const val KEY_PASS_OFFERS = "PASS_OFFERS"
		private const val STATE_SELECTED_OFFER = "STATE_SELECTED_OFFER"

		/**
		 * Builds the fragment with the pass-offers flag that isPassOffers later reads.
		 */
		fun newInstance(passOffers: Boolean) = PremiumOfferFragment().apply {
			arguments = Bundle().apply {
				putBoolean(KEY_PASS_OFFERS, passOffers)
			}
		}
	}
}
