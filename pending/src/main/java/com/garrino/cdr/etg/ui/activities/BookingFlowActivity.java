/*
 * Runs the exam booking steps. It gets an auth token, starts a Stripe customer session with it,
 * waits for that session's ephemeral key provider, then loads the user. A user without a NEPH
 * number, or a failed load, gets the NEPH entry fragment; otherwise the confirmation fragment is
 * shown. The NephCallback methods then move from NEPH entry to confirmation and from there to
 * payment, advancing the step bar. The load's subscription is kept in disposable: onStop cancels
 * it, and onStart restarts the load while no user is held. userInfo is saved in the bundle so that
 * a recreation skips the load.
 */
package com.garrino.cdr.etg.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.garrino.api.digiAuth.DigiAuth;
import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.etg.NephCallback;
import com.garrino.cdr.etg.api.models.UserInfo;
import com.garrino.cdr.etg.api.services.DigiExamClient;
import com.garrino.cdr.etg.api.services.EphemeralKeyProvider;
import com.garrino.cdr.etg.ui.fragments.ConfirmUserInfosFragment;
import com.garrino.cdr.etg.ui.fragments.NephNumberFragment;
import com.garrino.cdr.etg.ui.fragments.PaymentFragment;
import com.garrino.cdr.etg.ui.stepper.StepsView;
import com.garrino.cdr.etg.utils.WaitDialogFragment;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;
import com.cyvivik.garrino.codedelaroute.R;
import com.stripe.android.CustomerSession;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class BookingFlowActivity extends AppCompatActivity implements NephCallback {

	/**
	 * Bundle key for userInfo across recreation; NephDetailsActivity also reads its intent extra
	 * under this key.
	 */
	public static final String USER_PROFILE_KEY = "USER_PROFILE_KEY";
	private static final String TAG = BookingFlowActivity.class.getSimpleName();
	public static final String SESSION = "SESSION";
	private Fragment fragment;
	private StepsView stepsView;
	private UserInfo userInfo;
	/**
	 * Subscription of the running user load; null before the first load and after onStop cleared
	 * it, which onStart checks.
	 */
	private Disposable disposable;
	public final static int NEPH_REQUEST = 431;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the content view so the window is secure from the start: screenshots and
		// non-secure displays show it blank.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		super.onCreate(savedInstanceState);
		CDRApplication.getAnalyticsEngine().logDisplayScreen(this, TAG, "Examen_Reservation_Session");
		setContentView(R.layout.etg_activity_booking_flow);
		bindView();

		// After recreation the user is taken from the bundle; if it was not fetched yet, onStart
		// fetches it again. The fragment manager restores attached fragments itself.
		if (savedInstanceState != null) {
			fragment = getSupportFragmentManager().getFragment(savedInstanceState, NephNumberFragment.TAG);
			userInfo = savedInstanceState.getParcelable(USER_PROFILE_KEY);
		} else {
			fetchUser();
		}
	}

	private void fetchUser() {
		// The wait dialog stays up until onSuccess or onError dismisses it.
		showDialog();

		// Init the Stripe customer session, then fetch the user
		DigiAuth.getToken().flatMap(new Function<KeyCloakAccessToken, Single<UserInfo>>() {
			@Override
			public Single<UserInfo> apply(@NonNull final KeyCloakAccessToken keyCloakAccessToken) {
				EphemeralKeyProvider ephemeralKeyProvider = new EphemeralKeyProvider(keyCloakAccessToken.getAccessTokenString());
				CustomerSession.initCustomerSession(ephemeralKeyProvider);

				// The user request waits for the key provider's Single. Its Boolean is ignored and
				// only success matters; a failure skips the request and ends in onError.
				return ephemeralKeyProvider.getSingle().flatMap(new Function<Boolean, SingleSource<UserInfo>>() {
					@Override
					public SingleSource<UserInfo> apply(Boolean aBoolean) {
						return DigiExamClient.getUser(keyCloakAccessToken.getAccessTokenString());
					}
				});
			}
		}).subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread())
		  .subscribe(new SingleObserver<UserInfo>() {
			@Override
			public void onSubscribe(@NonNull Disposable d) {
				disposable = d;
			}

			@Override
			public void onSuccess(@NonNull UserInfo userInfo) {
				BookingFlowActivity.this.userInfo = userInfo;
				// isEmpty is true for both null and "", so a user with no NEPH yet goes to the
				// entry step.
				if (TextUtils.isEmpty(userInfo.getNeph())) {
					showNEPHFragment();
				} else {
					displayInfoUser(userInfo);
				}
				dismissDialog();
			}

			@Override
			public void onError(@NonNull Throwable e) {
				LogUtils.log(TAG, e);
				// On any failure of the token, key or user request, an empty UserInfo still lets
				// the NEPH step run and collect the number.
				userInfo = new UserInfo();
				showNEPHFragment();
				dismissDialog();
			}
		});
	}

	private void showDialog() {
		// The tag check keeps a repeated fetchUser from stacking a second wait dialog, and
		// commitAllowingStateLoss lets the add go through even after the state was saved.
		if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(WaitDialogFragment.TAG) == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			DialogFragment newFragment = WaitDialogFragment.newInstance(getResources().getString(R.string.loading_pop_in));
			ft.add(newFragment, WaitDialogFragment.TAG);
			ft.commitAllowingStateLoss();
		}

	}

	private void dismissDialog() {
		if (getSupportFragmentManager() != null) {
			// Looks the dialog up by its tag, so no reference needs storing; nothing happens when
			// no dialog is shown.
			Fragment prev = getSupportFragmentManager().findFragmentByTag(WaitDialogFragment.TAG);
			if (prev != null && prev instanceof DialogFragment) {
				((DialogFragment) prev).dismiss();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		outState.putParcelable(USER_PROFILE_KEY, userInfo);
		super.onSaveInstanceState(outState);
	}

	private void showNEPHFragment() {
		// Adds rather than replaces; the later steps replace whatever is in the container.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		fragment = NephNumberFragment.newInstance(userInfo);
		// Add the fragment
		fragmentTransaction.add(io.intercom.android.sdk.R.id.fragment_container, fragment, NephNumberFragment.TAG).commit();
	}

	private void bindView() {
		manageToolbar();

		String[] labels = getResources().getStringArray(R.array.steppers_array);
		stepsView = (StepsView) findViewById(R.id.stepsView);
		stepsView.setLabels(labels)
				.setBarColorIndicator(ContextCompat.getColor(this, R.color.dark_progress_empty))
				.setProgressColorIndicator(ContextCompat.getColor(this, android.R.color.white))
				.setLabelColorIndicator(ContextCompat.getColor(this, android.R.color.white));
	}

	private void manageToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getResources().getString(R.string.reservation));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_close);
			getSupportActionBar().setHomeAsUpIndicator(upArrow);
		}
	}

	private void updateStepperPosition(int position) {
		stepsView.setCompletedPosition(position)
				 .drawView();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void displayInfoUser(String neph) {
		userInfo.setNeph(neph);

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null && inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		displayInfoUser(userInfo);
	}

	private void displayInfoUser(UserInfo userInfo) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		fragment = ConfirmUserInfosFragment.newInstance(userInfo);
		// Replace the fragment
		fragmentTransaction.replace(io.intercom.android.sdk.R.id.fragment_container, fragment, ConfirmUserInfosFragment.TAG);
		fragmentTransaction.commit();

		// Moves the step bar one past its current position, e.g. completed position 0 becomes 1.
		updateStepperPosition(stepsView.getCompletedPosition() + 1);
	}

	@Override
	public void displayPayment(int idRegistration) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		fragment = PaymentFragment.newInstance(idRegistration);
		// Replace the fragment
		fragmentTransaction.replace(io.intercom.android.sdk.R.id.fragment_container, fragment, PaymentFragment.TAG).commit();

		// Unlike the confirmation step, payment sets an absolute position, so the bar shows 2
		// whatever the previous count was.
		updateStepperPosition(2);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts a user fetch that was cancelled in onStop or lost with a recreation.
		if (userInfo == null && disposable == null) {
			fetchUser();
		}
	}

	@Override
	protected void onStop() {
		if (disposable != null) {
			// Cancels a load still in flight so its callbacks do not touch a stopped activity.
			// Clearing the field lets onStart begin a new load.
			disposable.dispose();
		}

		disposable = null;
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes each result on to every fragment the manager holds, letting each one match the
		// request code itself.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
