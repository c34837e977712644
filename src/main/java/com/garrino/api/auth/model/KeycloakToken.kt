/*
 * Parses a compact three-part JWT into header, payload and signature when it is constructed, and
 * answers questions about its claims. The constructor throws IllegalArgumentException unless the
 * string has exactly two dots, and bad Base64 or JSON also fails construction. verify checks
 * issuer, authorized party and a skew-tolerant time window against KeycloakConfig, then checks the
 * RS256 signature with the realm public key, and turns any exception into false. TokenService
 * calls verify before storing tokens and isExpired when reading them back.
 */
package com.garrino.api.auth.model

import android.util.Base64
import com.garrino.api.auth.internal.model.KeycloakConfig
import com.garrino.api.auth.internal.model.Payload
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.System.currentTimeMillis
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

class KeycloakToken(
    val accessToken: String
) : Serializable {

    private val header: Header

    private val payload: Payload

    /**
     * Bytes of "header.payload" exactly as received, which is the content the signature covers.
     */
    private val signedContentBytes: ByteArray
    private val signatureBytes: ByteArray

    val userSsoId : String get() = payload.subject
    val email : String get() = payload.email

    fun hasClientRole(role: String) = payload.hasClientRole(role)
    fun hasRealmRole(role: String) = payload.hasRealmRole(role)
    val isOnHold get() = payload.isOnHold

    fun issuedAtMs(): Long {
        // Converts the iat claim from seconds to milliseconds: 1,700,000,000 becomes
        // 1,700,000,000,000.
        return payload.issuedAtTimeSeconds * 1000
    }

    // Not checking it is properly signed
    fun isExpired(): Boolean {
        // An expiry equal to the current millisecond already counts as expired, and no skew
        // allowance applies here, unlike verifyTime.
        return payload.expirationTimeSeconds * 1000 <= currentTimeMillis()
    }

    init {
        // "a.b.c" passes; "a.b" fails at the second check and "a.b.c.d" at the third.
        val firstPeriodIndex = accessToken.indexOf('.')
        if (firstPeriodIndex == -1) throw IllegalArgumentException()
        val secondPeriodIndex = accessToken.indexOf('.', firstPeriodIndex + 1)
        if (secondPeriodIndex == -1) throw IllegalArgumentException()
        if (accessToken.indexOf('.', secondPeriodIndex + 1) != -1) throw IllegalArgumentException()

        // JWT segments use the base64url alphabet, hence URL_SAFE decoding.
        header =
            Gson().fromJson(Base64.decode(accessToken.substring(0, firstPeriodIndex), Base64.URL_SAFE).decodeToString(), Header::class.java)
        payload =
            Gson().fromJson(Base64.decode(accessToken.substring(firstPeriodIndex + 1, secondPeriodIndex), Base64.URL_SAFE).decodeToString(), Payload::class.java)
        signatureBytes =
            Base64.decode(accessToken.substring(secondPeriodIndex + 1), Base64.URL_SAFE)
        signedContentBytes = accessToken.substring(0, secondPeriodIndex)
            .toByteArray()
    }

    // For client side verification
    internal fun verify(config: KeycloakConfig) = try {
        // The && short-circuits, so the signature is checked only when every claim matches, and
        // key or signature errors become false.
        verifyClaims(config) && verifySignature(generatePublicKey(config.realmPublicKey))
    } catch (exception: Exception) {
        false
    }

    private fun verifyClaims(config: KeycloakConfig): Boolean {
        val currentTimeMs = currentTimeMillis()
        return verifyIssuer(config) && verifyAuthorizedParty(config) && verifyTime(currentTimeMs)
    }

    private fun verifyTime(currentTimeMs: Long): Boolean {
        // Accepts clock times from iat minus 300 s through exp plus 300 s: iat 1000 and exp 1600
        // accept 700 s to 1900 s.
        return currentTimeMs <= (payload.expirationTimeSeconds + ACCEPTABLE_TIME_SKEW_SECONDS) * 1000 && currentTimeMs >= (payload.issuedAtTimeSeconds - ACCEPTABLE_TIME_SKEW_SECONDS) * 1000
    }

    private fun verifyIssuer(config: KeycloakConfig): Boolean {
        // The issuer must equal authServerUrl followed by "/realms/" and the realm name, compared
        // as exact strings.
        return payload.issuer == config.authServerUrl + "/realms/" + config.realm
    }

    private fun verifyAuthorizedParty(config: KeycloakConfig): Boolean {
        return payload.authorizedParty == config.resource
    }

    private fun verifySignature(publicKey: PublicKey): Boolean {
        // Only RS256 is accepted; any other alg value, including "none", returns false.
        return if ("RS256" == header.algorithm) {
            val signature = Signature.getInstance("SHA256withRSA")
            signature.initVerify(publicKey)
            signature.update(signedContentBytes)
            try {
                signature.verify(signatureBytes)
            } catch (e: SignatureException) {
                false
            }
        } else {
            false
        }
    }

    /**
     * Expects an X.509 SubjectPublicKeyInfo key in standard Base64.
     */
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            return KeyFactory
                .getInstance("RSA")
                .generatePublic(
                    X509EncodedKeySpec(
                        Base64.decode(encodedPublicKey, Base64.DEFAULT)
                    )
                )
        } catch (ex: NoSuchAlgorithmException) {
            throw RuntimeException(ex)

        } catch (invalidKeySpecException: InvalidKeySpecException) {
            // verify catches this and returns false.
            throw IllegalArgumentException(invalidKeySpecException)
        }
    }

    data class Header(
        @SerializedName("alg") val algorithm: String
    ) : Serializable

    private companion object {
        /**
         * Five minutes, that is 300 seconds.
         */
        const val ACCEPTABLE_TIME_SKEW_SECONDS = 5 * 60L
    }
}
