/*
 * Mutable form state for editing a profile: email is fixed, and the other fields start as null,
 * NONE or false until userProfileEditModelMapper fills them.
 */
package com.garrino.cdr.presentation.model.core

import com.garrino.cdr.domain.userprofile.UserProfile

import java.util.Date

class UserProfileEditModel(val email:String) {
    var firstName: String? = null
    var birthday: Date? = null
    var postalCode: String? = null
    var status: UserProfile.Status = UserProfile.Status.NONE
    var level: String? = null
    var diploma: String? = null
    var domain: String? = null
    /**
     * Holds the sector names as one comma-separated string.
     */
    var sector: String? = null
    var drivingSchoolStudent: Boolean = false
    var newsletterGarriNo: Boolean = false
    var newsletterPartner: Boolean = false
}
