package com.garrino.cdr.data.updateapp

import gm.c_2

/**
 * Unlike RemoteMessageWrapperEntity, the wrapped entity here is declared non-null.
 */
data class UpdateAppWrapperEntity(@c_2("cdr") val updateAppEntity: UpdateAppEntity)
