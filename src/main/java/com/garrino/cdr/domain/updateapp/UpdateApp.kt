/*
 * Holds a build version number together with the text describing that update.
 */
package com.garrino.cdr.domain.updateapp

data class UpdateApp(
    val buildVersion: Int,
    val updateText: String
)
