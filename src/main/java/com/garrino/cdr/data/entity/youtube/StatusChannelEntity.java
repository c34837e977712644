/*
 * Gson model for channel status. isLinked is a boxed Boolean, so it stays null when the field is
 * absent.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

public class StatusChannelEntity {

    @SerializedName("isLinked")
    private Boolean isLinked;

    public Boolean getIsLinked() {
        return isLinked;
    }

}
