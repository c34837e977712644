/*
 * Serializable school level listing the diplomas that can be chosen under it.
 */
package com.garrino.cdr.domain.userprofile

import java.io.Serializable

data class LevelInfo(val id: String, val name: String?, val diplomaList: List<DiplomaInfo>) : Serializable
