package com.garrino.cdr.data.video.model

import gm.c_2

class SnippetPlaylistEntity(@c_2("resourceId") val resourceIdEntity: ResourceIdEntity)
