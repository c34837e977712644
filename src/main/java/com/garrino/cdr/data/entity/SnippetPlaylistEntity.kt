/*
 * Gson model for a playlist snippet, keeping only its nested resourceId object.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

class SnippetPlaylistEntity(
        @SerializedName("resourceId") val resourceIdEntity: ResourceIdEntity)
