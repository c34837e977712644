package com.garrino.cdr.domain

/**
 * Whether a query keeps the given ids (IN) or leaves them out (NOT_IN).
 */
enum class Select {
    IN,
    NOT_IN
}
