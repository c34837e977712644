/*
 * Gson-mapped holder for a single video id string read from the videoId key.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

class ResourceIdEntity(@SerializedName("videoId")  val videoId: String)
