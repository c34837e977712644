/*
 * Request body for a payment, serialized by Gson as the source id and a platform field that the
 * constructor always sets to android.
 */
package com.garrino.cdr.data.entity.freefrive;

import com.google.gson.annotations.SerializedName;

public class PaymentEntity {
    @SerializedName("source")
    final String sourceId;
    @SerializedName("platform")
    final String platform;

    public PaymentEntity(String sourceId) {
        this.sourceId = sourceId;
        this.platform = "android";
    }
}
