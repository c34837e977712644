/*
 * Serializable bundle of user details where every field is nullable and defaults to null, so any
 * subset can be built.
 */
package com.garrino.cdr.domain.exambooking.model

import java.io.Serializable
import java.util.Date

data class BookingUserInfo(
    var neph: String? = null,
    val surname: String? = null,
    val firstName: String? = null,
    val email: String? = null,
    val birthdayDate: Date? = null,
    val address: String? = null,
    val zipCode: String? = null,
    val locality: String? = null,
    val phone: String? = null,
    val gender: UserGender? = null
): Serializable
