/*
 * Screen contract adding about-info rendering to the shared load and error callbacks.
 */
package com.garrino.cdr.presentation.view

import com.garrino.cdr.domain.about.model.AboutInfo

interface AboutView : LoadDataView {
    fun renderAboutInfo(aboutInfo: AboutInfo)
}
