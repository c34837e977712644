/*
 * Holds a SectorListView and renders a ready-made sector list straight into it, with no loading,
 * mapping or threading.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.presentation.model.core.SectorItemModel
import com.garrino.cdr.presentation.view.SectorListView

class SectorListPresenter {

    lateinit var view: SectorListView

    fun initialize(view: SectorListView, sectorList: List<SectorItemModel>) {
        this.view = view
        view.renderSectorList(sectorList)
    }

}
