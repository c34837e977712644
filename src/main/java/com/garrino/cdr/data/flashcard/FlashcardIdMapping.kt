package com.garrino.cdr.data.flashcard

import com.google.gson.annotations.SerializedName as c_2

/**
 * Links a flashcard's old id to its gutenberg id.
 */
internal data class FlashcardIdMapping(
        @field:c_2("old_id") val oldId: String,
        @field:c_2("gutenberg_id") val gutenbergId: String
)
