/*
 * Request body holding only an API version string, serialized by Gson under the key apiVersion.
 */
package com.garrino.cdr.data.entity.freefrive;

import com.google.gson.annotations.SerializedName;

public class StripeApiEntity {
    @SerializedName("apiVersion")
    final String apiVersion;

    public StripeApiEntity(String apiVersion) {
        this.apiVersion = apiVersion;
    }
}
