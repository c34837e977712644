package com.garrino.cdr.domain

/**
 * Progress of a lesson or a quiz for the user. Stored by position, so the order stays as it is.
 */
enum class Status {
    NOT_DEFINED,
    READY,
    PROGRESS,
    END
}
