package com.garrino.cdr.domain.user

/**
 * The signed-in user as the access token describes it.
 */
data class User(val email: String?, val role: Role) {
    val isPremium: Boolean
        get() = role.isPremium
}
