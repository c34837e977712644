package com.garrino.cdr.data.entity.freefrive;

import com.google.gson.annotations.SerializedName;

/**
 * The user's latest order; status is one of "created", "pending", "paid" or "failed".
 */
public class OrderLatestEntity {
    @SerializedName("id")
    private int id;
    @SerializedName("status")
    private String status;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
