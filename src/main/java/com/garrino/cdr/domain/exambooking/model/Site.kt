/*
 * Serializable exam site with its center type, display name, address and coordinates.
 */
package com.garrino.cdr.domain.exambooking.model

import java.io.Serializable

data class Site(
    val id: String,
    val centerType: ExamCenterType,
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double
) : Serializable
