// Stand-in for the Stripe Android SDK (card payment service): a customer session; it asks the app for an ephemeral key and keeps it.
package com.stripe.android;

/**
 * As the SDK does, starting the session asks the key provider for a key for this API version;
 * the key the provider hands back is kept. Nothing is sent to a payment server.
 */
public final class CustomerSession {

    static final String API_VERSION = "2020-03-02";

    private static CustomerSession instance;

    private String ephemeralKey;

    private CustomerSession() {
    }

    public static void initCustomerSession(EphemeralKeyProvider keyProvider) {
        CustomerSession session = new CustomerSession();
        synchronized (CustomerSession.class) {
            instance = session;
        }
        keyProvider.createEphemeralKey(API_VERSION, new EphemeralKeyUpdateListener() {
            @Override
            public void onKeyUpdate(String stripeResponseJson) {
                synchronized (CustomerSession.class) {
                    session.ephemeralKey = stripeResponseJson;
                }
            }

            @Override
            public void onKeyUpdateFailure(int responseCode, String message) {
            }
        });
    }
}
