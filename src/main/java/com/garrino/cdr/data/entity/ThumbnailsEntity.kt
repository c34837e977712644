/*
 * Gson model of a thumbnail set, keeping only the standard-size resource.
 */
package com.garrino.cdr.data.entity

import com.garrino.cdr.data.entity.youtube.ResourceEntity
import com.google.gson.annotations.SerializedName

class ThumbnailsEntity(
        @SerializedName("standard") val resourceEntity: ResourceEntity)
