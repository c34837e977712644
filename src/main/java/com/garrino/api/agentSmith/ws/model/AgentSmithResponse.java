package com.garrino.api.agentSmith.ws.model;

import com.google.gson.annotations.SerializedName;

/**
 * One subscription the payment service granted after verifying a purchase.
 */
public class AgentSmithResponse {
    @SerializedName("product_id")
    private String productId;
    @SerializedName("expiry_date")
    private String expiryDate;

    public String getProductId() {
        return productId;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
