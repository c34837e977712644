package com.garrino.cdr.data.video.model

import gm.c_2
import java.util.ArrayList

/**
 * nextPageToken may be null, while itemList is declared non-null.
 */
class PlaylistContentEntity(@c_2("nextPageToken") val nextPageToken: String?,
                            @c_2("items") val itemList: ArrayList<PlayListContentItemEntity>)
