/*
 * Lists the two exam center kinds, LA_POSTE and SGS.
 */
package com.garrino.cdr.domain.exambooking.model

enum class ExamCenterType {
    LA_POSTE,
    SGS
}
