/*
 * Defines string role codes and the Role enum, whose isPremium marks three of the five roles as
 * premium.
 */
package com.garrino.cdr.domain.user

const val ROLE_ON_HOLD: String = "on_hold"
const val ROLE_SUBSCRIBE = "abonne"
const val ROLE_SUBSCRIBE_ASSISTED = "abonne_coach"
const val ROLE_DIGI_PASS = "digipass"

enum class Role {
    NONE,
    ON_HOLD,
    PREMIUM_APP,
    PREMIUM_DIGI_PASS,
    PREMIUM_ASSISTED;

    /**
     * False only for NONE and ON_HOLD.
     */
    val isPremium: Boolean
        get() {
            return this == PREMIUM_APP
                    || this == PREMIUM_DIGI_PASS
                    || this == PREMIUM_ASSISTED
        }
}
