// Stand-in for the Stripe Android SDK (card payment service): what the app implements to fetch an ephemeral key from its server.
package com.stripe.android;

public interface EphemeralKeyProvider {
    void createEphemeralKey(String apiVersion, EphemeralKeyUpdateListener keyUpdateListener);
}
