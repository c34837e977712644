// Stand-in for the Stripe Android SDK (card payment service): receives the result of a payment call.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
