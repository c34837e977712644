/*
 * Opens the payment step directly for an existing booking. It takes a Booking from the intent and
 * shows the payment fragment for that booking's registration id in the container, with a secure
 * window and a toolbar whose up arrow acts as back.
 */
package com.garrino.cdr.etg.ui.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.garrino.cdr.etg.api.models.Booking;
import com.garrino.cdr.etg.ui.fragments.PaymentFragment;
import com.cyvivik.garrino.codedelaroute.R;

public class OnlyPaymentActivity extends AppCompatActivity {

	public static final String BOOKING = "BOOKING";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// FLAG_SECURE goes on before super.onCreate, so the payment screen is blank in screenshots
		// and on non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etg_activity_only_payment);
		manageToolbar();

		// A Booking parcel is expected under BOOKING; only its registration id is used. After a
		// recreation the fragment manager restores the payment fragment itself.
		if (getIntent() != null && savedInstanceState == null) {
			Booking booking = getIntent().getParcelableExtra(BOOKING);
			displayPayment(booking.getIdRegistration());
		}
	}

	private void manageToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getResources().getString(R.string.reservation));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			// An arrow icon, whereas the booking flow shows a close icon.
			Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_arrow);
			getSupportActionBar().setHomeAsUpIndicator(upArrow);
		}
	}

	/**
	 * There is no back stack, so back leaves the activity.
	 */
	private void displayPayment(int idRegistration) {
		// Uses replace rather than add, so a second call swaps the fragment instead of stacking
		// another in the container.
		getSupportFragmentManager().beginTransaction()
								   .replace(io.intercom.android.sdk.R.id.fragment_container, PaymentFragment.newInstance(idRegistration), PaymentFragment.TAG)
								   .commit();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
