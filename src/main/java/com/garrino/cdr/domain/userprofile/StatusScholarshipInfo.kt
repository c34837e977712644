/*
 * Ties a profile status to the school levels offered for it.
 */
package com.garrino.cdr.domain.userprofile

data class StatusScholarshipInfo(
    val status: UserProfile.Status,
    val levelList: List<LevelInfo>
)
