/*
 * Gson model for a subscription list reply that maps the items array to entries, each holding only
 * a subscription id.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseSubscriptionEntity {

    @SerializedName("items")
    private List<SubscriptionEntity> subscriptionEntityList;

    public List<SubscriptionEntity> getSubscriptionEntityList() {
        return subscriptionEntityList;
    }

    public class SubscriptionEntity {

        @SerializedName("id")
        private String id;
    }

}
