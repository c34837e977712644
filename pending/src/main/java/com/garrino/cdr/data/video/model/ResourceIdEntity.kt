package com.garrino.cdr.data.video.model

import gm.c_2

class ResourceIdEntity(@c_2("videoId") val videoId: String)
