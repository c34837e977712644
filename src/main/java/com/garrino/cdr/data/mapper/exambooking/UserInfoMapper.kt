/*
 * Flattens the booking-query user into BookingUserInfo. It joins the street parts into one line
 * and parses the birthday and gender into domain types.
 */
package com.garrino.cdr.data.mapper.exambooking

import com.garrino.cdr.data.UserForBookingQuery
import com.garrino.cdr.data.type.Gender
import com.garrino.cdr.domain.exambooking.model.BookingUserInfo
import com.garrino.cdr.domain.exambooking.model.UserGender

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object UserInfoMapper {
    fun mapBookingUserInfo(user: UserForBookingQuery.User): BookingUserInfo {
        val address = user.address?.let {
            it.streetNumber to it.streetName
        }
        // When both parts are present they are joined with a space, so "12" and "R" give "12 R".
        // If either part is null or blank, a non-blank number is used. Otherwise the street name
        // is used as it is, and it may itself be null or blank.
        val fullAddress =
            if (address?.first.isNullOrBlank() || address?.second.isNullOrBlank()) {
                address?.first?.takeIf { it.isNotBlank() } ?: address?.second
            } else {
                "${address?.first} ${address?.second}"
            }
        return BookingUserInfo(
            neph = user.neph,
            surname = user.lastName,
            firstName = user.firstName,
            email = user.email,
            birthdayDate = try {
                // A birthday not in yyyy-MM-dd form yields null instead of failing the whole
                // mapping.
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE)
                user.birthday?.let { format.parse(it) }
            } catch (e: ParseException) {
                null
            },
            phone = user.phone,
            gender = when (user.gender) {
                Gender.M -> UserGender.MALE
                Gender.F -> UserGender.FEMALE
                else -> null
            },
            address = fullAddress,
            zipCode = user.address?.postalCode,
            locality = user.address?.city
        )
    }
}
