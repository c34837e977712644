/*
 * Holds one review read by Gson: a pseudo, an integer mark and a comment text.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

data class ReviewEntity(@SerializedName("pseudo") val pseudo :  String,
                        @SerializedName("mark") val mark : Int,
                        @SerializedName("comment") val comment : String)
