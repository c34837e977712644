// Stand-in for the Stripe Android SDK (card payment service): the card a payment is to be made with, as typed in the card widget.
package com.stripe.android.model;

public final class PaymentMethodCreateParams {

    private final String number;
    private final int expiryMonth;
    private final int expiryYear;
    private final String cvc;

    public PaymentMethodCreateParams(String number, int expiryMonth, int expiryYear, String cvc) {
        this.number = number;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvc = cvc;
    }

    public String getLast4() {
        return number.substring(number.length() - 4);
    }

    @Override
    public String toString() {
        // the full number and the CVC are never shown
        return "card **** " + getLast4() + " " + expiryMonth + "/" + expiryYear;
    }
}
