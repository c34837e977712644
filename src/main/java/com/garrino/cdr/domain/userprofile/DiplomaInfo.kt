/*
 * Serializable diploma entry whose speciality choices default to an empty list.
 */
package com.garrino.cdr.domain.userprofile

import java.io.Serializable

data class DiplomaInfo(val id: String, val name: String?, val specialityList: List<SpecialityInfo> = listOf()) :
        Serializable
