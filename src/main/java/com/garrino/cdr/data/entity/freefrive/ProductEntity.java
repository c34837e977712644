/*
 * Gson model of a product, whose integer price FreeDriveDataRepository divides by 100.
 */
package com.garrino.cdr.data.entity.freefrive;

import com.google.gson.annotations.SerializedName;

public class ProductEntity {
    @SerializedName("price")
    private int price;

    public int getPrice() {
        return price;
    }
}
