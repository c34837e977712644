/*
 * Holds claims decoded from a token body and answers role checks on them. Client roles are read
 * only from the resource_access entry keyed by the authorized party (azp), so roles granted to
 * other clients are ignored.
 */
package com.garrino.api.auth.internal.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

internal data class Payload(
    @SerializedName("iss") val issuer: String,
    @SerializedName("azp") val authorizedParty: String,
    @SerializedName("exp") val expirationTimeSeconds: Long,
    @SerializedName("iat") val issuedAtTimeSeconds: Long,
    @SerializedName("email") val email: String,
    @SerializedName("sub") val subject: String,
    @SerializedName("resource_access") val resourceAccess: Map<String, RoleList>?,
    @SerializedName("realm_access") val realmAccess: RoleList?
) : Serializable {

    data class RoleList(
        @SerializedName("roles") val roles: List<String>?
    ) : Serializable

    val isOnHold: Boolean
        get() = hasClientRole(ON_HOLD_ROLE)

    /**
     * With azp "app" and resource_access {"app": roles ["on_hold"]}, the result is true for
     * "on_hold". A null map, a missing key or null roles gives false.
     */
    fun hasClientRole(role: String) =
        resourceAccess?.containsKey(authorizedParty) == true && resourceAccess[authorizedParty]?.roles?.contains(role) == true

    /**
     * Realm roles ignore azp. A null realm_access or a null roles list gives false.
     */
    fun hasRealmRole(role: String) = realmAccess?.roles?.contains(role) == true

    companion object {
        private const val ON_HOLD_ROLE = "on_hold"
    }
}
