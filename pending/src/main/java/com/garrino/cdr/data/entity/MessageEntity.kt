/*
 * Holds one message read by Gson, ordered by snippet.publishedAt and identified by its id compared
 * without regard to letter case, so equality and hashing ignore snippet, author details and
 * sendState.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

class MessageEntity(
        @SerializedName("id")  val id: String,
        @SerializedName("snippet")  val snippet: SnippetMessageEntity,
        @SerializedName("authorDetails")  val authorDetails: AuthorDetailsEntity,
        val sendState : Boolean = true) : Comparable<MessageEntity> {

    override fun compareTo(other: MessageEntity): Int {
        return when {
            this.snippet.publishedAt < other.snippet.publishedAt  -> -1
            this.snippet.publishedAt == other.snippet.publishedAt -> 0
            else -> 1
        }
    }

    override operator fun equals(other: Any?): Boolean {
        return (other != null) && ((other === this) || (other is MessageEntity &&  other.id.equals(id, true)))
    }

    override fun hashCode(): Int {
        // Each char is folded to lower case before hashing, so "AbC" and "abc" hash alike,
        // matching the case-blind equals.
        var h = 0
        for (c in id) h = 31 * h + Character.toLowerCase(Character.toUpperCase(c)).hashCode()
        return h
    }



}
