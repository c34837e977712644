package com.garrino.api.auth.model

/**
 * A sign-in or registration failure whose message can be shown to the user as it is.
 */
class AuthException(message: String) : Exception(message)
