/*
 * Gson model holding whether a channel status reports being linked.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

class StatusChannelEntity(
        @SerializedName("isLinked") val isLinked: Boolean)
