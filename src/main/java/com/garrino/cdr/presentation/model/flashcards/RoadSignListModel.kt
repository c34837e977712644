package com.garrino.cdr.presentation.model.flashcards

import com.garrino.cdr.domain.flashcards.model.RoadSign

/**
 * Bundles a list of road signs with an isPremium flag.
 */
data class RoadSignListModel(val isPremium: Boolean, val roadSignList: List<RoadSign>)
