/*
 * Contract for a screen that can redraw its category progress on request.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs

interface CategoryProgressDisplayer {
    fun refreshCategoryProgress()
}
