/*
 * Chat message entity whose isSent flag defaults to false and can change after construction.
 */
package com.garrino.cdr.domain.message

class MessageChat(
        val id: String,
        val displayName: String,
        val displayMessage: String,
        var isSent: Boolean = false
)
