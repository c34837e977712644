/*
 * Gson fills both lists; reading one that was never set throws
 * UninitializedPropertyAccessException.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

class SituationEntity {
    @SerializedName("domains") lateinit var domains : List<DomainEntity>
    @SerializedName("statuses") lateinit var statuses : List<StatusEntity>
}
