/*
 * Derives the user's Role from a token. The roles are checked in a fixed order and the first match
 * wins, while a null token or no matching role gives NONE.
 */
package com.garrino.cdr.data.mapper

import com.garrino.api.auth.model.KeycloakToken
import com.garrino.cdr.domain.user.Role

object RoleMapper {

    fun mapRole(token: KeycloakToken?): Role {
        return when {
            // Example: a token holding both the "abonne" and "abonne_coach" client roles maps to
            // PREMIUM_APP.
            token?.hasRealmRole("digipass") == true -> Role.PREMIUM_DIGI_PASS
            token?.hasClientRole("abonne") == true -> Role.PREMIUM_APP
            token?.hasClientRole("abonne_coach") == true -> Role.PREMIUM_ASSISTED
            // On hold rôle
            token?.hasClientRole("on_hold") == true -> Role.ON_HOLD
            else -> Role.NONE
        }

    }

}
