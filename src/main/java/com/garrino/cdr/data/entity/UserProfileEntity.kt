/*
 * Gson model of a user profile: a required email, plus an optional first name, address, situation
 * and newsletter choices, each nested as its own data class. As data classes, they get value
 * equality and copy.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

data class UserProfileEntity(
        @SerializedName("email") val email: String,
        @SerializedName("firstName") val firstName: String?,
        @SerializedName("address") val address: Address?,
        @SerializedName("situation") val situation: Situation?,
        @SerializedName("newsletters") val newsletters: Newsletters?) {
    /**
     * Year is a plain Int, unlike the nullable fields around it, and version defaults to "v3" when
     * a caller omits it.
     */
    data class Situation(
            @SerializedName("status") val status: String?,
            @SerializedName("level") val level: String?,
            @SerializedName("diploma") val diploma: String?,
            @SerializedName("domain") val domain: String?,
            @SerializedName("sectors") val sectorList: List<String>?,
            @SerializedName("specialities") var specialityList: List<String>?,
            @SerializedName("year") var year: Int,
            @SerializedName("version") val version: String = "v3")
    data class Newsletters(
            @SerializedName("garriNo") var garriNo: Boolean?,
            @SerializedName("partners") var partners: Boolean?)
    /**
     * Because postalCode defaults to null, Address() builds an empty address.
     */
    data class Address(
            @SerializedName("postalCode") val postalCode: String? = null)
}
