/*
 * Road sign with a per-sign recognition counter and a shared threshold constant of 2.
 */
package com.garrino.cdr.domain.flashcards.model

data class RoadSign(
    val id: String,
    val name: String,
    val imageResourceName: String,
    val recognitionCount: Int) {

    companion object {
        const val LEARNED_THRESHOLD = 2
    }
}
