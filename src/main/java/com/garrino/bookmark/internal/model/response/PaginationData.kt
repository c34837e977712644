/*
 * Carries only the "last_page" number from a paginated response's "meta" object.
 */
package com.garrino.bookmark.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class PaginationData(
    @SerializedName("last_page")
    val lastPage: Int
)
