@file:JvmName("ServerUrl")

package com.garrino.cdr.utils

/**
 * The setting `cdr.server` (a JVM system property such as `http://127.0.0.1:8089`) points every
 * backend URL of the app at that one server: `https://host/path` becomes `<server>/host/path`.
 * Unset, as on a device, the production URL stays.
 */
fun serverUrl(url: String): String {
    val server = System.getProperty("cdr.server") ?: return url
    return server.trimEnd('/') + "/" + url.substringAfter("://")
}
