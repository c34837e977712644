package com.garrino.api.digiAuth.utils

/**
 * The app's shared-element transition, under the name the sign-in screens import.
 */
typealias SharedElementTransition = com.garrino.cdr.presentation.SharedElementTransition
