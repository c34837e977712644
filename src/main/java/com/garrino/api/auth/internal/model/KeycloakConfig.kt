/*
 * Loads Keycloak client settings from the app's keycloak.json asset. The whole file is read as
 * UTF-8 text, and Gson then maps its hyphenated JSON keys onto the constructor properties.
 */
package com.garrino.api.auth.internal.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.IOException
import okio.buffer
import okio.source

internal class KeycloakConfig constructor(
    @SerializedName("auth-server-url") val authServerUrl: String,
    @SerializedName("realm") val realm: String,
    @SerializedName("resource") val resource: String,
    @SerializedName("realm-public-key") val realmPublicKey: String,
    @SerializedName("account-base-url") val accountBaseUrl: String,
    @SerializedName("garrino-client") val garrinoClient: String
) {
    companion object {
        /**
         * Reads the asset before parsing, so a missing file fails before Gson runs.
         */
        fun createFromAssetFile(context: Context): KeycloakConfig {
            val configFileContent = getConfigFileContent(context)

            return try {
                Gson().fromJson(configFileContent, KeycloakConfig::class.java)
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }

        private fun getConfigFileContent(context: Context): String {
            return try {
                val source = context.assets.open("keycloak.json").source()
                // use closes the buffered source, and with it the asset stream, even when reading
                // throws.
                source.buffer().use { it.readUtf8() }
            } catch (e: IOException) {
                // Any IOException from opening or reading, not only a missing file, surfaces as
                // this unchecked error.
                throw RuntimeException("Provide a keycloak configuration json file in assets named keycloak.json")
            }
        }
    }

}
