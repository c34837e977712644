/*
 * Gson-mapped pair linking a flashcard's old_id to its gutenberg_id.
 */
package com.garrino.cdr.data.flashcard

import com.google.gson.annotations.SerializedName

internal data class FlashcardIdMapping(
        @field:SerializedName("old_id") val oldId: String,
        @field:SerializedName("gutenberg_id") val gutenbergId: String
)
