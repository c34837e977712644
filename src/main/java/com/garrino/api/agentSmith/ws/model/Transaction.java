package com.garrino.api.agentSmith.ws.model;

import com.google.gson.annotations.SerializedName;

/**
 * A store purchase to verify: the purchase JSON as the store gave it, and the store's signature
 * of it.
 */
public class Transaction {
    @SerializedName("receipt")
    private final String receipt;
    @SerializedName("signature")
    private final String signature;

    public Transaction(String receipt, String signature) {
        this.receipt = receipt;
        this.signature = signature;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getSignature() {
        return signature;
    }
}
