/*
 * Translates a user profile between its stored entity form and the domain UserProfile, in both
 * directions. statusMapper and getStatusEntityId share the four status strings below, so a profile
 * read as PRO, STUDENT, HIGH_SCHOOL or JOB_SEEKER is written back with the same string. Reading
 * fills absent parts with nulls and empty lists. Writing turns blank strings and empty lists back
 * into nulls and leaves out any sub-object that carries nothing.
 */
package com.garrino.cdr.data.mapper

import com.garrino.cdr.data.entity.UserProfileEntity
import com.garrino.cdr.domain.userprofile.DomainInfo
import com.garrino.cdr.domain.userprofile.StatusScholarshipInfo
import com.garrino.cdr.domain.userprofile.UserProfile

import java.util.Calendar

private const val STUDENT_STATUS_STRING = "student"
private const val JOB_SEEKER_STATUS_STRING = "job-seeker"
private const val PRO_STATUS_STRING = "professional"
private const val HIGH_SCHOOL_STATUS_STRING = "high-school"


/**
 * A null string gives NONE, any unrecognised string gives OTHER, and each of the four constants
 * gives its matching status.
 */
fun statusMapper(status: String?): UserProfile.Status {
    return if( status == null) UserProfile.Status.NONE else {
        when (status) {
            PRO_STATUS_STRING -> UserProfile.Status.PRO
            HIGH_SCHOOL_STATUS_STRING -> UserProfile.Status.HIGH_SCHOOL
            JOB_SEEKER_STATUS_STRING -> UserProfile.Status.JOB_SEEKER
            STUDENT_STATUS_STRING ->  UserProfile.Status.STUDENT
            else-> UserProfile.Status.OTHER
        }
    }

}

/**
 * NONE, OTHER and any other status without a stored string give null. userProfileEntityMapper then
 * leaves situation out, so an OTHER read from an unknown string is not written back.
 */
fun getStatusEntityId(status: UserProfile.Status): String? {
    return when (status) {
        UserProfile.Status.PRO -> PRO_STATUS_STRING
        UserProfile.Status.STUDENT -> STUDENT_STATUS_STRING
        UserProfile.Status.HIGH_SCHOOL -> HIGH_SCHOOL_STATUS_STRING
        UserProfile.Status.JOB_SEEKER -> JOB_SEEKER_STATUS_STRING
        else -> null
    }
}

fun userProfileMapper(
    userProfileEntity: UserProfileEntity,
    statusScholarshipInfoList: List<StatusScholarshipInfo>,
    domainInfoList: List<DomainInfo>
): UserProfile {
    val situation = userProfileEntity.situation
    val status = statusMapper(situation?.status)
    // Without a situation, scholarship and study area still get objects with null ids and empty
    // lists, so callers need no null checks on them.
    val scholarship = situation?.run {
        UserProfile.Scholarship(
            levelId = level,
            diplomaId = diploma,
            specialityIdList = specialityList ?: emptyList()
        )
    } ?: UserProfile.Scholarship(levelId = null, diplomaId = null, specialityIdList = emptyList())

    val studyArea = situation?.run {
        UserProfile.StudyArea(
            domainId = domain,
            sectorIdList = sectorList ?: emptyList()
        )
    } ?: UserProfile.StudyArea(domainId = null, sectorIdList = emptyList())

    // A missing newsletters block gives both flags as null rather than false.
    val newsletters = userProfileEntity.newsletters?.run {
        UserProfile.Newsletters(
            garriNo = garriNo,
            partners = partners
        )
    } ?: UserProfile.Newsletters(null, null)

    return UserProfile(
        statusScholarshipInfoList = statusScholarshipInfoList,
        domainInfoList = domainInfoList,
        email = userProfileEntity.email,
        firstName = userProfileEntity.firstName,
        status = status,
        newsletters = newsletters,
        postalCode = userProfileEntity.address?.postalCode,
        scholarship = scholarship,
        studyArea = studyArea
    )
}

fun userProfileEntityMapper(userProfile: UserProfile): UserProfileEntity {
    return UserProfileEntity(
        email = userProfile.email,
        firstName = userProfile.firstName?.let {
            // A blank first name is stored as null instead of an empty string.
            if( it.isBlank()){
                null
            }else{
                it
            }
        },
        address = userProfile.postalCode?.let {
            // A blank postal code drops the whole address object.
            if( it.isBlank()){
                null
            }else{
                UserProfileEntity.Address(
                    postalCode = it
                )
            }
        },
        situation = getStatusEntityId(status = userProfile.status)?.let {
            // The clock is read when the mapping runs, so the stored year depends on when the
            // profile is saved.
            val instance = Calendar.getInstance()
            return@let UserProfileEntity.Situation(
                status = it,
                level = userProfile.scholarship.levelId,
                diploma = userProfile.scholarship.diplomaId,
                domain = userProfile.studyArea.domainId,
                sectorList = userProfile.studyArea.sectorIdList.run{
                    // An empty sector list is written as null, and the speciality list below is
                    // handled the same way.
                    if( isNotEmpty()){
                        this
                    }else{
                        null
                    }
                },
                specialityList = userProfile.scholarship.specialityIdList.run {
                    if( isNotEmpty()){
                        this
                    }else{
                        null
                    }
                },
                // Before August the school year started the previous calendar year
                year = instance[Calendar.YEAR].run {
                    // Calendar.MONTH counts from zero, so 7 is August. In March (month 2) of year
                    // Y the stored year is Y - 1, while in September (month 8) it is Y.
                    if( instance[Calendar.MONTH] < 7){
                        this - 1
                    }else{
                        this
                    }
                }
            )
        },
        newsletters = userProfile.newsletters.run {
            // The block is written when at least one flag is set. The other flag may still be null
            // inside it.
            if( garriNo != null || partners != null){
                UserProfileEntity.Newsletters(
                    garriNo = garriNo,
                    partners = partners
                )
            }else{
                null
            }
        }
    )
}
