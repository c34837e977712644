/*
 * Flattens a UserProfile into a UserProfileEditModel, copying plain fields and reducing level,
 * diploma and domain to their names.
 */
@file:JvmName("UserProfileEditModelKt")

package com.garrino.cdr.presentation.model.core

import com.garrino.cdr.domain.userprofile.UserProfile

fun userProfileEditModelMapper(userProfile: UserProfile): UserProfileEditModel {
    val result = UserProfileEditModel(userProfile.email)
    result.firstName = userProfile.firstName

    // Absent values are skipped, so birthday, the driving-school flag and both newsletter flags
    // keep the model's defaults.
    userProfile.birthday?.let {
        result.birthday = it
    }

    result.postalCode = userProfile.postalCode

    result.status = userProfile.situation.status

    result.level = userProfile.situation.level.name

    result.diploma = userProfile.situation.diploma.name

    result.domain = userProfile.situation.domain.name

    userProfile.situation.sectorList?.let {
        // Every sector name must be non-null, and the names are joined with ", ", so sectors A and
        // B give "A, B".
        result.sector = it.map { item -> item.name!! }.joinToString()
    }

    userProfile.drivingSchoolStudent?.let {
        result.drivingSchoolStudent = it
    }

    userProfile.newsletters.garriNo?.let {
        result.newsletterGarriNo = it
    }

    userProfile.newsletters.partners?.let {
        result.newsletterPartner = it
    }
    return result
}
