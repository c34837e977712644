package com.garrino.cdr.data.video.model

import gm.c_2

class SnippetVideoEntity(
    title: String?,
    @c_2("thumbnails") val thumbnailsEntity: ThumbnailsEntity,
    @c_2("liveBroadcastContent") val liveBroadcastContent: String)
{
    /**
     * Every read strips each "Code de la Route : " occurrence; "Code de la Route : Les feux" reads
     * "Les feux".
     */
    @c_2("title") var title : String? = title
    get() = field?.replace("Code de la Route : ".toRegex(), "")

    companion object
}
