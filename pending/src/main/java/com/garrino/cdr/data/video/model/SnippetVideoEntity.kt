/*
 * Video snippet model; its title getter strips a phrase on each read.
 */
package com.garrino.cdr.data.video.model

import com.google.gson.annotations.SerializedName

class SnippetVideoEntity(
    title: String?,
    @SerializedName("thumbnails") val thumbnailsEntity: ThumbnailsEntity,
    @SerializedName("liveBroadcastContent") val liveBroadcastContent: String)
{
    @SerializedName("title") var title : String? = title
    get() = field?.replace("Code de la Route : ".toRegex(), "")

    companion object
}
