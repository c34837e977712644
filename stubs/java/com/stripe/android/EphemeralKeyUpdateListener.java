// Stand-in for the Stripe Android SDK (card payment service): receives the ephemeral key the app fetched.
package com.stripe.android;

public interface EphemeralKeyUpdateListener {
    void onKeyUpdate(String stripeResponseJson);

    void onKeyUpdateFailure(int responseCode, String message);
}
