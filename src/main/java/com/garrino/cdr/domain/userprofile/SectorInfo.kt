package com.garrino.cdr.domain.userprofile

import java.io.Serializable

/**
 * Same shape as the other profile choices: required id, optional display name.
 */
data class SectorInfo(val id: String, val name: String?) : Serializable
