/*
 * Maps the JSON "resourceId" object, linking a playlist snippet to its video id.
 */
package com.garrino.cdr.data.video.model

import com.google.gson.annotations.SerializedName

class SnippetPlaylistEntity(@SerializedName("resourceId") val resourceIdEntity: ResourceIdEntity)
