/*
 * Person record whose fields, unlike those of BookingUserInfo, are all required and non-null,
 * including the isPmr flag.
 */
package com.garrino.cdr.domain.exambooking.model

import java.util.Date

data class Person(val neph: String,
                  val genre: Genre,
                  val firstName: String,
                  val lastName: String,
                  val mail: String,
                  val birthday: Date,
                  val phone: String,
                  val address: String,
                  val city: String,
                  val zipCode: String,
                  val isPmr: Boolean) {

    /**
     * Genre has two values, separate from the UserGender type that BookingUserInfo uses.
     */
    enum class Genre { MALE, FEMALE }
}
