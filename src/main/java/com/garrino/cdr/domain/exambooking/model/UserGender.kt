/*
 * User gender choices, limited to the two declared values FEMALE and MALE.
 */
package com.garrino.cdr.domain.exambooking.model

enum class UserGender {
    FEMALE, MALE
}
