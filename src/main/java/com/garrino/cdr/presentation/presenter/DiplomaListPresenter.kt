/*
 * Holds a DiplomaListView and renders a ready-made diploma list straight into it, with no loading,
 * mapping or threading.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.presentation.model.core.DiplomaItemModel
import com.garrino.cdr.presentation.view.DiplomaListView

class DiplomaListPresenter {

    lateinit var view: DiplomaListView

    fun initialize(view: DiplomaListView, diplomaList: List<DiplomaItemModel>) {
        this.view = view
        view.renderDiplomaList(diplomaList)
    }

}
