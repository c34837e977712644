/*
 * Gson model for the snippet of a playlist item, holding the item's position in the playlist and
 * the resourceId object it points to.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

public class SnippetPlaylistEntity {

    @SerializedName("position")
    private int position;

    @SerializedName("resourceId")
    private ResourceIdEntity resourceIdEntity;

    public int getPosition() {
        return position;
    }

    public ResourceIdEntity getResourceIdEntity() {
        return resourceIdEntity;
    }
}
