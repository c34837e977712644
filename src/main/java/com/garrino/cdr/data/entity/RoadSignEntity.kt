/*
 * Data class for one road sign read by Gson; two signs are equal when id, name and image all
 * match.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

data class RoadSignEntity(@SerializedName("id") val id: String,
                          @SerializedName("name") val name: String,
                          @SerializedName("image") val image: String)
