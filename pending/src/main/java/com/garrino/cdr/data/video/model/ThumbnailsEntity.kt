/*
 * Wraps the standard thumbnail resource from the JSON key standard.
 */
package com.garrino.cdr.data.video.model

import com.google.gson.annotations.SerializedName

class ThumbnailsEntity(@SerializedName("standard") val resourceEntity: ResourceEntity)
