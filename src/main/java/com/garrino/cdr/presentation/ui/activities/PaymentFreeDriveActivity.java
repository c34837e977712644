package com.garrino.cdr.presentation.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.freedrive.repository.FreeDriveRepository;
import com.garrino.cdr.utils.LogUtils;
import com.cyvivik.garrino.codedelaroute.R;
import com.google.android.material.snackbar.Snackbar;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.view.CardInputWidget;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays the user's free-drive order (its id comes through buildBundle) with the card typed in: the
 * Stripe customer session is opened with an ephemeral key, the card is saved with Stripe, then the
 * order is paid with it. A paid order ends this screen with RESULT_OK; the caller then checks the
 * order status again.
 */
public class PaymentFreeDriveActivity extends AppCompatActivity {

    private static final String TAG = "PaymentFreeDriveActivity";
    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";

    private final CompositeDisposable disposables = new CompositeDisposable();

    private FreeDriveRepository freeDriveRepository;
    private CardInputWidget cardInputWidget;
    private Button buyButton;
    private ProgressBar progressBar;
    private int orderId;

    public static Bundle buildBundle(int orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ORDER_ID, orderId);
        return bundle;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentfreedrive);

        orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, 0);
        freeDriveRepository = ((CdrApplication) getApplication()).getFreeDriveRepository();

        cardInputWidget = findViewById(R.id.card_input_widget);
        progressBar = findViewById(R.id.progress_bar);
        buyButton = findViewById(R.id.buy);
        buyButton.setOnClickListener(v -> pay());
    }

    private void pay() {
        PaymentMethodCreateParams card = cardInputWidget.getPaymentMethodCreateParams();
        // The widget marks the wrong field itself.
        if (card == null) {
            return;
        }
        showLoading(true);
        disposables.add(freeDriveRepository.createEphemeralKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(created -> saveCard(card), this::showError));
    }

    private void saveCard(PaymentMethodCreateParams card) {
        Stripe stripe = new Stripe(this, PaymentConfiguration.getInstance(this).getPublishableKey());
        stripe.createPaymentMethod(card, new ApiResultCallback<PaymentMethod>() {
            @Override
            public void onSuccess(PaymentMethod paymentMethod) {
                payOrder(paymentMethod.id);
            }

            @Override
            public void onError(Exception e) {
                showError(e);
            }
        });
    }

    private void payOrder(String paymentMethodId) {
        disposables.add(freeDriveRepository.payment(orderId, paymentMethodId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showError(new IllegalStateException(getString(R.string.error_generic)));
                    }
                }, this::showError));
    }

    private void showError(Throwable throwable) {
        LogUtils.log(TAG, throwable);
        showLoading(false);
        String message = throwable.getMessage() != null ? throwable.getMessage() : getString(R.string.error_generic);
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    private void showLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        buyButton.setEnabled(!loading);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
