package com.garrino.api.digiAuth

/**
 * The first screen DigiAuthActivity shows, passed as a Serializable extra and sent back with the
 * result.
 */
enum class AuthType {
    SIGN_IN,
    REGISTER
}
