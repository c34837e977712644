/*
 * Builds the domain User from the token's email and the role that RoleMapper derives from the same
 * token.
 */
package com.garrino.cdr.data.mapper

import com.garrino.api.auth.model.KeycloakToken
import com.garrino.cdr.domain.user.User

fun userMapper(token: KeycloakToken): User = User(
    email = token.email,
    role = RoleMapper.mapRole(token)
)
