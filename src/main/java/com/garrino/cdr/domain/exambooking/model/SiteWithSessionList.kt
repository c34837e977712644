/*
 * Site fields copied flat, plus the sessions held there; unlike Site, not Serializable.
 */
package com.garrino.cdr.domain.exambooking.model

data class SiteWithSessionList(
    val id: String,
    val centerType: ExamCenterType,
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val sessionList: List<Session>
)
