/*
 * Names the two authentication modes, CONNECT and REGISTER, as a closed set.
 */
package com.garrino.cdr.domain.user

enum class AuthenticationType {
    CONNECT, REGISTER
}
