package com.garrino.cdr.data.video.model

import gm.c_2

class VideoListEntity(@c_2("items") val items: List<VideoEntity>)
