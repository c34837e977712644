// Stand-in for the Stripe Android SDK (card payment service): no payment is ever made; every confirmation ends as declined, so nothing is charged.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

/**
 * confirmPayment shows no authentication page and reaches no payment server. As the SDK does once
 * its page closes, it hands a result to the fragment's onActivityResult, on the main thread; the
 * fragment passes it to {@link #onPaymentResult}, which reports a payment intent still requiring a
 * payment method, with a declined-payment error.
 */
public class Stripe {

    private static final int PAYMENT_REQUEST_CODE = 50000;
    private static final String EXTRA_CLIENT_SECRET = "com.stripe.android.client_secret";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        if (publishableKey == null || publishableKey.trim().isEmpty()) {
            throw new IllegalArgumentException("Invalid Publishable Key: You must use a valid Stripe API key to make a Stripe API request.");
        }
        this.publishableKey = publishableKey;
    }

    public void confirmPayment(Fragment fragment, ConfirmPaymentIntentParams confirmPaymentIntentParams) {
        Intent data = new Intent().putExtra(EXTRA_CLIENT_SECRET, confirmPaymentIntentParams.getClientSecret());
        mainHandler.post(() -> {
            if (fragment.isAdded()) {
                fragment.onActivityResult(PAYMENT_REQUEST_CODE, Activity.RESULT_OK, data);
            }
        });
    }

    /** False when the result is not a payment result. */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null || !data.hasExtra(EXTRA_CLIENT_SECRET)) {
            return false;
        }
        PaymentIntent intent = new PaymentIntent(data.getStringExtra(EXTRA_CLIENT_SECRET),
                StripeIntent.Status.RequiresPaymentMethod,
                new PaymentIntent.Error("card_declined",
                        "Paiement refusé : aucun service de paiement n'est disponible, rien n'a été débité."));
        callback.onSuccess(new PaymentIntentResult(intent));
        return true;
    }
}
