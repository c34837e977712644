/*
 * Gson model for one channel item, exposing its nested "status" object (link state) and its
 * "snippet" object (title).
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

public class ChannelEntity {

    @SerializedName("status")
    private StatusChannelEntity status;

    @SerializedName("snippet")
    private SnippetChannelEntity snippet;

    public StatusChannelEntity getStatus() {
        return status;
    }

    public SnippetChannelEntity getSnippet() {
        return snippet;
    }

}
