package com.garrino.cdr.data.video.model

import gm.c_2

/**
 * Only the "standard" thumbnail entry is mapped.
 */
class ThumbnailsEntity(@c_2("standard") val resourceEntity: ResourceEntity)
