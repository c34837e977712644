/*
 * Screen for requesting the NEPH number by mail. Its button sends a mail through LaPosteUtils for
 * the user passed in the intent and reports the outcome in a snackbar. The pending send's
 * subscription is kept in disposable, which blocks further clicks until the send ends and is
 * cancelled in onStop.
 */
package com.garrino.cdr.etg.ui.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.garrino.api.akmail.ws.model.response.MailSuccess;
import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.etg.api.models.UserInfo;
import com.garrino.cdr.etg.utils.LaPosteUtils;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class NephDetailsActivity extends AppCompatActivity {

	private static final String TAG = NephDetailsActivity.class.getSimpleName();
	private UserInfo userInfo;
	private Disposable disposable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CDRApplication.getAnalyticsEngine().logDisplayScreen(this, TAG, "Examen_Details_NEPH");
		setContentView(R.layout.etg_activity_neph_detail);

		if (getIntent() != null) {
			// The extra is put under BookingFlowActivity's key; if it is absent, userInfo stays
			// null and is passed that way to the mail send.
			userInfo = getIntent().getParcelableExtra(BookingFlowActivity.USER_PROFILE_KEY);
		}

		bindView();

		initToolbar();
	}

	private void bindView() {
		Button button = (Button) findViewById(R.id.askNeph);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click while a send is still in flight is ignored, so disposable always holds the
				// only pending send, which onStop cancels.
				if (disposable != null) {
					return;
				}
				LaPosteUtils.sendMail(NephDetailsActivity.this, userInfo, new Observer<MailSuccess>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {
						// Stored at subscription time, so a second click is ignored while this
						// send runs.
						disposable = d;
					}

					@Override
					public void onNext(MailSuccess mailSuccess) {
						// The confirmation shows the contact email from userInfo, inserted into
						// the mail_neph_send string.
						Snackbar.make(findViewById(android.R.id.content), getString(R.string.mail_neph_send, userInfo.getEmailContact()), Snackbar.LENGTH_LONG).show();
					}

					@Override
					public void onError(Throwable e) {
						// Clearing the field re-enables the button, so the user can retry after an
						// error.
						disposable = null;
						Snackbar.make(findViewById(android.R.id.content), getString(R.string.mail_neph_error), Snackbar.LENGTH_LONG).show();
					}

					// Success is reported in onNext, so completion only allows a new send.
					@Override
					public void onComplete() {
						disposable = null;
					}
				});
			}
		});
	}

	@Override
	protected void onStop() {
		if (disposable != null) {
			// Cancels a send that is still running so its snackbar callbacks do not fire on a
			// stopped screen. The field is then cleared so a new send is allowed when the user
			// returns.
			disposable.dispose();
		}

		disposable = null;
		super.onStop();
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_neph_detail));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			// Close icon as the up indicator; up acts like back through onSupportNavigateUp.
			Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_close);
			getSupportActionBar().setHomeAsUpIndicator(upArrow);
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
