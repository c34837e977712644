package com.garrino.cdr.presentation.view

import com.garrino.cdr.presentation.model.flashcards.RoadSignListModel

/**
 * Screen contract for the road sign list.
 */
interface RoadSignListView : LoadDataView {
    fun renderRoadSignList(roadSignListModel: RoadSignListModel)
}
