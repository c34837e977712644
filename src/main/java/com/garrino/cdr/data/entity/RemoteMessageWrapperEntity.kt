/*
 * Wraps the message under the "cdr" key, which is null when that key is absent.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

data class RemoteMessageWrapperEntity(@SerializedName("cdr") val remoteMessage: RemoteMessageEntity?)
