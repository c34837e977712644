/*
 * Serializable leaf option with an id and an optional display name.
 */
package com.garrino.cdr.domain.userprofile

import java.io.Serializable

data class SpecialityInfo(val id: String, val name: String?) : Serializable
