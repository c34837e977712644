// Stand-in for the Stripe Android SDK (card payment service): the states of a payment intent.
package com.stripe.android.model;

public interface StripeIntent {

    enum Status {
        Canceled,
        Processing,
        RequiresAction,
        RequiresConfirmation,
        RequiresPaymentMethod,
        Succeeded
    }

    Status getStatus();
}
