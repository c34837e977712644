// Stand-in for the Stripe Android SDK (card payment service): a card saved with the payment service, known by its id.
package com.stripe.android.model;

public final class PaymentMethod {

    public final String id;

    public PaymentMethod(String id) {
        this.id = id;
    }
}
