/*
 * Request body fragment that Gson serialises as a resourceId object. Its kind is fixed to the
 * channel type, and its channelId is the value passed to the constructor.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

public class SnippetSubscribeChannelEntity {

    @SerializedName("resourceId")
    private final ResourceId resourceId;

    SnippetSubscribeChannelEntity(final String channelId) {
        resourceId = new ResourceId(channelId);
    }

    class ResourceId {

        @SerializedName("kind")
        private final String kind;

        @SerializedName("channelId")
        private final String channelId;

        ResourceId(final String channelId) {
            this.kind = "youtube#channel";
            this.channelId = channelId;
        }
    }
}
