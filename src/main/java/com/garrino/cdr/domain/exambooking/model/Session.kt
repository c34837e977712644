/*
 * Immutable, serializable exam session attached to its Site; the end date and registration limit
 * date may be null.
 */
package com.garrino.cdr.domain.exambooking.model

import java.io.Serializable
import java.util.Date

data class Session(
    val sessionId: String,
    val startDate: Date,
    val endDate: Date?,
    val registrationLimitDate: Date?,
    val site: Site
) : Serializable {

    companion object {
        const val SIZE_SEARCH = 50
    }
}
