/*
 * Pairs a road sign list with the containsLearnedSigns boolean flag.
 */
package com.garrino.cdr.domain.flashcards.model

data class RoadSignList (
    val roadSignList: List<RoadSign>,
    val containsLearnedSigns:Boolean
)
